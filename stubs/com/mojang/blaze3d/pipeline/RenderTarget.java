// Stand-in for Blaze3D's RenderTarget: a real GL framebuffer with an RGBA8 colour texture and a
// depth texture (depth-stencil once stencil is enabled); clear uses the clear colour.
package com.mojang.blaze3d.pipeline;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;

public abstract class RenderTarget {
    public int f_83915_;
    public int f_83916_;
    public int f_83917_;
    public int f_83918_;
    public int f_83920_ = -1;
    public final boolean useDepth;
    protected int colorTextureId = -1;
    protected int depthBufferId = -1;
    private final float[] clearChannels = {1.0F, 1.0F, 1.0F, 0.0F};
    private boolean stencilEnabled;

    protected RenderTarget(boolean useDepth) {
        this.useDepth = useDepth;
    }

    /**
     * Runs at once on whatever thread calls it; Blaze3D's version records the resize as a render
     * call when it is not on the render thread.
     */
    public void m_83941_(int width, int height, boolean onOsx) {
        m_83930_();
        createBuffers(width, height);
    }

    public void m_83930_() {
        if (f_83920_ >= 0) {
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
            GL30.glDeleteFramebuffers(f_83920_);
            GL11.glDeleteTextures(colorTextureId);
            if (depthBufferId >= 0) {
                GL11.glDeleteTextures(depthBufferId);
            }
        }
        f_83920_ = colorTextureId = depthBufferId = -1;
    }

    protected void createBuffers(int width, int height) {
        f_83915_ = f_83917_ = width;
        f_83916_ = f_83918_ = height;
        f_83920_ = GL30.glGenFramebuffers();
        colorTextureId = texture(GL11.GL_RGBA8, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, f_83920_);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorTextureId, 0);
        if (useDepth) {
            depthBufferId = stencilEnabled
                    ? texture(GL30.GL_DEPTH24_STENCIL8, GL30.GL_DEPTH_STENCIL, GL30.GL_UNSIGNED_INT_24_8)
                    : texture(GL14.GL_DEPTH_COMPONENT24, GL11.GL_DEPTH_COMPONENT, GL11.GL_UNSIGNED_INT);
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER,
                    stencilEnabled ? GL30.GL_DEPTH_STENCIL_ATTACHMENT : GL30.GL_DEPTH_ATTACHMENT,
                    GL11.GL_TEXTURE_2D, depthBufferId, 0);
        }
        if (GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER) != GL30.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException("Incomplete framebuffer");
        }
        m_83954_(false);
    }

    private int texture(int internalFormat, int format, int type) {
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internalFormat, f_83915_, f_83916_, 0, format, type, (ByteBuffer) null);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        return id;
    }

    public int m_83975_() {
        return colorTextureId;
    }

    public void m_83931_(float red, float green, float blue, float alpha) {
        clearChannels[0] = red;
        clearChannels[1] = green;
        clearChannels[2] = blue;
        clearChannels[3] = alpha;
    }

    public void m_83954_(boolean onOsx) {
        m_83947_(true);
        GL11.glClearColor(clearChannels[0], clearChannels[1], clearChannels[2], clearChannels[3]);
        GL11.glClearDepth(1.0D);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | (useDepth ? GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT : 0));
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }

    public void m_83945_(RenderTarget other) {
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, other.f_83920_);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, f_83920_);
        GL30.glBlitFramebuffer(0, 0, other.f_83915_, other.f_83916_, 0, 0, f_83915_, f_83916_,
                GL11.GL_DEPTH_BUFFER_BIT, GL11.GL_NEAREST);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }

    public void m_83947_(boolean setViewport) {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, f_83920_);
        if (setViewport) {
            GL11.glViewport(0, 0, f_83917_, f_83918_);
        }
    }

    public boolean isStencilEnabled() {
        return stencilEnabled;
    }

    public void enableStencil() {
        if (!stencilEnabled) {
            stencilEnabled = true;
            m_83941_(f_83915_, f_83916_, false);
        }
    }

    /** The colour buffer read back from GL as ARGB, top row first. */
    public int[] readPixels() {
        // Blaze3D's RenderTarget has no such method. GL returns the bottom row first, so GL row y
        // lands at height - 1 - y; with height 200, GL row 0 becomes row 199. Bytes arrive as R,
        // G, B, A and are repacked into one int.
        ByteBuffer buffer = BufferUtils.createByteBuffer(f_83915_ * f_83916_ * 4);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, f_83920_);
        GL11.glReadPixels(0, 0, f_83915_, f_83916_, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
        int[] pixels = new int[f_83915_ * f_83916_];
        for (int y = 0; y < f_83916_; y++) {
            for (int x = 0; x < f_83915_; x++) {
                int i = (y * f_83915_ + x) * 4;
                pixels[(f_83916_ - 1 - y) * f_83915_ + x] = (buffer.get(i + 3) & 0xFF) << 24
                        | (buffer.get(i) & 0xFF) << 16 | (buffer.get(i + 1) & 0xFF) << 8 | buffer.get(i + 2) & 0xFF;
            }
        }
        return pixels;
    }
}
