// Stand-in for Minecraft's GuiGraphics: keeps each fill and each drawn text for the host to read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int argb) {
    }

    public record Text(String text, int x, int y, int argb) {
    }

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        fills.add(new Fill(x1, y1, x2, y2, argb));
    }

    /**
     * Nothing is drawn and the shadow flag is ignored.
     */
    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        texts.add(new Text(text.getString(), x, y, argb));
        return x + font.m_92852_(text);
    }
}
