/*
 * Saves the OpenGL state that thermal shader passes change and puts it back afterwards, and adds
 * static checks and a framebuffer copy used around those passes. capture() must run before the
 * passes and restore() after them on the same instance, because restore() replays the values that
 * capture() stored in its fields and buffers. The require methods throw IllegalStateException when
 * a target, uniform, sampler or GL error check fails.
 */
package com.yourname.thermalvision.client.render;

import static com.mojang.blaze3d.platform.GlStateManager.glCheckFramebufferStatus;
import static org.lwjgl.opengl.GL11.glGetBoolean;
import static org.lwjgl.opengl.GL11.glGetBooleanv;
import static org.lwjgl.opengl.GL11.glGetFloatv;
import static org.lwjgl.opengl.GL11.glGetInteger;
import static org.lwjgl.opengl.GL11.glGetIntegerv;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.BlendMode;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import net.minecraft.client.renderer.PostPass;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30C;

/** Captures and restores the GL state touched by thermal shader passes. */
public final class ThermalPostRenderState {
	/**
	 * These direct buffers are reused across captures and filled by GL queries: the viewport as x,
	 * y, width and height, the color mask as one byte per RGBA channel, and the clear color as
	 * RGBA floats.
	 */
	private final IntBuffer viewport = BufferUtils.createIntBuffer(4);
	private final ByteBuffer colorMask = BufferUtils.createByteBuffer(4);
	private final FloatBuffer clearColor = BufferUtils.createFloatBuffer(4);
	/**
	 * texture0 and texture1 hold the 2D bindings of units 0 and 1, and activeBinding holds the
	 * binding of whichever unit was active at capture time.
	 */
	private int drawFramebuffer, readFramebuffer, program, activeTexture, activeBinding;
	private int texture0, texture1;
	private int depthFunc, blendSrcRgb, blendDstRgb, blendSrcAlpha, blendDstAlpha;
	private int blendEquationRgb, blendEquationAlpha;
	private BlendMode shaderBlendMode;
	private boolean blend, depthTest, depthMask, cull, scissor;
	private double clearDepth;

	/** Records the current GL state; must run on the render thread. */
	public void capture() {
		RenderSystem.assertOnRenderThread();
		drawFramebuffer = glGetInteger(GL30C.GL_DRAW_FRAMEBUFFER_BINDING);
		readFramebuffer = glGetInteger(GL30C.GL_READ_FRAMEBUFFER_BINDING);
		// The last blend mode applied by a shader is kept in this static field.
		shaderBlendMode = BlendMode.f_85499_;
		glGetIntegerv(GL11.GL_VIEWPORT, viewport);
		glGetBooleanv(GL11.GL_COLOR_WRITEMASK, colorMask);
		glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, clearColor);
		clearDepth = GL11.glGetDouble(GL11.GL_DEPTH_CLEAR_VALUE);
		program = glGetInteger(GL20.GL_CURRENT_PROGRAM);
		activeTexture = glGetInteger(GL13.GL_ACTIVE_TEXTURE);
		activeBinding = glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
		// A unit's binding can only be queried while that unit is active, so the unit is switched
		// to 0 and then 1 and afterwards set back to the recorded one.
		RenderSystem.activeTexture(GL13.GL_TEXTURE0);
		texture0 = glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
		RenderSystem.activeTexture(GL13.GL_TEXTURE1);
		texture1 = glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
		RenderSystem.activeTexture(activeTexture);
		blend = GL11.glIsEnabled(GL11.GL_BLEND);
		depthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
		depthMask = glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
		depthFunc = glGetInteger(GL11.GL_DEPTH_FUNC);
		cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
		scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
		blendSrcRgb = glGetInteger(GL14.GL_BLEND_SRC_RGB);
		blendDstRgb = glGetInteger(GL14.GL_BLEND_DST_RGB);
		blendSrcAlpha = glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
		blendDstAlpha = glGetInteger(GL14.GL_BLEND_DST_ALPHA);
		blendEquationRgb = glGetInteger(GL20.GL_BLEND_EQUATION_RGB);
		blendEquationAlpha = glGetInteger(GL20.GL_BLEND_EQUATION_ALPHA);
	}

	/** Shared entry state for fullscreen passes. */
	public static void prepareFullscreenPass() {
		RenderSystem.disableBlend();
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		RenderSystem.colorMask(true, true, true, true);
		RenderSystem.disableCull();
		RenderSystem.disableScissor();
	}

	/** Restores the state recorded by capture(). */
	public void restore() {
		GlStateManager._glBindFramebuffer(GL30C.GL_DRAW_FRAMEBUFFER, drawFramebuffer);
		GlStateManager._glBindFramebuffer(GL30C.GL_READ_FRAMEBUFFER, readFramebuffer);
		RenderSystem.viewport(viewport.get(0), viewport.get(1), viewport.get(2), viewport.get(3));
		RenderSystem.depthFunc(depthFunc);
		RenderSystem.depthMask(depthMask);
		if (depthTest) RenderSystem.enableDepthTest(); else RenderSystem.disableDepthTest();
		// glGetBooleanv stores a nonzero byte for each enabled channel, so each comparison turns
		// it back into a boolean.
		RenderSystem.colorMask(colorMask.get(0) != 0, colorMask.get(1) != 0, colorMask.get(2) != 0, colorMask.get(3) != 0);
		RenderSystem.blendFuncSeparate(blendSrcRgb, blendDstRgb, blendSrcAlpha, blendDstAlpha);
		GL20.glBlendEquationSeparate(blendEquationRgb, blendEquationAlpha);
		if (blend) RenderSystem.enableBlend(); else RenderSystem.disableBlend();
		// Put back the shader blend mode recorded in capture(), after the GL blend state.
		BlendMode.f_85499_ = shaderBlendMode;
		if (cull) RenderSystem.enableCull(); else RenderSystem.disableCull();
		// Only the enable flag is restored; the scissor rectangle is never captured.
		if (scissor) GlStateManager._enableScissorTest(); else RenderSystem.disableScissor();
		RenderSystem.clearColor(clearColor.get(0), clearColor.get(1), clearColor.get(2), clearColor.get(3));
		RenderSystem.clearDepth(clearDepth);
		// Units 0 and 1 are rebound first and the recorded unit last, so the active unit ends as
		// it was. If that unit was 0, the same binding is simply set twice.
		RenderSystem.activeTexture(GL13.GL_TEXTURE0);
		RenderSystem.bindTexture(texture0);
		RenderSystem.activeTexture(GL13.GL_TEXTURE1);
		RenderSystem.bindTexture(texture1);
		RenderSystem.activeTexture(activeTexture);
		RenderSystem.bindTexture(activeBinding);
		GlStateManager._glUseProgram(program);
	}

	/**
	 * Throws unless the target is non-null, the expected size is positive, f_83920_ and m_83975_()
	 * are not negative, and both f_83915_/f_83916_ and f_83917_/f_83918_ equal width and height.
	 * For example, a 1920x1080 target checked against 1280x720 throws.
	 */
	public static void requireTarget(RenderTarget target, int width, int height) {
		if (target == null || width <= 0 || height <= 0 || target.f_83920_ < 0 || target.m_83975_() < 0
				|| target.f_83915_ != width || target.f_83916_ != height
				|| target.f_83917_ != width || target.f_83918_ != height)
			throw new IllegalStateException("Invalid thermal RenderTarget; expected " + width + "x" + height);
	}

	/**
	 * Looks up each name in the pass's m_110074_() and throws on the first one that is null or has
	 * a negative m_166752_(). With no names, nothing is checked.
	 */
	public static void requireUniforms(PostPass pass, String... names) {
		for (String name : names) {
			Uniform uniform = pass.m_110074_().m_108952_(name);
			if (uniform == null || uniform.m_166752_() < 0)
				throw new IllegalStateException(pass.m_173046_() + ": missing required uniform " + name);
		}
	}

	/**
	 * Queries GL directly with the program id from m_108943_(). glGetUniformLocation returns -1
	 * for any name that is not an active uniform, such as a sampler the shader never reads.
	 */
	public static void requireSampler(PostPass pass, String name) {
		if (GL20.glGetUniformLocation(pass.m_110074_().m_108943_(), name) < 0)
			throw new IllegalStateException(pass.m_173046_() + ": missing required sampler " + name);
	}

	/** Throws if OpenGL reports a pending error. */
	public static void requireNoGlError(String stage) {
		// glGetError returns and clears one error flag per call, so other queued errors remain for
		// later checks. GL_INVALID_OPERATION (1282) is reported as 0x502.
		int error = GL11.glGetError();
		if (error != GL11.GL_NO_ERROR)
			throw new IllegalStateException(stage + ": OpenGL error 0x" + Integer.toHexString(error));
	}

	/** Blits the color buffer of one target into another of the same size. */
	public static void copyColor(RenderTarget source, RenderTarget destination) {
		// Checking each target against the other's size forces the two sizes to match exactly, so
		// the blit below copies pixels 1:1 without scaling.
		requireTarget(source, destination.f_83915_, destination.f_83916_);
		requireTarget(destination, source.f_83915_, source.f_83916_);
		if (source.f_83920_ == destination.f_83920_) throw new IllegalStateException("Thermal color copy cannot read and write the same framebuffer");
		// The read and draw bindings still point at these targets after the method returns, so a
		// capture()/restore() pair is needed to bring back the earlier bindings.
		GlStateManager._glBindFramebuffer(GL30C.GL_READ_FRAMEBUFFER, source.f_83920_);
		GlStateManager._glBindFramebuffer(GL30C.GL_DRAW_FRAMEBUFFER, destination.f_83920_);
		if (glCheckFramebufferStatus(GL30C.GL_READ_FRAMEBUFFER) != GL30C.GL_FRAMEBUFFER_COMPLETE
				|| glCheckFramebufferStatus(GL30C.GL_DRAW_FRAMEBUFFER) != GL30C.GL_FRAMEBUFFER_COMPLETE)
			throw new IllegalStateException("Incomplete framebuffer during thermal color copy");
		GlStateManager._glBlitFrameBuffer(0, 0, source.f_83915_, source.f_83916_,
				0, 0, destination.f_83915_, destination.f_83916_, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
	}
}
