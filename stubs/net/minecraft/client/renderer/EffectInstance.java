// Stand-in for Minecraft's EffectInstance: a post program, assets/<ns>/shaders/program/<name>.json.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Shader;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class EffectInstance extends Shader {
    public EffectInstance(ResourceManager resourceManager, String name) throws IOException {
        super(resourceManager, new ResourceLocation(name), "program");
    }
}
