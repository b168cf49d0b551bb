/*
 * Mod entry point. The constructor attaches the item and sound registries to the mod event bus and
 * adds two listeners. Network registration waits until common setup. The creative tab listener
 * adds the goggles and the battery to their tabs, and one tab is checked by both conditions, so it
 * receives both items.
 */
package com.yourname.thermalvision;

import com.yourname.thermalvision.network.ModNetworking;
import com.yourname.thermalvision.registry.ModItems;
import com.yourname.thermalvision.registry.ModSounds;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ThermalVision.MOD_ID)
public final class ThermalVision {
    public static final String MOD_ID = "thermal_vision";

    public ThermalVision() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registries are attached in the constructor so their entries exist before the creative
        // tab listener calls get on them.
        ModItems.register(modBus);
        ModSounds.register(modBus);

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::addCreativeTabItems);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers network registration to the main thread after parallel setup, so it
        // does not run on a setup worker thread.
        event.enqueueWork(ModNetworking::register);
    }

    private void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // The two checks are independent ifs, so a tab that matches both conditions receives both
        // items.
        if (event.getTabKey() == CreativeModeTabs.f_256797_
                || event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(ModItems.THERMAL_GOGGLES.get());
        }

        if (event.getTabKey() == CreativeModeTabs.f_256968_
                || event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(ModItems.THERMAL_BATTERY.get());
        }
    }
}
