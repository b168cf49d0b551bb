/*
 * A battery item that refills worn thermal goggles to full charge when used. It checks the head
 * slot and refuses with an action-bar message when no goggles are worn or they are already full.
 * Otherwise it writes TOTAL_USE_TICKS into the goggles' tag and uses up one battery.
 */
package com.yourname.thermalvision.item;

import com.yourname.thermalvision.common.ThermalVisionConfig;
import com.yourname.thermalvision.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class ThermalBatteryItem extends Item {
    public ThermalBatteryItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack battery = player.m_21120_(hand);
        ItemStack goggles = player.m_6844_(EquipmentSlot.HEAD);
        if (!goggles.m_150930_(ModItems.THERMAL_GOGGLES.get())) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.thermal_vision.battery_no_goggles"), true);
            }
            return InteractionResultHolder.m_19100_(battery);
        }

        // Goggles with no stored charge read as full, so a battery cannot be used on new goggles.
        if (ThermalImagerAccessoryItem.getThermalUseTicks(goggles) >= ThermalVisionConfig.TOTAL_USE_TICKS) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.thermal_vision.battery_full"), true);
            }
            return InteractionResultHolder.m_19100_(battery);
        }

        // The charge and the stack change only where f_46443_ is false; the other side just
        // returns the result.
        if (!level.f_46443_) {
            ThermalImagerAccessoryItem.setThermalUseTicks(goggles, ThermalVisionConfig.TOTAL_USE_TICKS);
            // For example, goggles at 300 ticks go to 1200 and a stack of 5 batteries drops to 4,
            // unless m_150110_().f_35937_ is set.
            if (!player.m_150110_().f_35937_) {
                battery.m_41774_(1);
            }

            player.m_5661_(Component.m_237115_("message.thermal_vision.battery_recharged"), true);
        }

        return InteractionResultHolder.m_19092_(battery, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.thermal_vision.thermal_battery").m_130940_(ChatFormatting.GRAY));
    }
}
