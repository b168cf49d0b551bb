/*
 * Draws glowing heat auras around nearby light-emitting blocks while client thermal vision is
 * active, during the after-entities stage of level rendering. render asks getVisibleLightSources
 * for targets. That call first refreshes a static cache of the nearest emitters through
 * updateLightSourceCache, then keeps the ones within range of the camera whose line to the camera
 * crosses no blocking block. renderLightSourcePass batches three textured quads per survivor into
 * one buffer, between applyThermalRenderState and restoreThermalRenderState. The cache, its level,
 * and the last scan's position and tick are shared static state, cleared by reset or whenever the
 * level object changes.
 */
package com.yourname.thermalvision.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.yourname.thermalvision.common.ThermalVisionConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ThermalVisionWorldRenderer {
    /**
     * Bound to shader texture slot 0 for every quad of the pass, so all auras share one image.
     */
    private static final ResourceLocation HEAT_AURA_TEXTURE =
            new ResourceLocation("thermal_vision", "textures/effect/heat_aura.png");
    /**
     * These radii are copied from the config once, when the class initializes.
     */
    private static final int LIGHT_SOURCE_SCAN_HORIZONTAL_RADIUS = ThermalVisionConfig.LIGHT_SOURCE_RANGE_BLOCKS;
    private static final int LIGHT_SOURCE_SCAN_VERTICAL_RADIUS = ThermalVisionConfig.LIGHT_SOURCE_VERTICAL_RANGE_BLOCKS;
    /**
     * The config range is multiplied as an int and then widened, so this compares directly against
     * squared camera distances.
     */
    private static final double LIGHT_SOURCE_VIEW_DISTANCE_SQR =
            ThermalVisionConfig.LIGHT_SOURCE_RANGE_BLOCKS * ThermalVisionConfig.LIGHT_SOURCE_RANGE_BLOCKS;
    /**
     * Compared against the value returned for the player position versus the last scan center; a
     * larger value forces a rescan even if the interval has not elapsed.
     */
    private static final double LIGHT_SOURCE_SCAN_REUSE_DISTANCE_SQR = 16.0D;
    /**
     * Holds at most LIGHT_SOURCE_MAX_TARGETS sources, nearest first, from the most recent scan;
     * rebuilt in place rather than replaced.
     */
    private static final List<BlockHeatSource> CACHED_LIGHT_SOURCES = new ArrayList<>();
    /**
     * Compared by identity, so any new ClientLevel object triggers a full reset before the next
     * scan.
     */
    private static ClientLevel cachedLightSourceLevel;
    private static BlockPos lastLightScanCenter = BlockPos.f_121853_;
    /**
     * Long.MIN_VALUE marks "never scanned" and makes the first call always rescan.
     */
    private static long lastLightScanTick = Long.MIN_VALUE;

    private ThermalVisionWorldRenderer() {
    }

    /**
     * Returns early unless thermal vision is active, the stage is AFTER_ENTITIES, and both a level
     * and a local player exist; it also skips all GL state changes when no target is visible.
     */
    public static void render(RenderLevelStageEvent event) {
        if (!ClientThermalVisionState.isActive() || event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        LocalPlayer localPlayer = minecraft.f_91074_;
        if (level == null || localPlayer == null) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Camera camera = event.getCamera();
        Vec3 cameraPosition = camera.m_90583_();
        List<LightSourceTarget> lightTargets = getVisibleLightSources(level, localPlayer, camera);
        if (lightTargets.isEmpty()) {
            return;
        }

        // The nested finally blocks make sure the render state is restored and the pose is popped
        // even if drawing throws, so later stages see the usual state.
        poseStack.m_85836_();
        try {
            // Shifting by the negative camera position lets every vertex below be given in world
            // coordinates.
            poseStack.m_85837_(-cameraPosition.f_82479_, -cameraPosition.f_82480_, -cameraPosition.f_82481_);
            applyThermalRenderState();
            try {
                renderLightSourcePass(poseStack, lightTargets, camera, event.getPartialTick());
            } finally {
                restoreThermalRenderState();
            }
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Also called from updateLightSourceCache on a level change, which then sets the level after
     * this has nulled it.
     */
    public static void reset() {
        CACHED_LIGHT_SOURCES.clear();
        cachedLightSourceLevel = null;
        lastLightScanCenter = BlockPos.f_121853_;
        lastLightScanTick = Long.MIN_VALUE;
    }

    /**
     * Begins one QUADS buffer, adds three quads (twelve vertices) per target, and uploads them in
     * a single draw at the end; the shader and blend state must already be applied.
     */
    private static void renderLightSourcePass(PoseStack poseStack, List<LightSourceTarget> lightTargets, Camera camera, float partialTick) {
        RenderSystem.setShaderTexture(0, HEAT_AURA_TEXTURE);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85820_);
        // Falls back to 0 when there is no level, which only freezes the pulse phase.
        long gameTime = Minecraft.m_91087_().f_91073_ == null ? 0L : Minecraft.m_91087_().f_91073_.m_46467_();

        for (LightSourceTarget lightTarget : lightTargets) {
            renderLightSourceAura(poseStack, buffer, lightTarget, camera.m_253121_(), gameTime, partialTick);
        }

        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /**
     * Additive blending (SRC_ALPHA, ONE) makes overlapping glows brighten rather than cover each
     * other. With depth testing off and no depth writes, auras draw over nearer geometry without
     * hiding anything drawn later. Culling is disabled so the ground quad shows from above and
     * below.
     */
    private static void applyThermalRenderState() {
        RenderSystem.setShader(GameRenderer::m_172835_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
    }

    /**
     * Sets fixed defaults instead of saving and restoring earlier values, and leaves the shader
     * chosen in applyThermalRenderState in place.
     */
    private static void restoreThermalRenderState() {
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * The scan is centered on the player, but filtering uses the camera position, so third-person
     * views are rechecked against the camera's own range and line of sight.
     */
    private static List<LightSourceTarget> getVisibleLightSources(ClientLevel level, Player localPlayer, Camera camera) {
        updateLightSourceCache(level, localPlayer);

        Vec3 cameraPosition = camera.m_90583_();
        List<LightSourceTarget> visibleTargets = new ArrayList<>(CACHED_LIGHT_SOURCES.size());
        for (BlockHeatSource source : CACHED_LIGHT_SOURCES) {
            Vec3 center = source.center();
            if (center.m_82557_(cameraPosition) > LIGHT_SOURCE_VIEW_DISTANCE_SQR) {
                continue;
            }
            if (!hasUnblockedThermalLine(level, cameraPosition, center)) {
                continue;
            }
            visibleTargets.add(new LightSourceTarget(center, source.intensity(), source.pulseOffset()));
        }
        return visibleTargets;
    }

    /**
     * A rescan happens when the player has moved past the reuse threshold, on the first call, when
     * game time has gone backwards, or once LIGHT_SOURCE_SCAN_INTERVAL_TICKS have passed. The
     * MIN_VALUE test comes first, so the subtraction never runs with the sentinel and cannot
     * overflow.
     */
    private static void updateLightSourceCache(ClientLevel level, Player localPlayer) {
        if (cachedLightSourceLevel != level) {
            reset();
            cachedLightSourceLevel = level;
        }

        BlockPos playerPos = localPlayer.m_20183_();
        long gameTime = level.m_46467_();
        boolean movedFarEnough = playerPos.m_123331_(lastLightScanCenter) > LIGHT_SOURCE_SCAN_REUSE_DISTANCE_SQR;
        boolean staleCache = lastLightScanTick == Long.MIN_VALUE
                || gameTime < lastLightScanTick
                || gameTime - lastLightScanTick >= ThermalVisionConfig.LIGHT_SOURCE_SCAN_INTERVAL_TICKS;
        if (!movedFarEnough && !staleCache) {
            return;
        }

        lastLightScanCenter = playerPos.m_7949_();
        lastLightScanTick = gameTime;
        CACHED_LIGHT_SOURCES.clear();

        // The vertical loop bounds the slab, but every offset, including y, must also fall within
        // the horizontal radius, so the scanned region is a sphere clipped top and bottom.
        int horizontalRadiusSqr = LIGHT_SOURCE_SCAN_HORIZONTAL_RADIUS * LIGHT_SOURCE_SCAN_HORIZONTAL_RADIUS;
        List<ScoredBlockHeatSource> scoredSources = new ArrayList<>();
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        for (int y = -LIGHT_SOURCE_SCAN_VERTICAL_RADIUS; y <= LIGHT_SOURCE_SCAN_VERTICAL_RADIUS; y++) {
            for (int x = -LIGHT_SOURCE_SCAN_HORIZONTAL_RADIUS; x <= LIGHT_SOURCE_SCAN_HORIZONTAL_RADIUS; x++) {
                for (int z = -LIGHT_SOURCE_SCAN_HORIZONTAL_RADIUS; z <= LIGHT_SOURCE_SCAN_HORIZONTAL_RADIUS; z++) {
                    int distanceSqr = x * x + y * y + z * z;
                    if (distanceSqr > horizontalRadiusSqr) {
                        continue;
                    }

                    mutablePos.m_122178_(playerPos.m_123341_() + x, playerPos.m_123342_() + y, playerPos.m_123343_() + z);
                    BlockState state = level.m_8055_(mutablePos);
                    int lightEmission = state.getLightEmission(level, mutablePos);
                    if (lightEmission < ThermalVisionConfig.LIGHT_SOURCE_MIN_EMISSION) {
                        continue;
                    }

                    // Emission is scaled to 0 to 1 and raised to at least 0.35; for example, 15
                    // gives 1.0 and 3 gives 0.2, which becomes 0.35.
                    float intensity = Mth.m_14036_(lightEmission / 15.0F, 0.35F, 1.0F);
                    // Gives each position a fixed phase in [0, 2π) from its packed long, so
                    // neighbouring sources pulse out of step while one source keeps its phase
                    // between scans.
                    float pulseOffset = (Math.floorMod(mutablePos.m_121878_(), 997L) / 997.0F) * (float) Math.PI * 2.0F;
                    scoredSources.add(new ScoredBlockHeatSource(
                            new BlockHeatSource(Vec3.m_82512_(mutablePos), intensity, pulseOffset),
                            distanceSqr));
                }
            }
        }

        // Ascending squared offset, so truncation below keeps the nearest emitters; ties keep
        // their scan order because List.sort is stable.
        scoredSources.sort((first, second) -> Integer.compare(first.distanceSqr(), second.distanceSqr()));
        int targetCount = Math.min(scoredSources.size(), ThermalVisionConfig.LIGHT_SOURCE_MAX_TARGETS);
        for (int i = 0; i < targetCount; i++) {
            CACHED_LIGHT_SOURCES.add(scoredSources.get(i).source());
        }
    }

    /**
     * With intensity 1.0 the veil is GLOW_SCALE × 1.15 × pulse and colored (1.0, 0.64, 0.02) at
     * alpha 0.48. The core does not pulse and is CORE_SCALE × 1.10 at alpha 0.64. The ground quad
     * sits 0.48 below the center.
     */
    private static void renderLightSourceAura(PoseStack poseStack, BufferBuilder buffer, LightSourceTarget lightTarget, Quaternionf cameraRotation, long gameTime, float partialTick) {
        Vec3 center = lightTarget.center();
        // Pulse swings between 0.76 and 1.0. Partial ticks smooth it between game ticks; the phase
        // is taken modulo a full turn in double precision so that a large game time keeps them.
        float pulse = 0.88F + 0.12F * Mth.m_14031_((float) ((gameTime + (double) partialTick) * 0.2D % (Math.PI * 2.0D)) + lightTarget.pulseOffset());
        float intensity = lightTarget.intensity();

        float veilSize = ThermalVisionConfig.LIGHT_SOURCE_GLOW_SCALE * (0.70F + intensity * 0.45F) * pulse;
        float coreSize = ThermalVisionConfig.LIGHT_SOURCE_CORE_SCALE * (0.75F + intensity * 0.35F);

        renderCameraBillboard(poseStack, buffer, cameraRotation, center.f_82479_, center.f_82480_, center.f_82481_, veilSize, veilSize, 1.00F, 0.36F + intensity * 0.28F, 0.02F, 0.30F + intensity * 0.18F);
        renderCameraBillboard(poseStack, buffer, cameraRotation, center.f_82479_, center.f_82480_, center.f_82481_, coreSize, coreSize, 1.00F, 0.90F, 0.12F, 0.42F + intensity * 0.22F);
        renderHorizontalGlow(poseStack, buffer, center.f_82479_, center.f_82480_ - 0.48D, center.f_82481_, ThermalVisionConfig.LIGHT_SOURCE_GROUND_GLOW_SCALE * (0.75F + intensity * 0.25F), 1.00F, 0.28F + intensity * 0.20F, 0.02F, 0.20F + intensity * 0.12F);
    }

    // Walks the voxel grid from start to end and reports whether no thermally opaque block lies between them.
    private static boolean hasUnblockedThermalLine(ClientLevel level, Vec3 start, Vec3 end) {
        // Under 0.001 apart, the points count as one, and the line is treated as clear.
        Vec3 delta = end.m_82546_(start);
        double distance = delta.m_82553_();
        if (distance < 0.001D) {
            return true;
        }

        Vec3 direction = delta.m_82490_(1.0D / distance);
        BlockPos startPos = BlockPos.m_274446_(start);
        BlockPos endPos = BlockPos.m_274446_(end);
        int x = startPos.m_123341_();
        int y = startPos.m_123342_();
        int z = startPos.m_123343_();

        // A zero component yields step 0, which makes that axis's tMax and tDelta infinite, so
        // that axis is never chosen.
        int stepX = sign(direction.f_82479_);
        int stepY = sign(direction.f_82480_);
        int stepZ = sign(direction.f_82481_);

        double tMaxX = firstBoundaryDistance(start.f_82479_, direction.f_82479_, stepX);
        double tMaxY = firstBoundaryDistance(start.f_82480_, direction.f_82480_, stepY);
        double tMaxZ = firstBoundaryDistance(start.f_82481_, direction.f_82481_, stepZ);
        double tDeltaX = stepDistance(direction.f_82479_, stepX);
        double tDeltaY = stepDistance(direction.f_82480_, stepY);
        double tDeltaZ = stepDistance(direction.f_82481_, stepZ);

        // The Manhattan length rounded up plus 8 caps the walk above the number of cells a line
        // can cross, so the loop always ends. For example, a straight 3-block line allows 11
        // steps.
        int maxSteps = Math.max(1, (int) Math.ceil(Math.abs(end.f_82479_ - start.f_82479_) + Math.abs(end.f_82480_ - start.f_82480_) + Math.abs(end.f_82481_ - start.f_82481_)) + 8);
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int i = 0; i < maxSteps; i++) {
            double traveled;
            // Advances along whichever axis reaches its next cell boundary first, preferring X
            // then Y on ties. From (0.5,0.5,0.5) to (3.5,0.5,0.5), cells x=1 and x=2 are tested,
            // and x=3 matches endPos.
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                x += stepX;
                traveled = tMaxX;
                tMaxX += tDeltaX;
            } else if (tMaxY <= tMaxZ) {
                y += stepY;
                traveled = tMaxY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                traveled = tMaxZ;
                tMaxZ += tDeltaZ;
            }

            // The start cell is never tested, and reaching the end cell returns before testing, so
            // the source block and the camera's own cell cannot block the line.
            if (traveled > distance) {
                return true;
            }
            if (x == endPos.m_123341_() && y == endPos.m_123342_() && z == endPos.m_123343_()) {
                return true;
            }

            mutable.m_122178_(x, y, z);
            if (blocksThermal(level, mutable)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first two checks return false straight away; only a state that passes both and then the
     * final shape test blocks the line.
     */
    private static boolean blocksThermal(ClientLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || !state.m_60819_().m_76178_()) {
            return false;
        }
        if (!state.m_60815_()) {
            return false;
        }
        return Block.m_49916_(state.m_60768_(level, pos));
    }

    private static int sign(double value) {
        if (value > 0.0D) {
            return 1;
        }
        if (value < 0.0D) {
            return -1;
        }
        return 0;
    }

    /**
     * Distance along the unit direction to the first grid plane crossed. For origin 2.3, direction
     * 0.5 gives (3 − 2.3)/0.5 = 1.4, and direction −0.5 gives 0.3/0.5 = 0.6. An integer origin
     * stepping negative gives 0.
     */
    private static double firstBoundaryDistance(double origin, double direction, int step) {
        if (step > 0) {
            return (Math.floor(origin) + 1.0D - origin) / direction;
        }
        if (step < 0) {
            return (origin - Math.floor(origin)) / -direction;
        }
        return Double.POSITIVE_INFINITY;
    }

    private static double stepDistance(double direction, int step) {
        // Distance along the ray between successive planes on one axis; for example, a component
        // of 0.5 gives 2.0.
        return step == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / direction);
    }

    private static void renderCameraBillboard(
            PoseStack poseStack,
            BufferBuilder buffer,
            Quaternionf cameraRotation,
            double x,
            double y,
            double z,
            float width,
            float height,
            float red,
            float green,
            float blue,
            float alpha) {
        // The pose is pushed and popped around each quad because the vertices take the matrix when
        // added, so the translation and rotation must not leak into the next quad.
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        // Rotating by the camera orientation keeps the quad's local XY plane facing the viewer.
        poseStack.m_252781_(cameraRotation);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        float halfW = width * 0.5F;
        float halfH = height * 0.5F;

        // Counter-clockwise corners centered on the source, with UVs covering the whole texture
        // and v flipped so the image stays upright.
        addThermalVertex(buffer, matrix, -halfW, -halfH, 0.0F, 0.0F, 1.0F, red, green, blue, alpha);
        addThermalVertex(buffer, matrix, halfW, -halfH, 0.0F, 1.0F, 1.0F, red, green, blue, alpha);
        addThermalVertex(buffer, matrix, halfW, halfH, 0.0F, 1.0F, 0.0F, red, green, blue, alpha);
        addThermalVertex(buffer, matrix, -halfW, halfH, 0.0F, 0.0F, 0.0F, red, green, blue, alpha);

        poseStack.m_85849_();
    }

    private static void renderHorizontalGlow(
            PoseStack poseStack,
            BufferBuilder buffer,
            double x,
            double y,
            double z,
            float diameter,
            float red,
            float green,
            float blue,
            float alpha) {
        // Uses the current camera-shifted matrix without pushing, so positions are given in world
        // space and cast to float.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        float half = diameter * 0.5F;
        float originX = (float) x;
        float originY = (float) y;
        float originZ = (float) z;

        // A flat square in the XZ plane at height y, centered on the given x and z.
        addThermalVertex(buffer, matrix, originX - half, originY, originZ - half, 0.0F, 0.0F, red, green, blue, alpha);
        addThermalVertex(buffer, matrix, originX + half, originY, originZ - half, 1.0F, 0.0F, red, green, blue, alpha);
        addThermalVertex(buffer, matrix, originX + half, originY, originZ + half, 1.0F, 1.0F, red, green, blue, alpha);
        addThermalVertex(buffer, matrix, originX - half, originY, originZ + half, 0.0F, 1.0F, red, green, blue, alpha);
    }

    private static void addThermalVertex(
            BufferBuilder buffer,
            Matrix4f matrix,
            float x,
            float y,
            float z,
            float u,
            float v,
            float red,
            float green,
            float blue,
            float alpha) {
        // 15728880 is the full-bright packed lightmap value
        buffer.m_252986_(matrix, x, y, z).m_85950_(red, green, blue, alpha).m_7421_(u, v).m_85969_(15728880).m_5752_();
    }

    /**
     * One cached emitter from a scan, with center, clamped intensity, and phase offset.
     */
    private record BlockHeatSource(Vec3 center, float intensity, float pulseOffset) {
    }

    /**
     * A per-frame copy of a cached source that passed the range and line checks.
     */
    private record LightSourceTarget(Vec3 center, float intensity, float pulseOffset) {
    }

    /**
     * Pairs a source with its squared offset from the scan center, used only for sorting before
     * truncation.
     */
    private record ScoredBlockHeatSource(BlockHeatSource source, int distanceSqr) {
    }
}
