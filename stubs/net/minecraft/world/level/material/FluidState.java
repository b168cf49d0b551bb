// Stand-in for Minecraft's FluidState: only whether the block holds a fluid.
package net.minecraft.world.level.material;

public record FluidState(boolean fluid) {
    public static final FluidState EMPTY = new FluidState(false);

    public boolean m_76178_() {
        return !fluid;
    }
}
