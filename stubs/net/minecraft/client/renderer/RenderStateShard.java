// Stand-in for Minecraft's RenderStateShard: a named piece of render state with its setup and clear.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class RenderStateShard {
    protected static final RenderStateShard f_110134_ = new RenderStateShard("no_transparency", RenderSystem::disableBlend, () -> {
    });
    protected static final RenderStateShard f_110113_ = new RenderStateShard("depth_test", () -> {
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
    }, RenderSystem::disableDepthTest);
    protected static final RenderStateShard f_110110_ = new RenderStateShard("no_cull", RenderSystem::disableCull, RenderSystem::enableCull);
    protected static final RenderStateShard f_110153_ = new RenderStateShard("no_lightmap", () -> {
    }, () -> {
    });
    protected static final RenderStateShard f_110155_ = new RenderStateShard("no_overlay", () -> {
    }, () -> {
    });
    /**
     * Forces both masks on in setup; the game's colour-and-depth write shard changes neither mask.
     */
    protected static final RenderStateShard f_110114_ = new RenderStateShard("color_depth_write", () -> {
        RenderSystem.depthMask(true);
        RenderSystem.colorMask(true, true, true, true);
    }, () -> {
    });
    public final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void m_110185_() {
        setupState.run();
    }

    public void m_110188_() {
        clearState.run();
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> {
            });
        }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(Runnable setupState, Runnable clearState) {
            super("texture", setupState, clearState);
        }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        public final ResourceLocation texture;

        /**
         * Blur and mipmap are ignored; the game's setup also applies them as the texture's filter.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super(() -> RenderSystem.setShaderTexture(0, texture), () -> {
            });
            this.texture = texture;
        }
    }

    public static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }
}
