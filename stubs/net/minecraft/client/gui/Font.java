// Stand-in for Minecraft's Font: every character is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public static final int CHARACTER_WIDTH = 6;

    /**
     * Every character counts 6 wide; the game measures each glyph.
     */
    public int m_92852_(FormattedText text) {
        return text.getString().length() * CHARACTER_WIDTH;
    }
}
