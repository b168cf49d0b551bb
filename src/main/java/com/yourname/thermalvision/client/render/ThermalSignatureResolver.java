/*
 * Decides which living entities appear in thermal vision and with what heat. shouldRender()
 * applies a chain of early rejections and then a range test, and getHeat() supplies the value that
 * the entity layer writes.
 */
package com.yourname.thermalvision.client.render;

import com.yourname.thermalvision.common.ThermalVisionConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ThermalSignatureResolver {
    /**
     * Entity types listed in the data-driven thermal_vision:no_thermal_signature tag are never
     * drawn.
     */
    private static final TagKey<EntityType<?>> NO_THERMAL_SIGNATURE =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("thermal_vision", "no_thermal_signature"));

    private ThermalSignatureResolver() {
    }

    public static boolean shouldRender(LivingEntity entity) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer localPlayer = minecraft.f_91074_;
        if (localPlayer == null || !entity.m_6084_() || entity.m_213877_()) {
            return false;
        }
        if (entity.m_6095_().m_204039_(NO_THERMAL_SIGNATURE)) {
            return false;
        }
        if (entity == localPlayer && minecraft.f_91066_.m_92176_().m_90612_()) {
            return false;
        }
        if (entity.m_20145_()) {
            return false;
        }
        if (entity instanceof Player player && player.m_5833_()) {
            return false;
        }
        // Comparing against the range squared avoids a square root; for example, a 32-block range
        // accepts values up to 1024.
        double range = ThermalVisionConfig.DEFAULT_RANGE_BLOCKS;
        return entity.m_20280_(localPlayer) <= range * range;
    }

    /**
     * Returns 1.0 for every entity and tick, so the layer's heat cutoff never skips a draw.
     */
    public static float getHeat(LivingEntity entity, float partialTick) {
        return 1.0F;
    }
}
