// Stand-in for Minecraft's ShaderInstance: a core shader, assets/<ns>/shaders/core/<name>.json.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Shader;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance extends Shader {
    public final VertexFormat vertexFormat;

    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat vertexFormat) throws IOException {
        super(provider, name, "core");
        this.vertexFormat = vertexFormat;
    }
}
