// Stand-in for Minecraft's PostPass: binds the input's colour texture to DiffuseSampler and each aux
// asset to its sampler, sets ProjMat (orthographic over the output in pixels), InSize, OutSize and
// Time, clears and binds the output, and draws one quad whose Position spans (0,0) to OutSize.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.Uniform;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public class PostPass implements AutoCloseable {
    private static int vertexArray;
    private static int vertexBuffer;
    private final String name;
    private final EffectInstance effect;
    public final RenderTarget inTarget;
    public final RenderTarget f_110053_;

    public PostPass(ResourceManager resourceManager, String name, RenderTarget inTarget, RenderTarget outTarget)
            throws IOException {
        this.name = name;
        this.effect = new EffectInstance(resourceManager, name);
        this.inTarget = inTarget;
        this.f_110053_ = outTarget;
    }

    public EffectInstance m_110074_() {
        return effect;
    }

    public String m_173046_() {
        return name;
    }

    /**
     * Width and height are ignored; the game also sets an AuxSize uniform per aux sampler from
     * them.
     */
    public void m_110069_(String samplerName, IntSupplier textureId, int width, int height) {
        effect.setSampler(samplerName, textureId);
    }

    public void process(float time) {
        int width = f_110053_.f_83915_;
        int height = f_110053_.f_83916_;
        // No ScreenSize uniform is set, unlike the game, which fills it with the window size.
        effect.setSampler("DiffuseSampler", inTarget::m_83975_);
        set("ProjMat", uniform -> uniform.set(new Matrix4f().setOrtho(0.0F, width, 0.0F, height, 0.1F, 1000.0F)));
        set("InSize", uniform -> uniform.set(inTarget.f_83915_, inTarget.f_83916_));
        set("OutSize", uniform -> uniform.set(width, height));
        set("Time", uniform -> uniform.m_5985_(time));
        f_110053_.m_83954_(false);
        f_110053_.m_83947_(false);
        GL11.glViewport(0, 0, width, height);
        GL11.glDepthFunc(GL11.GL_ALWAYS);
        effect.apply();
        drawQuad(width, height);
        effect.clear();
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }

    private void set(String uniformName, Consumer<Uniform> setter) {
        Uniform uniform = effect.m_108952_(uniformName);
        if (uniform != null) {
            setter.accept(uniform);
        }
    }

    private static void drawQuad(float width, float height) {
        if (vertexArray == 0) {
            vertexArray = GL30.glGenVertexArrays();
            vertexBuffer = GL15.glGenBuffers();
        }
        GL30.glBindVertexArray(vertexArray);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBuffer);
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER,
                new float[] {0, 0, 500, width, 0, 500, width, height, 500, 0, height, 500}, GL15.GL_STREAM_DRAW);
        GL20.glEnableVertexAttribArray(0);
        GL20.glVertexAttribPointer(0, 3, GL11.GL_FLOAT, false, 0, 0L);
        GL11.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
        GL20.glDisableVertexAttribArray(0);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
        GL30.glBindVertexArray(0);
    }

    @Override
    public void close() {
        effect.m_108965_();
    }
}
