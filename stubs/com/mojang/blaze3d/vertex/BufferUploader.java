// Stand-in for Blaze3D's BufferUploader: hands each finished buffer, with the shader and texture set
// on RenderSystem, to a record the host reads; nothing is drawn, since the game's shaders are not here.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class BufferUploader {
    public record Draw(BufferBuilder.RenderedBuffer buffer, ShaderInstance shader, ResourceLocation texture) {
    }

    public static final List<Draw> DRAWS = new ArrayList<>();

    private BufferUploader() {
    }

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        DRAWS.add(new Draw(buffer, RenderSystem.getShader(), RenderSystem.getShaderTexture(0)));
    }
}
