/*
 * Client-side Forge handlers that drive thermal vision each tick and frame. At the end of each
 * tick, state is reset when there is no player or level. Otherwise the local state ticks and a
 * toggle packet goes to the server for each queued key press. Logging in, logging out and player
 * clone each reset the state. Every level render stage runs pipeline preparation and the world
 * renderer. The HUD overlay draws after the hotbar, and the final thermal frame is produced from
 * the GUI pre-render hook and, under one condition, at the after-level stage.
 */
package com.yourname.thermalvision.client;

import com.yourname.thermalvision.ThermalVision;
import com.yourname.thermalvision.client.render.ThermalVisionRenderPipeline;
import com.yourname.thermalvision.network.ModNetworking;
import com.yourname.thermalvision.network.ToggleThermalVisionC2SPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ThermalVision.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ThermalVisionClientEvents {
    private ThermalVisionClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // A missing player or level means nothing can be shown, so state is cleared every such
        // tick instead of being counted down.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            ClientThermalVisionState.reset();
            return;
        }

        ClientThermalVisionState.tick();

        // Looping until the key mapping returns false sends one toggle packet per buffered press
        // rather than one per tick.
        while (ThermalVisionKeybinds.TOGGLE_THERMAL_VISION.get().m_90859_()) {
            ModNetworking.sendToServer(new ToggleThermalVisionC2SPacket());
        }
    }

    @SubscribeEvent
    public static void onClientLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        ClientThermalVisionState.reset();
    }

    @SubscribeEvent
    public static void onClientLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientThermalVisionState.reset();
    }

    @SubscribeEvent
    public static void onClientPlayerClone(ClientPlayerNetworkEvent.Clone event) {
        ClientThermalVisionState.reset();
    }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        ThermalVisionHudOverlay.render(event);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        renderFinalThermalFrame(event.getPartialTick());
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        ThermalVisionRenderPipeline.prepareFrame(event);
        ThermalVisionWorldRenderer.render(event);

        Minecraft minecraft = Minecraft.m_91087_();
        // Only at the after-level stage, with the checked option flag set and no screen open, is
        // the final frame also drawn from here.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL
                && minecraft.f_91066_.f_92062_
                && minecraft.f_91080_ == null) {
            renderFinalThermalFrame(event.getPartialTick());
        }
    }

    /**
     * The post processor runs before the pipeline's composite step, so composite sees the main
     * target after the thermal result has been copied onto it.
     */
    private static void renderFinalThermalFrame(float partialTick) {
        ThermalVisionPostProcessor.render(partialTick);
        ThermalVisionRenderPipeline.composite(partialTick);
    }
}
