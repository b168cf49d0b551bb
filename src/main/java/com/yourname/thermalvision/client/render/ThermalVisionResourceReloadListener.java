/*
 * Registers a client reload listener on the mod event bus. On each resource reload it resets the
 * post processor first and then the render pipeline. The pipeline reset destroys its targets and
 * clears its failure latch, so the thermal effect can be rebuilt for the reloaded resources.
 */
package com.yourname.thermalvision.client.render;

import com.yourname.thermalvision.client.ThermalVisionPostProcessor;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thermal_vision", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ThermalVisionResourceReloadListener {
    private ThermalVisionResourceReloadListener() {
    }

    @SubscribeEvent
    public static void registerReloadListener(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> {
            ThermalVisionPostProcessor.onResourceReload();
            ThermalVisionRenderPipeline.onResourceReload();
        });
    }
}
