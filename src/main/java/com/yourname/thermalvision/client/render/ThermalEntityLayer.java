/*
 * Adds a render layer that draws a living entity's model a second time into the thermal mask
 * render type. It only draws when mask rendering is enabled, the entity qualifies, and both its
 * heat and the post-processor's effect strength are above a small cutoff.
 */
package com.yourname.thermalvision.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.yourname.thermalvision.client.ThermalVisionPostProcessor;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class ThermalEntityLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public ThermalEntityLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The cheap global and per-entity checks run first, so no buffer is requested for entities
        // that are skipped.
        if (!ThermalVisionRenderPipeline.isMaskRenderingEnabled() || !ThermalSignatureResolver.shouldRender(entity)) {
            return;
        }
        float heat = ThermalSignatureResolver.getHeat(entity, partialTick);
        float strength = ThermalVisionPostProcessor.effectStrength();
        // Near-zero heat or strength counts as nothing to draw, and a value of exactly 0.001 is
        // skipped too.
        if (heat <= 0.001F || strength <= 0.001F) {
            return;
        }
        ResourceLocation texture = m_117347_(entity);
        VertexConsumer consumer = bufferSource.m_6299_(ThermalRenderTypes.entityMask(texture));
        // Rendered at full brightness; heat goes into the red channel, effect strength into alpha
        this.m_117386_().m_7695_(poseStack, consumer, 15728880, OverlayTexture.f_118083_, heat, 0.0F, 0.0F, strength);
    }
}
