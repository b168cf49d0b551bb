/*
 * Finds the goggles worn in the head slot and reads their charge for the server state code; any
 * other helmet counts as no goggles.
 */
package com.yourname.thermalvision.common;

import com.yourname.thermalvision.item.ThermalImagerAccessoryItem;
import com.yourname.thermalvision.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class ThermalVisionAccess {
    private ThermalVisionAccess() {
    }

    public static boolean canUseThermalVision(ServerPlayer player) {
        ItemStack goggles = getThermalHelmet(player);
        return !goggles.m_41619_() && ThermalImagerAccessoryItem.hasThermalUseRemaining(goggles);
    }

    public static ItemStack getThermalHelmet(ServerPlayer player) {
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        return helmet.m_150930_(ModItems.THERMAL_GOGGLES.get()) ? helmet : ItemStack.f_41583_;
    }

    public static int getRemainingUseTicks(ServerPlayer player) {
        ItemStack goggles = getThermalHelmet(player);
        // Without goggles the charge is 0; goggles with no stored tag report the full
        // TOTAL_USE_TICKS.
        return goggles.m_41619_() ? 0 : ThermalImagerAccessoryItem.getThermalUseTicks(goggles);
    }
}
