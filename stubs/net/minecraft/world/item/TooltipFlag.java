// Stand-in for Minecraft's TooltipFlag; the host passes NORMAL.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
