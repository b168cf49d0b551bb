/*
 * Hooks two client mod-bus events. Shader registration loads the thermal_entity_mask shader and
 * stores the instance handed to its callback. Layer registration attaches a ThermalEntityLayer to
 * each living entity renderer and to each player skin renderer. getEntityMaskShader returns null
 * until that callback has run, and ThermalVisionRenderPipeline treats null as mask rendering being
 * disabled.
 */
package com.yourname.thermalvision.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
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
        // The field is set only from the callback, so it holds the instance that registration
        // hands back rather than the one constructed here.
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
     * Adds the thermal mask layer to every living entity renderer and to each player skin's renderer.
     */
    @SubscribeEvent
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void addEntityLayers(EntityRenderersEvent.AddLayers event) {
        // Only renderers from this map that are LivingEntityRenderer get a layer, each with its
        // own ThermalEntityLayer instance; all others are skipped.
        for (EntityRenderer<?> renderer : Minecraft.m_91087_().m_91290_().f_114362_.values()) {
            if (renderer instanceof LivingEntityRenderer livingRenderer) {
                livingRenderer.m_115326_(new ThermalEntityLayer(livingRenderer));
            }
        }
        // Skin renderers come from the event rather than the map above, and each skin name gets
        // its own layer.
        for (String skin : event.getSkins()) {
            LivingEntityRenderer skinRenderer = event.getSkin(skin);
            skinRenderer.m_115326_(new ThermalEntityLayer(skinRenderer));
        }
    }

    /**
     * Null until the shader registration callback has run.
     */
    public static ShaderInstance getEntityMaskShader() {
        return entityMaskShader;
    }
}
