package com.yourname.thermalvision.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thermal_vision", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ThermalVisionShaders {
    private static ShaderInstance entityMaskShader;

    private ThermalVisionShaders() {
    }

    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        event.registerShader(
                new ShaderInstance(
                        event.getResourceProvider(),
                        new ResourceLocation("thermal_vision", "thermal_entity_mask"),
                        DefaultVertexFormat.f_85812_
                ),
                shader -> entityMaskShader = shader
        );
    }

    /**
     * Null until shaders have been registered; isMaskRenderingEnabled treats null as mask
     * rendering off.
     */
    public static ShaderInstance getEntityMaskShader() {
        return entityMaskShader;
    }
}
