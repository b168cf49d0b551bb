// Stand-in for Minecraft's TextureManager: textures are named by location and not uploaded here.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
