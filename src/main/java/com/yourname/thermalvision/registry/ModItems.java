/*
 * Declares the mod's items in a DeferredRegister under the thermal_vision namespace: a battery and
 * helmet-slot goggles built on the THERMAL_GOGGLES armor material. The suppliers run only when
 * Forge fires registration, after register has attached ITEMS to the mod event bus.
 */
package com.yourname.thermalvision.registry;

import com.yourname.thermalvision.item.ThermalBatteryItem;
import com.yourname.thermalvision.item.ThermalImagerAccessoryItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thermal_vision");

    /**
     * RegistryObject is a lazy handle, so calling get before the registry events have fired fails.
     */
    public static final RegistryObject<Item> THERMAL_BATTERY = ITEMS.register("thermal_battery", () -> new ThermalBatteryItem(
            new Item.Properties()
                    .m_41487_(16)
                    .m_41497_(Rarity.UNCOMMON)
    ));

    public static final RegistryObject<Item> THERMAL_GOGGLES = ITEMS.register("thermal_goggles", () -> new ThermalImagerAccessoryItem(
            ModArmorMaterials.THERMAL_GOGGLES,
            ArmorItem.Type.HELMET,
            new Item.Properties()
                    .m_41487_(1)
                    .m_41497_(Rarity.UNCOMMON)
    ));

    private ModItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
