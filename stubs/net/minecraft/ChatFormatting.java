// Stand-in for Minecraft's ChatFormatting: the colours that text is styled with.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only six of the game's formatting codes.
     */
    DARK_AQUA, GRAY, RED, GOLD, YELLOW, WHITE
}
