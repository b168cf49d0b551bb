/*
 * Renders frames with the effect on and inspects what reached the host's recorders: entity mask
 * batches in bufferSource and aura draws in BufferUploader.DRAWS. It covers which entities
 * shouldRender lets into the mask, the mask framebuffer and its rebuild after a resource reload,
 * and which bright blocks get aura quads. For blocks it tests visibility, brightness, range, the
 * cap of 96 sources and when a scan is refreshed. on(ticks) equips full goggles, presses V and
 * runs the given number of ticks; 23 ticks bring the fade to full.
 */
package com.yourname.thermalvision;

import static com.yourname.thermalvision.client.render.ThermalSignatureResolver.shouldRender;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.yourname.thermalvision.client.ThermalVisionPostProcessor;
import com.yourname.thermalvision.client.render.ThermalVisionShaders;
import com.yourname.thermalvision.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource.Batch;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

class ThermalEntityAndAuraTest extends HostTestBase {
    void on(int ticks) {
        minecraft.serverPlayer.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.THERMAL_GOGGLES.get()));
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        tick(ticks);
    }

    LivingEntity spawn(EntityType<?> type, double z) {
        LivingEntity entity = new LivingEntity(type, minecraft.f_91073_);
        entity.setPos(0, 0, z);
        minecraft.f_91073_.entities.add(entity);
        return entity;
    }

    void set(int x, int y, int z, BlockState state) {
        minecraft.f_91073_.setBlock(new BlockPos(x, y, z), state);
    }

    /**
     * The list is cleared first, so the returned list holds only this frame's batches; it is the
     * live list, not a copy.
     */
    List<Batch> maskBatches() {
        minecraft.bufferSource.batches.clear();
        minecraft.renderFrame(0f);
        return minecraft.bufferSource.batches;
    }

    /**
     * Each quad has four vertices, and the sum covers every draw uploaded during one frame.
     */
    int auraQuads() {
        BufferUploader.DRAWS.clear();
        minecraft.renderFrame(0f);
        return BufferUploader.DRAWS.stream().mapToInt(draw -> draw.buffer().vertices().size() / 4).sum();
    }

    @Test
    void eligibleEntitiesAreDrawnIntoTheMaskTargetWithHeatAndStrength() {
        spawn(EntityType.ZOMBIE, 5);
        spawn(EntityType.ARMOR_STAND, 6);
        on(10);
        List<Batch> batches = maskBatches();
        float strength = ThermalVisionPostProcessor.effectStrength();
        // Ten ticks into the fade, the strength is 10/23.
        assertEquals(10 / 23f, strength, 1e-5f);
        // Only the zombie reaches the mask; the armor stand at z 6 is left out.
        assertEquals(1, batches.size());
        Batch zombie = batches.get(0);
        assertEquals("thermal_vision_entity_mask", zombie.type().name);
        assertEquals(24, zombie.vertices().size());
        // Every vertex carries red 1 and an alpha equal to the current strength.
        assertTrue(zombie.vertices().stream().allMatch(v -> v.red() == 1f && v.alpha() == strength));
        // The mask is drawn into its own framebuffer, which is neither 0 nor the main target's
        // f_83920_.
        assertNotEquals(0, zombie.drawFramebuffer());
        assertNotEquals(minecraft.m_91385_().f_83920_, zombie.drawFramebuffer());
        // The corner pixel of the mask target is read as one packed RGBA int. Starting from -1
        // makes a read that writes nothing fail the check, and binding 0 afterwards restores the
        // default read target.
        int[] cleared = {-1};
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, zombie.drawFramebuffer());
        GL11.glReadPixels(0, 0, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, cleared);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, 0);
        assertEquals(0, cleared[0]);
    }

    @Test
    void visibleBrightBlocksInRangeGetThreeAuraQuadsInOneDraw() {
        set(3, 1, 5, GLOWSTONE); // seen
        set(0, 1, 8, TORCH); // behind stone
        set(0, 1, 4, STONE);
        set(0, 1, -8, GLOWSTONE); // seen through a slab and lava, which glows too
        set(0, 1, -5, STONE_SLAB);
        set(0, 1, -3, LAVA);
        set(-5, 1, 0, REDSTONE_LAMP); // too dim
        set(-19, 18, -20, GLOWSTONE); // outside the 32-block sphere, though within 32 of the eyes
        set(0, 19, 3, GLOWSTONE); // above the 18-block limit
        // Three sources get auras, the glowstone at (3, 1, 5), the lava and the glowstone behind
        // it, each with three quads, all in one draw using the heat aura texture.
        on(23);
        assertEquals(3 * 3, auraQuads());
        assertEquals(1, BufferUploader.DRAWS.size());
        assertEquals(new ResourceLocation("thermal_vision", "textures/effect/heat_aura.png"),
                BufferUploader.DRAWS.get(0).texture());
    }

    @Test
    void onlyTheNearest96SourcesGetAuras() {
        // 97 torches fill a grid 10 wide at y -1, with x and z running from -5 to 4 and the last
        // row only partly filled; that is one more than the cap of 96.
        for (int i = 0; i < 97; i++) {
            set(i % 10 - 5, -1, i / 10 - 5, TORCH);
        }
        on(23);
        assertEquals(96 * 3, auraQuads());
        List<BufferBuilder.Vertex> v = BufferUploader.DRAWS.get(0).buffer().vertices();
        // Vertices 0 and 2 of each quad are taken as opposite corners, so their x and z sums are
        // twice the quad's centre. A quad for the block (-5, -1, -5) would be centred on -4.5 and
        // sum to -9 on both axes.
        for (int q = 0; q < v.size(); q += 4) {
            assertFalse(Math.abs(v.get(q).x() + v.get(q + 2).x() + 9) + Math.abs(v.get(q).z() + v.get(q + 2).z() + 9) < 0.01,
                    "the farthest torch, (-5, -1, -5), is left out");
        }
    }

    @Test
    void maskShaderIsRegisteredAndAReloadDropsTheMaskTarget() {
        // The program id m_108943_() of the entity mask shader must be a live GL program.
        assertTrue(GL20.glIsProgram(ThermalVisionShaders.getEntityMaskShader().m_108943_()));
        spawn(EntityType.PIG, 5);
        on(23);
        int mask = maskBatches().get(0).drawFramebuffer();
        assertTrue(GL30.glIsFramebuffer(mask));
        // A resource reload deletes the mask framebuffer, and the next frame makes a new one,
        // separate from the main target.
        minecraft.reloadResources();
        assertFalse(GL30.glIsFramebuffer(mask));
        int again = maskBatches().get(0).drawFramebuffer();
        assertTrue(again != minecraft.m_91385_().f_83920_ && GL30.glIsFramebuffer(again));
    }

    @Test
    void resolverHidesInvisibleSpectatorsFirstPersonSelfAndFarEntities() {
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 96);
        // An entity exactly 96 blocks away still renders, and one at 96.01 does not.
        assertTrue(shouldRender(zombie));
        zombie.setPos(0, 0, 96.01);
        assertFalse(shouldRender(zombie));
        zombie.setPos(0, 0, 5);
        zombie.removed = true;
        assertFalse(shouldRender(zombie));
        zombie.removed = false;
        zombie.invisible = true;
        assertFalse(shouldRender(zombie));
        Player other = new Player(minecraft.f_91073_, UUID.randomUUID());
        assertTrue(shouldRender(other));
        other.spectator = true;
        assertFalse(shouldRender(other));
        // The local player is hidden in first person and shown in third person. The finally block
        // restores the camera because one client serves every test in the process.
        assertFalse(shouldRender(minecraft.f_91074_));
        try {
            minecraft.f_91066_.cameraType = CameraType.THIRD_PERSON_BACK;
            assertTrue(shouldRender(minecraft.f_91074_));
        } finally {
            minecraft.f_91066_.cameraType = CameraType.FIRST_PERSON;
        }
    }

    @Test
    void auraLinesFromTheCameraCellAndAlongAnAxis() {
        // Centering the player in the cell puts the blocks straight above and below, so the sight
        // lines run along the y axis. The sources at (0, 1, 0) and at (0, -8, 0) behind the slab
        // give 6 quads, while the stone at y 5 hides (0, 10, 0).
        minecraft.f_91074_.setPos(0.5, 0, 0.5);
        set(0, 1, 0, GLOWSTONE);
        set(0, 10, 0, GLOWSTONE);
        set(0, 5, 0, STONE);
        set(0, -8, 0, GLOWSTONE);
        set(0, -4, 0, STONE_SLAB);
        on(23);
        assertEquals(6, auraQuads());
    }

    @Test
    void blocksPlacedAfterAScanShowAfter20TicksOrAMoveOfMoreThan4Blocks() {
        on(23);
        // An empty world yields no auras. A block placed after the scan stays unseen for 19 ticks
        // and appears on the 20th.
        assertEquals(0, auraQuads());
        set(2, 1, 5, GLOWSTONE);
        tick(19);
        assertEquals(0, auraQuads());
        tick(1);
        assertEquals(3, auraQuads());
        set(-2, 1, 5, GLOWSTONE);
        // auraQuads renders without ticking. Moving to x 4 keeps the old scan, while x 5 triggers
        // a rescan that finds the second glowstone, giving 6 quads.
        minecraft.f_91074_.setPos(4, 0, 0);
        assertEquals(3, auraQuads());
        minecraft.f_91074_.setPos(5, 0, 0);
        assertEquals(6, auraQuads());
    }
}
