/*
 * Supplies, through entityMask(texture), a render type that draws entity model quads with the
 * thermal mask shader and sends the output to the thermal mask target.
 */
package com.yourname.thermalvision.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class ThermalRenderTypes extends RenderType {
	private static final ShaderStateShard THERMAL_ENTITY_MASK_SHADER = new ShaderStateShard(ThermalVisionShaders::getEntityMaskShader);
	/**
	 * Setup binds the mask target and clear hands back the previously bound target, so each batch
	 * of this type writes only into the mask.
	 */
	private static final OutputStateShard THERMAL_MASK_TARGET = new OutputStateShard("thermal_vision_mask_target",
			ThermalVisionRenderPipeline::bindMaskTarget, ThermalVisionRenderPipeline::restorePreviousTarget);
	/**
	 * The lambda builds a RenderType for each texture; only the texture shard differs, while the
	 * shader, the output target and the remaining shards are shared.
	 */
	private static final Function<ResourceLocation,RenderType> ENTITY_MASK = Util.m_143827_(texture -> m_173215_(
			"thermal_vision_entity_mask", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false,
			CompositeState.m_110628_().m_173292_(THERMAL_ENTITY_MASK_SHADER)
					.m_173290_(new TextureStateShard(texture, false, false))
					.m_110685_(f_110134_).m_110663_(f_110113_).m_110661_(f_110110_)
					.m_110671_(f_110153_).m_110677_(f_110155_).m_110675_(THERMAL_MASK_TARGET)
					.m_110687_(f_110114_).m_110691_(false)));
	/**
	 * Extending RenderType lets the nested shard classes and the f_ shard constants be used
	 * unqualified; this constructor is never called here.
	 */
	private ThermalRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
			boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
		super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
	}
	public static RenderType entityMask(ResourceLocation texture) { return ENTITY_MASK.apply(texture); }
}
