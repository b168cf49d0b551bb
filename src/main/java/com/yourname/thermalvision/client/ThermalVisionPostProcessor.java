/*
 * Runs a two-pass post-processing chain for thermal vision. The background pass reads the main
 * target into a swap target using a Fade uniform. The copy pass writes the swap target into an
 * output target, which is then copied back onto the main target. tick moves fade toward the
 * desired state each client tick. render builds the chain when needed, resizes it when the main
 * target changes size, and closes it once fully faded out. A failure logs once, frees the chain
 * and sets a flag that blocks rendering. reset, a resource reload or an off-to-on toggle clears
 * that flag.
 */
package com.yourname.thermalvision.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.logging.LogUtils;
import com.yourname.thermalvision.ThermalVision;
import com.yourname.thermalvision.client.render.ThermalPostRenderState;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.slf4j.Logger;

public final class ThermalVisionPostProcessor {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceLocation THERMAL_POST_EFFECT = new ResourceLocation(ThermalVision.MOD_ID,
            "shaders/post/thermal_vision.json");
    private static final String SWAP_TARGET = "thermal_background_swap";
    private static final String OUTPUT_TARGET = "thermal_background_output";
    private static final ThermalPostRenderState RENDER_STATE = new ThermalPostRenderState();

    private static final String FADE_UNIFORM = "Fade";
    /**
     * Fade rises from 0 to 1 over 23 ticks and falls over 18. For example, two ticks of fading in
     * give 2/23 ≈ 0.087.
     */
    private static final float FADE_IN_STEP = 1.0F / 23.0F;
    private static final float FADE_OUT_STEP = 1.0F / 18.0F;

    /**
     * loaded holds only between a successful ensurePostChain and the next disable. failed stays
     * set until resetFailureState, reset or onResourceReload.
     */
    private static boolean loaded;
    private static boolean failed;
    private static boolean desiredActive;
    private static float fade;
    private static PostChain postChain;
    private static PostPass backgroundPass;
    private static PostPass copyPass;
    private static RenderTarget chainMainTarget;
    private static Uniform fadeUniform;
    /**
     * Records the size the chain was last resized to. -1 forces a resize on the first frame after
     * the chain is created.
     */
    private static int lastWidth = -1;
    private static int lastHeight = -1;

    private ThermalVisionPostProcessor() {
    }

    public static void setDesiredActive(boolean shouldBeActive) {
        desiredActive = shouldBeActive;
    }

    public static float effectStrength() {
        return fade;
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.m_91087_();
        boolean canRender = minecraft.f_91073_ != null && minecraft.f_91074_ != null;
        if (!canRender) {
            reset();
            return;
        }

        updateFadeValue();
    }

    public static void render(float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (failed || minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return;
        }

        // With the effect off, fully faded and the chain already released, there is nothing to do,
        // so even the GL state capture is skipped.
        if (!desiredActive && fade <= 0.001F && postChain == null) {
            return;
        }

        RENDER_STATE.capture();
        try {
            // The chain stays alive while fading out. Once fade drops to the threshold with no
            // desire left, the else branch closes it.
            if (desiredActive || fade > 0.001F) {
                enable(minecraft);
                applyFadeUniform(minecraft);
                // enable may have failed and torn everything down, so a chain that is not loaded
                // draws nothing this frame.
                if (!loaded) {
                    return;
                }

                RenderTarget mainTarget = minecraft.m_91385_();
                // The targets are checked against the last resized size. Any RuntimeException from
                // these checks or the passes reaches fail below.
                ThermalPostRenderState.requireTarget(mainTarget, lastWidth, lastHeight);
                ThermalPostRenderState.requireTarget(backgroundPass.f_110053_, lastWidth, lastHeight);
                ThermalPostRenderState.requireTarget(copyPass.f_110053_, lastWidth, lastHeight);
                ThermalPostRenderState.requireNoGlError("Before thermal background pass");
                ThermalPostRenderState.prepareFullscreenPass();
                postChain.m_110023_(partialTick);
                ThermalPostRenderState.requireNoGlError("Thermal background/copy pass");
                // The chain's result sits in the copy pass's output target, so it is copied onto
                // the main target for later rendering.
                ThermalPostRenderState.copyColor(copyPass.f_110053_, mainTarget);
            } else {
                disable(minecraft);
            }
        } catch (RuntimeException exception) {
            fail(minecraft, "[ThermalVision] Thermal background/copy pass failed; keeping the scene", exception);
        } finally {
            RENDER_STATE.restore();
        }
    }

    /**
     * Called on an off-to-on transition, so a fresh activation retries after an earlier failure.
     */
    public static void resetFailureState() {
        failed = false;
    }

    /**
     * Unlike fail, reset clears failed, so the next activation may rebuild the chain.
     */
    public static void reset() {
        Minecraft minecraft = Minecraft.m_91087_();
        desiredActive = false;
        fade = 0.0F;
        failed = false;
        RENDER_STATE.capture();
        try {
            disable(minecraft);
        } finally {
            RENDER_STATE.restore();
        }
    }

    /**
     * Dropping the chain after a reload makes the next render rebuild it through the resource
     * manager. Clearing failed gives a broken shader one new try.
     */
    public static void onResourceReload() {
        Minecraft minecraft = Minecraft.m_91087_();
        RENDER_STATE.capture();
        try {
            failed = false;
            disable(minecraft);
        } finally {
            RENDER_STATE.restore();
        }
    }

    /**
     * Fade moves by a fixed step toward 0 or 1 and is clamped at the target, so repeated ticks
     * never overshoot.
     */
    private static void updateFadeValue() {
        float target = desiredActive ? 1.0F : 0.0F;
        if (fade < target) {
            fade = Math.min(target, fade + FADE_IN_STEP);
        } else if (fade > target) {
            fade = Math.max(target, fade - FADE_OUT_STEP);
        }
    }

    private static void enable(Minecraft minecraft) {
        if (failed) {
            return;
        }

        if (ensurePostChain(minecraft)) {
            loaded = true;
        }
    }

    private static void disable(Minecraft minecraft) {
        if (!loaded && postChain == null) {
            return;
        }

        if (postChain != null) {
            // Closing the chain also closes each pass's shader effect.
            postChain.close();
            postChain = null;
        }
        backgroundPass = null;
        copyPass = null;
        chainMainTarget = null;
        fadeUniform = null;
        loaded = false;
        lastWidth = -1;
        lastHeight = -1;
    }

    private static boolean ensurePostChain(Minecraft minecraft) {
        try {
            RenderTarget mainTarget = minecraft.m_91385_();
            ThermalPostRenderState.requireTarget(mainTarget, mainTarget.f_83915_, mainTarget.f_83916_);
            // A chain built for an earlier main target object is discarded and rebuilt for the
            // current one.
            if (postChain != null && chainMainTarget != mainTarget) {
                disable(minecraft);
            }

            if (postChain == null) {
                chainMainTarget = mainTarget;
                postChain = new PostChain(minecraft.m_91097_(), minecraft.m_91098_(), mainTarget,
                        THERMAL_POST_EFFECT);
                postChain.m_110038_(SWAP_TARGET, mainTarget.f_83915_, mainTarget.f_83916_);
                postChain.m_110038_(OUTPUT_TARGET, mainTarget.f_83915_, mainTarget.f_83916_);
                RenderTarget swapTarget = postChain.m_110036_(SWAP_TARGET);

                backgroundPass = postChain.m_110042_("thermal_vision:thermal_vision", mainTarget, swapTarget);
                copyPass = postChain.m_110042_("thermal_vision:thermal_copy", swapTarget,
                        postChain.m_110036_(OUTPUT_TARGET));
                // Checks that the shaders expose the uniforms and samplers used here, so a
                // mismatched shader file fails at build time rather than mid-frame.
                ThermalPostRenderState.requireUniforms(backgroundPass, "ProjMat", "InSize", "OutSize", "Time", FADE_UNIFORM);
                ThermalPostRenderState.requireSampler(backgroundPass, "DiffuseSampler");
                ThermalPostRenderState.requireUniforms(copyPass, "ProjMat", "OutSize");
                ThermalPostRenderState.requireSampler(copyPass, "DiffuseSampler");
                fadeUniform = backgroundPass.m_110074_().m_108952_(FADE_UNIFORM);
                // A null Fade uniform makes fail free the half-built chain, and returning false
                // keeps loaded false.
                if (fadeUniform == null) {
                    fail(minecraft, "Thermal vision shader does not expose a writable Fade uniform", null);
                    return false;
                }
                LOGGER.debug("Created thermal vision background post-processing chain at {}x{}",
                        mainTarget.f_83915_, mainTarget.f_83916_);
            }

            int width = mainTarget.f_83915_;
            int height = mainTarget.f_83916_;
            // The chain is resized only on change. A window going from 1920x1080 to 1280x720
            // triggers one resize, and later frames skip it.
            if (width != lastWidth || height != lastHeight) {
                postChain.m_110025_(width, height);
                lastWidth = width;
                lastHeight = height;
            }
            return true;
        } catch (IOException | RuntimeException exception) {
            fail(minecraft, "[ThermalVision] Failed to initialize thermal post chain", exception);
            return false;
        }
    }

    private static void applyFadeUniform(Minecraft minecraft) {
        if (!loaded) {
            return;
        }

        // A loaded chain with no pass or uniform is an inconsistent state and is treated as a
        // failure.
        if (backgroundPass == null || fadeUniform == null) {
            fail(minecraft, "Thermal vision background pass is unavailable while the effect is active", null);
            return;
        }

        try {
            fadeUniform.m_5985_(fade);
        } catch (RuntimeException exception) {
            fail(minecraft, "Failed to update thermal vision Fade uniform", exception);
        }
    }

    private static void fail(Minecraft minecraft, String message, Throwable exception) {
        // Only the first failure is logged, along with the current framebuffer bindings and size,
        // so a broken shader does not flood the log every frame.
        if (!failed) {
            String diagnosticMessage = message + " " + describeFramebufferState();
            if (exception == null) {
                LOGGER.error(diagnosticMessage);
            } else {
                LOGGER.error(diagnosticMessage, exception);
            }
        }
        // Zeroing desire and fade, together with the failed flag that render checks first, keeps
        // the chain from being rebuilt on later frames.
        failed = true;
        desiredActive = false;
        fade = 0.0F;
        disable(minecraft);
    }

    private static String describeFramebufferState() {
        FramebufferBinding binding = captureFramebufferBinding();
        return "[draw=" + binding.drawFramebuffer()
                + ", read=" + binding.readFramebuffer()
                + ", size=" + lastWidth + "x" + lastHeight + "]";
    }

    private static FramebufferBinding captureFramebufferBinding() {
        return new FramebufferBinding(
                GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING),
                GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING)
        );
    }

    private record FramebufferBinding(int drawFramebuffer, int readFramebuffer) {
    }
}
