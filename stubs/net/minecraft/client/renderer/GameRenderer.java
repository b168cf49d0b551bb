// Stand-in for Minecraft's GameRenderer: the game's own shaders are not here, so this one is null.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private GameRenderer() {
    }

    public static ShaderInstance m_172835_() {
        return null;
    }
}
