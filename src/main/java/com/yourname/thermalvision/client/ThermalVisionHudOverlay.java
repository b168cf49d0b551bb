/*
 * Draws the thermal HUD after the hotbar overlay, and only while the client state is active. It
 * draws faint horizontal scanlines every four pixels and a dark rounded vignette that fades inward
 * from each edge. It also draws a header bar holding three labels laid out left to right. The
 * use-time label is rebuilt only when its whole-second value changes, so no new component is made
 * every frame.
 */
package com.yourname.thermalvision.client;

import com.yourname.thermalvision.common.ThermalVisionConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;

public final class ThermalVisionHudOverlay {
    private static final int SCANLINE_ARGB = 0x12000000;
    private static final int TEXT_ARGB = 0xFFB7E6FF;
    private static final int HEADER_ARGB = 0x8A020812;
    private static final int VIGNETTE_ARGB = 0xEA000000;
    private static final int VIGNETTE_CURVE_STEPS = 72;
    private static final int STATUS_GAP = 16;
    private static final Component THERMAL_LABEL = Component.m_237115_("hud.thermal_vision.label");
    private static final Component RANGE_LABEL = Component.m_237110_("hud.thermal_vision.range",
            ThermalVisionConfig.CHUNKS_IN_RANGE);
    /**
     * -1 never equals a computed seconds value, so the first render always builds a real label.
     */
    private static int cachedSeconds = -1;
    private static Component cachedUseTimeLabel = Component.m_237110_("hud.thermal_vision.use_time", 0);

    private ThermalVisionHudOverlay() {
    }

    public static void render(RenderGuiOverlayEvent.Post event) {
        if (!ClientThermalVisionState.isActive()) {
            return;
        }

        // The post event fires once per overlay, so gating on one overlay type draws the HUD once
        // per frame.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();

        // Draws one-pixel translucent lines at y = 0, 4, 8, and so on, until reaching the screen
        // height.
        for (int y = 0; y < height; y += 4) {
            graphics.m_280509_(0, y, width, y + 1, SCANLINE_ARGB);
        }

        drawRoundedVignette(graphics, width, height);
        drawStatusText(minecraft, graphics, width);
    }

    private static void drawRoundedVignette(GuiGraphics graphics, int width, int height) {
        // Insets are at least 96 and 72 pixels. On a 960x540 GUI, width/5 = 192 and height/4 = 135
        // are used instead.
        int maxHorizontalInset = Math.max(96, width / 5);
        int maxVerticalInset = Math.max(72, height / 4);

        for (int step = 0; step < VIGNETTE_CURVE_STEPS; step++) {
            // Step s draws a one-pixel strip at distance s from each edge. Progress runs from 0 to
            // 1 over 72 steps, and alpha falls quadratically from 234 to 0. The inset grows with
            // sqrt(progress), which rounds the corners. At step 0 the strip spans the whole edge
            // at alpha 234; at step 71 it is fully transparent.
            float progress = step / (float) (VIGNETTE_CURVE_STEPS - 1);
            float curve = (float) Math.sqrt(progress);
            int alpha = Math.min(255, (int) (234.0F * (1.0F - progress) * (1.0F - progress)));
            int color = alpha << 24;
            int xInset = Math.round(maxHorizontalInset * curve);
            int yInset = Math.round(maxVerticalInset * curve);

            graphics.m_280509_(xInset, step, width - xInset, step + 1, color);
            graphics.m_280509_(xInset, height - step - 1, width - xInset, height - step, color);
            graphics.m_280509_(step, yInset, step + 1, height - yInset, color);
            graphics.m_280509_(width - step - 1, yInset, width - step, height - yInset, color);
        }
    }

    private static void drawStatusText(Minecraft minecraft, GuiGraphics graphics, int width) {
        // Rounds ticks up to whole seconds at 20 ticks per second: 21 ticks gives (21+19)/20 = 2,
        // 20 gives 1, and 0 gives 0.
        int seconds = Math.max(0, (ClientThermalVisionState.remainingTicks() + 19) / 20);
        if (seconds != cachedSeconds) {
            cachedSeconds = seconds;
            cachedUseTimeLabel = Component.m_237110_("hud.thermal_vision.use_time", seconds);
        }

        graphics.m_280509_(0, 0, width, 18, HEADER_ARGB);

        int x = 8;
        graphics.m_280614_(minecraft.f_91062_, THERMAL_LABEL, x, 6, TEXT_ARGB, false);
        // Each label starts after the previous label's measured width plus a 16-pixel gap.
        x += minecraft.f_91062_.m_92852_(THERMAL_LABEL) + STATUS_GAP;
        graphics.m_280614_(minecraft.f_91062_, cachedUseTimeLabel, x, 6, TEXT_ARGB, false);
        x += minecraft.f_91062_.m_92852_(cachedUseTimeLabel) + STATUS_GAP;
        graphics.m_280614_(minecraft.f_91062_, RANGE_LABEL, x, 6, TEXT_ARGB, false);
    }
}
