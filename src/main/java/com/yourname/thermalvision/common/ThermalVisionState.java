/*
 * An immutable snapshot of one player's thermal vision; the compact constructor clamps negative
 * ticks to 0, so (true, -5, -1) becomes (true, 0, 0).
 */
package com.yourname.thermalvision.common;

public record ThermalVisionState(boolean active, int remainingTicks, int cooldownTicks) {
    public static final ThermalVisionState INACTIVE = new ThermalVisionState(false, 0, 0);

    public ThermalVisionState {
        remainingTicks = Math.max(remainingTicks, 0);
        cooldownTicks = Math.max(cooldownTicks, 0);
    }
}
