/*
 * Holds fixed tuning constants for range, charge, cooldowns, light-source scanning and sound
 * levels.
 */
package com.yourname.thermalvision.common;

public final class ThermalVisionConfig {
    public static final int CHUNKS_IN_RANGE = 6;
    public static final int BLOCKS_PER_CHUNK = 16;
    /**
     * 6 chunks of 16 blocks gives 96 blocks.
     */
    public static final int DEFAULT_RANGE_BLOCKS = CHUNKS_IN_RANGE * BLOCKS_PER_CHUNK;
    /**
     * Goggle charge in ticks. One tick is used per active player tick, and the tooltip shows 1200
     * as 60 seconds.
     */
    public static final int TOTAL_USE_TICKS = 1200;
    /**
     * At 0, turning vision off or being denied leaves no cooldown, so the state entry is removed
     * at once.
     */
    public static final int COOLDOWN_TICKS = 0;
    public static final int DENIED_COOLDOWN_TICKS = 0;
    public static final boolean IGNORE_INVISIBLE_ENTITIES = true;
    public static final boolean IGNORE_SPECTATORS = true;
    public static final int LIGHT_SOURCE_RANGE_BLOCKS = 32;
    public static final int LIGHT_SOURCE_VERTICAL_RANGE_BLOCKS = 18;
    public static final int LIGHT_SOURCE_MIN_EMISSION = 10;
    public static final int LIGHT_SOURCE_MAX_TARGETS = 96;
    public static final int LIGHT_SOURCE_SCAN_INTERVAL_TICKS = 20;
    public static final float LIGHT_SOURCE_GLOW_SCALE = 2.55F;
    public static final float LIGHT_SOURCE_CORE_SCALE = 1.05F;
    public static final float LIGHT_SOURCE_GROUND_GLOW_SCALE = 2.75F;
    public static final float TOGGLE_ON_SOUND_VOLUME = 0.14875F;
    public static final float TOGGLE_ON_SOUND_PITCH = 1.0F;
    public static final float LOOP_SOUND_VOLUME = 0.0595F;
    public static final float LOOP_SOUND_PITCH = 1.0F;
    public static final float BREAK_SOUND_VOLUME = 0.95F;
    public static final float BREAK_SOUND_PITCH = 1.0F;

    private ThermalVisionConfig() {
    }
}
