// Stand-in for Forge's VanillaGuiOverlay: a few of the vanilla overlays, in drawing order.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CROSSHAIR("crosshair"), HOTBAR("hotbar"), PLAYER_HEALTH("player_health"), EXPERIENCE_BAR("experience_bar");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.type = new NamedGuiOverlay(new ResourceLocation(id));
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
