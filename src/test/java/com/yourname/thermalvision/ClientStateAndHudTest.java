/*
 * Checks the client's side of thermal vision: the state set by the server-to-client packet, the
 * toggle sound and the looping hum, the per-tick fade of the post-processing strength, the reset
 * on world changes, and the HUD overlay. Most tests feed a state straight into
 * ClientNetworkHandlers.handleThermalState through packet(), with no server round trip. They read
 * results from the sound manager's playing list, the local player's played sounds and the last
 * GuiGraphics. Each test starts right after HostTestBase joins a world, and the second test shows
 * that joining clears all of this state.
 */
package com.yourname.thermalvision;

import static org.junit.jupiter.api.Assertions.*;

import com.yourname.thermalvision.client.ClientNetworkHandlers;
import com.yourname.thermalvision.client.ClientThermalVisionState;
import com.yourname.thermalvision.client.ThermalVisionPostProcessor;
import com.yourname.thermalvision.network.SetThermalVisionS2CPacket;
import com.yourname.thermalvision.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientStateAndHudTest extends HostTestBase {
    /**
     * These are the per-tick fade steps: strength rises by 1/23 each client tick while active and
     * falls by 1/18 while off, so it takes 23 ticks to reach 1 and 18 ticks to empty.
     */
    private static final float IN = 1F / 23F, OUT = 1F / 18F;

    /**
     * Applies a state as if the server had sent it, so no server tick is needed.
     */
    private void packet(boolean on, int ticks) {
        ClientNetworkHandlers.handleThermalState(new SetThermalVisionS2CPacket(on, ticks, 0));
    }

    private List<SoundInstance> playing() {
        return minecraft.m_91106_().playing;
    }

    private static float fade() {
        return ThermalVisionPostProcessor.effectStrength();
    }

    /**
     * One client tick must move the fade by exactly step; the 1e-6 tolerance absorbs float
     * rounding.
     */
    private void tickFade(float step) {
        float before = fade();
        minecraft.tick();
        assertEquals(before + step, fade(), 1E-6F);
    }

    @Test
    void onPlaysToggleOnceStartsFollowingHumCountsDownFadesAndStops() {
        minecraft.serverPlayer.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.THERMAL_GOGGLES.get()));
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        // One server tick and one client tick turn the goggles on, play the toggle sound once and
        // start the hum.
        tick(1);
        LocalPlayer player = minecraft.f_91074_;
        SoundEvent on = new SoundEvent(new ResourceLocation("thermal_vision", "thermal_goggles_on"));
        assertEquals(List.of(new LocalPlayer.PlayedSound(on, 0.14875F, 1F)), player.playedSounds);
        assertEquals(1, playing().size());
        AbstractSoundInstance hum = (AbstractSoundInstance) playing().get(0);
        assertEquals("thermal_goggles_loop", hum.sound.location().path());
        assertEquals(0.0595F, hum.getVolume());
        assertTrue(hum.isLooping());
        assertEquals(IN, fade(), 1E-6F);
        assertEquals(1200, ClientThermalVisionState.remainingTicks());

        // The player moves before the next tick, and the hum's x reads 5 afterwards, so the hum
        // follows the player.
        player.setPos(5, 0, 0);
        tickFade(IN);
        assertEquals(1199, ClientThermalVisionState.remainingTicks());
        assertEquals(5, hum.getX());

        minecraft.pressKey(GLFW.GLFW_KEY_V);
        // In this single client tick the toggle goes out and the off reply comes back. The
        // assertion expects a net fade change of IN minus OUT, and the hum has already stopped.
        tickFade(IN - OUT);
        assertFalse(ClientThermalVisionState.isActive());
        assertTrue(playing().isEmpty(), "server said off");
        tickFade(-OUT);

        // The client counts a 2-tick grant down by itself: after the first tick the hum still
        // plays, and the second tick reaches 0 and turns everything off.
        packet(true, 2);
        minecraft.tick();
        assertEquals(1, playing().size());
        minecraft.tick();
        assertFalse(ClientThermalVisionState.isActive());
        assertTrue(playing().isEmpty(), "counted down to 0");

        packet(true, 40);
        // Marking the local player removed stops the hum even with 40 ticks left.
        player.removed = true;
        minecraft.tick();
        assertTrue(playing().isEmpty(), "player removed");
        // There are three toggle sounds, one for each off-to-on change: the V press, packet(true,
        // 2) and packet(true, 40).
        assertEquals(3, player.playedSounds.size());
    }

    @Test
    void joinLeaveRespawnAndTickWithoutWorldClearStateHumAndFade() {
        // Map.of has no fixed iteration order, so each pass turns vision on again itself. It also
        // rejoins whenever an action such as leave left no local player, which keeps the actions
        // independent of their order.
        Map<String, Runnable> actions = Map.of("join", minecraft::joinWorld, "leave", minecraft::leaveWorld,
                "respawn", minecraft::respawn, "tick without world", () -> {
                    // Here f_91073_ is nulled for one client tick and then restored, so the world
                    // is back for the next action.
                    var level = minecraft.f_91073_;
                    minecraft.f_91073_ = null;
                    minecraft.tick();
                    minecraft.f_91073_ = level;
                });
        actions.forEach((name, action) -> {
            packet(true, 40);
            minecraft.tick();
            minecraft.tick();
            action.run();
            assertFalse(ClientThermalVisionState.isActive(), name);
            assertEquals(0, ClientThermalVisionState.remainingTicks(), name);
            assertTrue(playing().isEmpty(), name);
            assertEquals(0F, fade(), name);
            if (minecraft.f_91074_ == null) {
                minecraft.joinWorld();
            }
        });
    }

    @Test
    void hudDrawsOneSetAfterHotbarOnlyWhileOnAndShown() {
        minecraft.renderFrame(0F);
        assertEquals(List.of(), minecraft.lastGui.fills);
        assertEquals(List.of(), minecraft.lastGui.texts);

        packet(true, 40);
        minecraft.renderFrame(0F);
        GuiGraphics gui = minecraft.lastGui;
        List<Fill> fills = gui.fills;
        assertEquals(60 + 72 * 4 + 1, fills.size());
        for (int i = 0; i < 60; i++) {
            assertEquals(new Fill(0, 4 * i, 427, 4 * i + 1, 0x12000000), fills.get(i));
        }
        assertEquals(List.of(new Fill(0, 0, 427, 1, 0xEA000000), new Fill(0, 239, 427, 240, 0xEA000000),
                new Fill(0, 0, 1, 240, 0xEA000000), new Fill(426, 0, 427, 240, 0xEA000000)), fills.subList(60, 64));
        // Frame step starts at index 60 + 4 * step, with its top edge at y = step and its third
        // fill, the left edge, at x = step. Step 0 is therefore the border checked above, and step
        // 71 sits 71 pixels in.
        for (int step = 0; step < 72; step++) {
            assertEquals(step, fills.get(60 + 4 * step).y1());
            assertEquals(step, fills.get(62 + 4 * step).x1());
        }
        assertEquals(new Fill(0, 0, 427, 18, 0x8A020812), fills.get(348));
        // 40 remaining ticks show as USE 2s.
        assertEquals(List.of("THERMAL@8,6", "USE 2s@66,6", "RANGE 6 CHUNKS@118,6"),
                gui.texts.stream().map(t -> t.text() + "@" + t.x() + "," + t.y()).toList());

        // With f_92062_ set, the frame yields no GuiGraphics at all. The flag is put back right
        // away because the same client serves every later test.
        minecraft.f_91066_.f_92062_ = true;
        minecraft.renderFrame(0F);
        minecraft.f_91066_.f_92062_ = false;
        assertNull(minecraft.lastGui);
    }

    @Test
    void useTimeRoundsUpToSecondsAndItsLabelIsRebuiltOnlyWhenTheSecondChanges() {
        List<Component> drawn = new ArrayList<>();
        GuiGraphics gui = new GuiGraphics() {
            @Override
            public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
                drawn.add(text);
                return super.m_280614_(font, text, x, y, argb, shadow);
            }
        };
        // Seconds are ticks divided by 20, rounded up: 20 gives 1, 21 gives 2 and 41 gives 3.
        for (int[] ticksSeconds : new int[][] {{1, 1}, {20, 1}, {21, 2}, {40, 2}, {41, 3}}) {
            packet(true, ticksSeconds[0]);
            minecraft.renderFrame(0F);
            assertEquals("USE " + ticksSeconds[1] + "s", minecraft.lastGui.texts.get(1).text(), "" + ticksSeconds[0]);
        }
        // Posting the hotbar Post event draws the overlay into gui, and a client tick follows each
        // draw. The remaining ticks seen by the three draws are 22, 21 and 20, so the labels read
        // 2, 2 and 1 seconds.
        packet(true, 22);
        for (int frame = 0; frame < 3; frame++) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(VanillaGuiOverlay.HOTBAR.type(), gui));
            minecraft.tick();
        }
        assertEquals(List.of("USE 2s", "USE 2s", "USE 1s"), gui.texts.stream().map(t -> t.text())
                .filter(t -> t.startsWith("USE")).toList());
        // Each draw adds three texts, so indices 1, 4 and 7 hold the USE labels. The same
        // Component object is reused while the second stays at 2, and a new one is built when it
        // drops to 1.
        assertSame(drawn.get(1), drawn.get(4));
        assertNotSame(drawn.get(4), drawn.get(7));
    }

    @Test
    void repeatedOnKeepsOneHumAndOneToggleSoundAndOnWithZeroTicksIsOff() {
        // An on packet with zero ticks counts as off: nothing becomes active and no hum starts.
        packet(true, 0);
        assertFalse(ClientThermalVisionState.isActive());
        assertTrue(playing().isEmpty());
        packet(true, 40);
        packet(true, 40);
        minecraft.tick();
        // Further on packets while already on, even after a tick, keep a single hum and add no
        // toggle sound.
        packet(true, 40);
        assertEquals(1, playing().size());
        assertEquals(1, minecraft.f_91074_.playedSounds.size());
        packet(true, 0);
        assertFalse(ClientThermalVisionState.isActive());
        assertTrue(playing().isEmpty());
    }
}
