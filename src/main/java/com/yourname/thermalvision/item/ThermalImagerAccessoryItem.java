/*
 * A goggle armor item whose remaining thermal charge is kept in the stack's NBT under
 * ThermalUseTicks. Every read and write passes through the clamp to 0..TOTAL_USE_TICKS, so callers
 * never see a value outside that range. The server state code uses one tick per active tick
 * through consumeThermalUseTick, and the battery writes full charge through setThermalUseTicks.
 */
package com.yourname.thermalvision.item;

import com.yourname.thermalvision.common.ThermalVisionConfig;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class ThermalImagerAccessoryItem extends ArmorItem {
    private static final String THERMAL_USE_TICKS_TAG = "ThermalUseTicks";

    public ThermalImagerAccessoryItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    public static int getThermalUseTicks(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(THERMAL_USE_TICKS_TAG)) {
            // A stored 5000 reads as 1200 and -3 reads as 0; a missing tag means unused goggles at
            // full charge.
            return clampThermalUseTicks(tag.m_128451_(THERMAL_USE_TICKS_TAG));
        }

        return ThermalVisionConfig.TOTAL_USE_TICKS;
    }

    public static boolean hasThermalUseRemaining(ItemStack stack) {
        return getThermalUseTicks(stack) > 0;
    }

    public static int consumeThermalUseTick(ItemStack stack) {
        // At 0 charge this stays at 0 instead of going negative, and the value returned is the one
        // written.
        int remainingTicks = clampThermalUseTicks(getThermalUseTicks(stack) - 1);
        setThermalUseTicks(stack, remainingTicks);
        return remainingTicks;
    }

    public static void setThermalUseTicks(ItemStack stack, int ticks) {
        stack.m_41784_().m_128405_(THERMAL_USE_TICKS_TAG, clampThermalUseTicks(ticks));
    }

    private static int clampThermalUseTicks(int ticks) {
        return Math.min(ThermalVisionConfig.TOTAL_USE_TICKS, Math.max(0, ticks));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Rounds ticks up to whole seconds: 21 ticks gives 2 and 1200 gives 60; only 0 gives 0,
        // which turns the line red.
        int seconds = Math.max(0, (getThermalUseTicks(stack) + 19) / 20);
        tooltip.add(Component.m_237115_("tooltip.thermal_vision.thermal_goggles").m_130940_(ChatFormatting.GRAY));
        tooltip.add(
                Component.m_237115_("tooltip.thermal_vision.thermal_goggles.range")
                        .m_130940_(ChatFormatting.DARK_AQUA)
        );
        tooltip.add(
                Component.m_237110_("tooltip.thermal_vision.thermal_goggles.use_time", seconds)
                        .m_130940_(seconds > 0 ? ChatFormatting.GOLD : ChatFormatting.RED)
        );
    }
}
