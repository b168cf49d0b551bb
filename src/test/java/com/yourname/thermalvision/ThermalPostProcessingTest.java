/*
 * Drives the host game with key presses, ticks and rendered frames, and checks the thermal post
 * effect by reading the main target back as pixels. on() puts the goggles in the head slot,
 * presses V and ticks; effectStrength() then rises over 23 ticks and, after a second press, falls
 * over 18. thermal() tells a palette pixel from the unfiltered scene, mostly on the top-left pixel
 * that sky() returns. Tests that add the broken/ pack, set f_92062_ or resize the target undo it
 * in finally, so the next test sees the plain scene at 854 by 480.
 */
package com.yourname.thermalvision;

import static com.yourname.thermalvision.client.ThermalVisionPostProcessor.effectStrength;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.yourname.thermalvision.registry.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ThermalPostProcessingTest extends HostTestBase {
    /** The sky as painted, (0.45, 0.65, 0.95); the palette turns its heat orange. */
    static final int SKY = 0xFF73A6F2;

    void on(int ticks) {
        minecraft.serverPlayer.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.THERMAL_GOGGLES.get()));
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        tick(ticks);
    }

    int[] frame() {
        minecraft.renderFrame(0f);
        return minecraft.m_91385_().readPixels();
    }

    int sky() {
        return frame()[0];
    }

    /**
     * Red above twice blue marks the palette: the painted sky has red 115 and blue 242, and 115 is
     * not above 484, so it fails, while an orange pixel passes.
     */
    static boolean thermal(int argb) {
        return (argb >> 16 & 255) > 2 * (argb & 255);
    }

    @Test
    void visionTurnsEveryPixelOfTheSceneIntoThePalette() {
        int[] off = frame();
        assertEquals(SKY, off[0]);
        on(23);
        int[] on = frame();
        assertTrue(thermal(on[0]));
        // Every pixel must change, so the effect covers the whole target and not just the sky.
        for (int i = 0; i < on.length; i++) {
            assertNotEquals(off[i], on[i], "pixel " + i);
        }
    }

    @Test
    void fadeStepsInAndOutAndTheFrameFollowsIt() {
        on(19);
        assertEquals(19 / 23f, effectStrength(), 1e-5f);
        tick(5);
        assertEquals(1f, effectStrength(), 1e-5f);
        int full = sky() & 255;
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        tick(5);
        // Fading out takes 18 ticks, so five ticks after the second press leave 13/18, about
        // 0.722.
        assertEquals(1 - 5 / 18f, effectStrength(), 1e-5f);
        // Blue moves linearly from the sky's 242 towards its full-strength value; at 0.722 it sits
        // about 72% of the way there, and the tolerance of 2 covers 8-bit rounding.
        assertEquals(242 + (full - 242) * effectStrength(), sky() & 255, 2);
        tick(13);
        assertEquals(0f, effectStrength());
        assertEquals(SKY, sky());
    }

    @Test
    void runsAtAfterLevelWithTheGuiHiddenAndFollowsAResizedTarget() {
        RenderTarget main = minecraft.m_91385_();
        on(23);
        try {
            minecraft.f_91066_.f_92062_ = true;
            assertTrue(thermal(sky()));
            assertNull(minecraft.lastGui);
            minecraft.f_91066_.f_92062_ = false;
            // The next frame must come back at 320 by 200 and still thermal, so the effect follows
            // the new size rather than the old one.
            main.m_83941_(320, 200, false);
            int[] pixels = frame();
            assertEquals(320 * 200, pixels.length);
            assertTrue(thermal(pixels[0]));
        } finally {
            minecraft.f_91066_.f_92062_ = false;
            main.m_83941_(854, 480, false);
        }
    }

    @Test
    void aBrokenProgramFailsOnceKeepsTheSceneAndRetriesWhenSwitchedOnAgain() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        minecraft.resourceManager.packs.add("broken/");
        try {
            System.setErr(new PrintStream(log, true));
            on(23);
            assertEquals(SKY, sky());
            tick(1);
            assertEquals(SKY, sky());
            System.setErr(err);
            // A split limit of -1 keeps trailing empty pieces, so exactly one logged message gives
            // two pieces.
            assertEquals(2, log.toString().split("Failed to initialize thermal post chain", -1).length); // logged once
            minecraft.resourceManager.packs.remove("broken/");
            tick(1);
            assertEquals(SKY, sky()); // stays off though the program is fine again
            // Only switching off and then on again retries the build, which succeeds here because
            // the pack is gone.
            minecraft.pressKey(GLFW.GLFW_KEY_V);
            tick(1);
            on(23);
            assertTrue(thermal(sky()));
        } finally {
            System.setErr(err);
            minecraft.resourceManager.packs.remove("broken/");
            minecraft.reloadResources();
        }
    }

    @Test
    void aReloadDropsTheChainAndTheNextFrameBuildsItAgain() {
        on(23);
        assertTrue(thermal(sky()));
        minecraft.resourceManager.packs.add("broken/");
        try {
            assertTrue(thermal(sky())); // the chain built before is kept
            // The reload drops the chain, and with the broken pack present the rebuild on the next
            // frame fails, leaving the plain sky.
            minecraft.reloadResources();
            assertEquals(SKY, sky());
            minecraft.resourceManager.packs.remove("broken/");
            // With the pack gone, a reload lets later frames build the chain again with no key
            // press, unlike the failure in the previous test.
            minecraft.reloadResources();
            tick(23);
            assertTrue(thermal(sky()));
        } finally {
            minecraft.resourceManager.packs.remove("broken/");
            minecraft.reloadResources();
        }
    }
}
