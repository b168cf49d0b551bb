// Stand-in for Minecraft's MultiBufferSource. The host's BufferSource hands out one recording buffer
// per render type and, at the end of the batch, runs the type's setup, records its vertices with the
// draw framebuffer bound at that moment, then runs the type's clear.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        public record Batch(RenderType type, List<BufferBuilder.Vertex> vertices, int drawFramebuffer) {
        }

        public final List<Batch> batches = new ArrayList<>();
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return builders.computeIfAbsent(type, key -> {
                BufferBuilder builder = new BufferBuilder();
                builder.m_166779_(key.mode, key.format);
                return builder;
            });
        }

        public void m_109911_() {
            builders.forEach((type, builder) -> {
                type.m_110185_();
                batches.add(new Batch(type, builder.m_231175_().vertices(), GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING)));
                type.m_110188_();
            });
            builders.clear();
        }
    }
}
