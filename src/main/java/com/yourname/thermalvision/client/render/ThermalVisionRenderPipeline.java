/*
 * Runs a two-stage thermal overlay each frame. prepareFrame, at the after-cutout-blocks stage,
 * builds or resizes the mask target and composite chain and readies the mask. Later, composite
 * runs the chain and copies its output back into the main target. The framePrepared flag links the
 * two stages and is cleared after each composite, so every composite needs a fresh prepare. Code
 * that draws into the mask brackets that drawing with bindMaskTarget and restorePreviousTarget,
 * which share a stack of saved bindings. Any caught failure sets failed, which blocks both stages
 * until reset runs.
 */
package com.yourname.thermalvision.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.BlendMode;
import com.mojang.blaze3d.systems.RenderSystem;
import com.yourname.thermalvision.client.ClientThermalVisionState;
import com.yourname.thermalvision.client.ThermalVisionPostProcessor;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Owns the thermal entity-mask target and the post chain that composites that mask over the
 * main render target. The mask is cleared and receives the main depth buffer after cutout
 * blocks; the post chain later combines the scene copy with the mask.
 */
public final class ThermalVisionRenderPipeline {
    /**
     * Post chain definition handed to the PostChain constructor in ensureTargets.
     */
    private static final ResourceLocation COMPOSITE_PIPELINE = new ResourceLocation(
            "thermal_vision",
            "shaders/post/thermal_entity_composite_pipeline.json"
    );
    /**
     * Names of the two chain targets created by hand when the chain is built. The scene copy sits
     * between the two passes, and the output target holds the composite result.
     */
    private static final String SCENE_COPY_TARGET = "thermal_scene_copy";
    private static final String OUTPUT_TARGET = "thermal_composite_output";
    /**
     * Shared render state, captured at the start of prepareFrame, composite and reset and restored
     * in each of their finally blocks.
     */
    private static final ThermalPostRenderState RENDER_STATE = new ThermalPostRenderState();
    /**
     * Bindings saved by bindMaskTarget, newest on top. Each push should be matched by
     * restorePreviousTarget. Any left over are unwound and logged at the next prepareFrame,
     * composite or reset.
     */
    private static final Deque<FramebufferBinding> FRAMEBUFFER_STACK = new ArrayDeque<>();

    private static TextureTarget maskTarget;
    private static PostChain compositeChain;
    private static PostPass compositePass;
    private static PostPass sceneCopyPass;
    private static RenderTarget chainMainTarget;
    /**
     * -1 means no mask exists. Otherwise this is the size the mask and chain were last built for;
     * it is compared with the main target in ensureTargets and checked again in composite.
     */
    private static int targetWidth = -1;
    private static int targetHeight = -1;
    /**
     * framePrepared is set only when prepareFrame completes, and it is cleared at the end of every
     * composite call. failed latches on a caught exception and is cleared only by reset.
     */
    private static boolean framePrepared;
    private static boolean failed;

    private ThermalVisionRenderPipeline() {
    }

    public static void prepareFrame(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS) {
            return;
        }

        // Bindings left on the stack from an earlier frame are unwound before any new work.
        restoreLeakedFramebufferBindings("the start of a new frame");
        // With the effect off (inactive, and strength at or below 0.001), framePrepared is cleared
        // so composite returns early.
        if (!shouldRenderMask()) {
            framePrepared = false;
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // If either client field is null, or an earlier failure latched failed, the frame is
        // skipped.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || failed) {
            framePrepared = false;
            return;
        }

        RenderTarget mainTarget = minecraft.m_91385_();
        RENDER_STATE.capture();
        try {
            ThermalPostRenderState.requireTarget(mainTarget, mainTarget.f_83915_, mainTarget.f_83916_);

            // Creates or resizes the mask, and rebuilds the chain when the size or the main target
            // instance changed. After this call, targetWidth and targetHeight equal the main
            // target's size, which composite checks every target against.
            ensureTargets(minecraft, mainTarget.f_83915_, mainTarget.f_83916_);
            ThermalPostRenderState.prepareFullscreenPass();

            // Clear the mask and copy the main depth buffer into it, so entities hidden behind
            // terrain stay hidden in the mask.
            RenderSystem.depthMask(true);
            maskTarget.m_83931_(0.0F, 0.0F, 0.0F, 0.0F);
            maskTarget.m_83954_(Minecraft.f_91002_);
            maskTarget.m_83945_(mainTarget);
            ThermalPostRenderState.requireNoGlError("Thermal mask preparation/depth copy");

            // Reached only if every step above returned normally, so composite never runs on a
            // half-prepared mask.
            framePrepared = true;
        } catch (IOException | RuntimeException exception) {
            // A chain-building IOException and any runtime error are handled alike: the effect is
            // latched off and all targets are destroyed, so the next attempt after reset starts
            // from nothing.
            failed = true;
            framePrepared = false;
            ThermalVisionRenderLog.error("Failed to prepare thermal entity mask pipeline "
                    + describeFramebufferState(), exception);
            destroyTargets();
        } finally {
            // Runs on success and on failure, so the state captured above is always put back.
            RENDER_STATE.restore();
        }
    }

    /**
     * Runs the chain for the frame that prepareFrame readied, then copies the output into the main
     * target. The copy pass was built against chainMainTarget, so a different main target instance
     * at this point is treated as a failure rather than compositing against a stale one.
     */
    public static void composite(float partialTick) {
        // The mask target must not remain bound while the composite passes run.
        restoreLeakedFramebufferBindings("the entity-mask composite pass");
        if (!framePrepared || maskTarget == null || compositeChain == null || failed) {
            return;
        }

        RENDER_STATE.capture();
        try {
            RenderTarget mainTarget = Minecraft.m_91087_().m_91385_();
            if (mainTarget != chainMainTarget) {
                throw new IllegalStateException("Main framebuffer changed after thermal mask preparation");
            }
            // Every target must still match the size recorded by ensureTargets. A resize between
            // prepare and composite is therefore caught here, inside the try.
            ThermalPostRenderState.requireTarget(mainTarget, targetWidth, targetHeight);
            ThermalPostRenderState.requireTarget(maskTarget, targetWidth, targetHeight);
            ThermalPostRenderState.requireTarget(sceneCopyPass.f_110053_, targetWidth, targetHeight);
            ThermalPostRenderState.requireTarget(compositePass.f_110053_, targetWidth, targetHeight);
            ThermalPostRenderState.requireNoGlError("Before thermal entity composite");

            // The scene copy and composite shaders span the complete render target.
            ThermalPostRenderState.prepareFullscreenPass();
            compositeChain.m_110023_(partialTick);
            ThermalPostRenderState.requireNoGlError("Thermal entity composite");

            // Copy the completed composite back into the main target.
            ThermalPostRenderState.copyColor(compositePass.f_110053_, mainTarget);
        } catch (RuntimeException exception) {
            // Latches the effect off until reset and tears down the targets; whatever is already
            // in the main target is left as is.
            failed = true;
            ThermalVisionRenderLog.error("[ThermalVision] Thermal copy/composite pass failed; keeping the background "
                    + describeFramebufferState(), exception);
            destroyTargets();
        } finally {
            // Cleared in finally, so each prepared frame is composited at most once, even when the
            // pass throws.
            framePrepared = false;
            RENDER_STATE.restore();
        }
    }

    public static boolean isMaskRenderingEnabled() {
        // True only between a completed prepareFrame and the next composite, while the mask shader
        // is loaded and the effect is still wanted.
        return framePrepared
                && maskTarget != null
                && ThermalVisionShaders.getEntityMaskShader() != null
                && shouldRenderMask();
    }

    public static void bindMaskTarget() {
        if (!isMaskRenderingEnabled()) {
            return;
        }
        // The current draw and read framebuffers and the shader blend mode are saved first, so
        // restorePreviousTarget can put them back.
        FramebufferBinding binding = captureFramebufferBinding();
        try {
            maskTarget.m_83947_(false);
            // Pushed only after the bind succeeds. On failure the saved binding is restored
            // directly and the exception is rethrown, so the stack never holds an entry for a
            // failed bind.
            FRAMEBUFFER_STACK.push(binding);
        } catch (RuntimeException exception) {
            restoreFramebufferBinding(binding);
            ThermalVisionRenderLog.error("Failed to bind thermal entity mask target "
                    + describeFramebufferState(), exception);
            throw exception;
        }
    }

    public static void restorePreviousTarget() {
        // Pops one entry per call; an unmatched call on an empty stack does nothing.
        if (!FRAMEBUFFER_STACK.isEmpty()) {
            restoreFramebufferBinding(FRAMEBUFFER_STACK.pop());
        }
    }

    public static void reset() {
        framePrepared = false;
        // This is the only place failed is cleared. Leaked bindings are unwound before the targets
        // they may point at are deleted.
        failed = false;
        restoreLeakedFramebufferBindings("the thermal pipeline reset");
        RENDER_STATE.capture();
        try {
            destroyTargets();
        } finally {
            RENDER_STATE.restore();
        }
    }

    public static void onResourceReload() {
        reset();
        ThermalVisionRenderLog.debug("Invalidated thermal entity mask targets after client resource reload");
    }

    private static boolean shouldRenderMask() {
        // Stays true while the effect fades out: a strength above 0.001 keeps the mask running
        // after isActive turns false.
        return ClientThermalVisionState.isActive() || ThermalVisionPostProcessor.effectStrength() > 0.001F;
    }

    /**
     * The composite chain is rebuilt when the size changes or when Minecraft's main target is
     * a different instance than the one the chain was built for.
     */
    private static void ensureTargets(Minecraft minecraft, int width, int height) throws IOException {
        boolean sizeChanged = width != targetWidth || height != targetHeight;
        if (maskTarget == null) {
            maskTarget = new TextureTarget(width, height, true, Minecraft.f_91002_);
            // The mask gets a stencil buffer only when the main target has one.
            if (minecraft.m_91385_().isStencilEnabled()) {
                maskTarget.enableStencil();
            }
            targetWidth = width;
            targetHeight = height;
            // Forces any surviving chain to be rebuilt, because its ThermalMaskSampler was bound
            // to the previous mask instance.
            sizeChanged = true;
        } else if (sizeChanged) {
            maskTarget.m_83941_(width, height, Minecraft.f_91002_);
            targetWidth = width;
            targetHeight = height;
        }

        // The chain's targets and passes are tied to one size and one main target, so a change in
        // either closes the chain and it is rebuilt below.
        if (compositeChain != null && (sizeChanged || chainMainTarget != minecraft.m_91385_())) {
            closeCompositeChain();
        }

        if (compositeChain == null) {
            // Recorded so composite can detect a swapped main target.
            chainMainTarget = minecraft.m_91385_();
            compositeChain = new PostChain(
                    minecraft.m_91097_(),
                    minecraft.m_91098_(),
                    minecraft.m_91385_(),
                    COMPOSITE_PIPELINE
            );
            compositeChain.m_110038_(SCENE_COPY_TARGET, width, height);
            compositeChain.m_110038_(OUTPUT_TARGET, width, height);

            RenderTarget sceneCopy = compositeChain.m_110036_(SCENE_COPY_TARGET);
            // The copy pass is given chainMainTarget and sceneCopy, and the composite pass is
            // given sceneCopy and the output target. composite copies the second pass's f_110053_
            // target back into the main target.
            sceneCopyPass = compositeChain.m_110042_(
                    "thermal_vision:thermal_copy",
                    chainMainTarget,
                    sceneCopy
            );
            compositePass = compositeChain.m_110042_(
                    "thermal_vision:thermal_entity_composite",
                    sceneCopy,
                    compositeChain.m_110036_(OUTPUT_TARGET)
            );
            // Checked right after building, so a shader that lacks one of these fails inside
            // prepareFrame's catch instead of during the composite.
            ThermalPostRenderState.requireUniforms(sceneCopyPass, "ProjMat", "OutSize");
            ThermalPostRenderState.requireSampler(sceneCopyPass, "DiffuseSampler");
            ThermalPostRenderState.requireUniforms(compositePass, "ProjMat", "OutSize");
            ThermalPostRenderState.requireSampler(compositePass, "DiffuseSampler");
            ThermalPostRenderState.requireSampler(compositePass, "ThermalMaskSampler");
            // The method reference is bound to the current maskTarget object, so replacing the
            // mask requires rebuilding the chain, which the sizeChanged path above ensures.
            compositePass.m_110069_("ThermalMaskSampler", maskTarget::m_83975_, width, height);
            compositeChain.m_110025_(width, height);
        }
    }

    private static void closeCompositeChain() {
        if (compositeChain != null) {
            // Passes added by hand are in the chain's own pass list, so closing the chain closes
            // their shaders too.
            compositeChain.close();
            compositeChain = null;
            compositePass = null;
            sceneCopyPass = null;
            chainMainTarget = null;
        }
    }

    private static void destroyTargets() {
        closeCompositeChain();
        if (maskTarget != null) {
            maskTarget.m_83930_();
            maskTarget = null;
        }
        // Resetting to -1 makes the next ensureTargets treat any size as a change.
        targetWidth = -1;
        targetHeight = -1;
    }

    private static void restoreLeakedFramebufferBindings(String context) {
        if (FRAMEBUFFER_STACK.isEmpty()) {
            return;
        }
        int leakedBindings = FRAMEBUFFER_STACK.size();
        // Drains the stack newest first, so the last restore brings back the binding saved by the
        // oldest unmatched bindMaskTarget.
        while (!FRAMEBUFFER_STACK.isEmpty()) {
            restoreFramebufferBinding(FRAMEBUFFER_STACK.pop());
        }
        ThermalVisionRenderLog.warn("Recovered {} leaked thermal framebuffer binding(s) before {}",
                leakedBindings, context);
    }

    private static String describeFramebufferState() {
        FramebufferBinding binding = captureFramebufferBinding();
        // In log output, mask=-1 means no mask target exists.
        int maskFramebuffer = maskTarget == null ? -1 : maskTarget.f_83920_;
        return "[draw=" + binding.drawFramebuffer()
                + ", read=" + binding.readFramebuffer()
                + ", mask=" + maskFramebuffer
                + ", size=" + targetWidth + "x" + targetHeight
                + "]";
    }

    private static FramebufferBinding captureFramebufferBinding() {
        return new FramebufferBinding(
                GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING),
                GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING),
                BlendMode.f_85499_
        );
    }

    private static void restoreFramebufferBinding(FramebufferBinding binding) {
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, binding.drawFramebuffer());
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, binding.readFramebuffer());
        // Restore the cached shader blend mode that was current when the binding was captured.
        BlendMode.f_85499_ = binding.shaderBlendMode();
    }

    /**
     * One saved binding: the draw and read framebuffer ids plus the shader blend mode object.
     */
    private record FramebufferBinding(int drawFramebuffer, int readFramebuffer, BlendMode shaderBlendMode) {
    }
}
