/*
 * Holds the client's copy of thermal vision state in static fields. set updates it from server
 * packets, and tick counts it down locally each client tick. Both paths keep the loop sound in
 * step and push the active flag into the post processor. On an off-to-on change, set also clears
 * the post processor's failure flag and plays the toggle sound. reset clears everything, including
 * the render pipeline and world renderer.
 */
package com.yourname.thermalvision.client;

import com.yourname.thermalvision.client.render.ThermalVisionRenderPipeline;

public final class ClientThermalVisionState {
    private static boolean active;
    private static int remainingTicks;
    private static int cooldownTicks;

    private ClientThermalVisionState() {
    }

    public static boolean isActive() {
        return active;
    }

    public static int remainingTicks() {
        return remainingTicks;
    }

    public static int cooldownTicks() {
        return cooldownTicks;
    }

    public static void set(boolean nextActive, int nextRemainingTicks, int nextCooldownTicks) {
        boolean wasActive = active;
        // Active is forced off when no ticks remain. For example, a packet (true, 0, 40) leaves
        // the effect off but keeps the 40-tick cooldown.
        active = nextActive && nextRemainingTicks > 0;
        remainingTicks = Math.max(nextRemainingTicks, 0);
        cooldownTicks = Math.max(nextCooldownTicks, 0);

        if (!wasActive && active) {
            ThermalVisionPostProcessor.resetFailureState();
            ThermalVisionClientSounds.playToggleOn();
        }

        if (active) {
            ThermalVisionClientSounds.ensureLoopPlaying();
        } else if (wasActive) {
            ThermalVisionClientSounds.stopLoop();
        }

        ThermalVisionPostProcessor.setDesiredActive(active);
        ThermalVisionPostProcessor.tick();
    }

    public static void reset() {
        active = false;
        remainingTicks = 0;
        cooldownTicks = 0;
        ThermalVisionClientSounds.stopLoop();
        ThermalVisionPostProcessor.reset();
        ThermalVisionRenderPipeline.reset();
        ThermalVisionWorldRenderer.reset();
    }

    public static void tick() {
        if (active && remainingTicks > 0) {
            remainingTicks--;
            ThermalVisionClientSounds.ensureLoopPlaying();
        }

        if (cooldownTicks > 0) {
            cooldownTicks--;
        }

        // Reaching zero after the decrement ends the effect locally without waiting for another
        // packet.
        if (active && remainingTicks == 0) {
            active = false;
            ThermalVisionClientSounds.stopLoop();
        }

        if (!active) {
            ThermalVisionClientSounds.stopLoop();
        }

        ThermalVisionPostProcessor.setDesiredActive(active);
        ThermalVisionPostProcessor.tick();
    }
}
