// Stand-in for Minecraft's Blocks: the block states that the stand-in's levels hold.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final BlockState AIR = new BlockState("air", 0, true, FluidState.EMPTY, false, VoxelShape.EMPTY);
    public static final BlockState STONE = new BlockState("stone", 0, false, FluidState.EMPTY, true, VoxelShape.FULL);
    public static final BlockState STONE_SLAB = new BlockState("stone_slab", 0, false, FluidState.EMPTY, true, VoxelShape.PARTIAL);
    public static final BlockState GLOWSTONE = new BlockState("glowstone", 15, false, FluidState.EMPTY, true, VoxelShape.FULL);
    public static final BlockState TORCH = new BlockState("torch", 14, false, FluidState.EMPTY, false, VoxelShape.EMPTY);
    public static final BlockState LAVA = new BlockState("lava", 15, false, new FluidState(true), false, VoxelShape.EMPTY);
    /**
     * Emits 7 here, where Minecraft's lamp emits 15 when lit and 0 when unlit.
     */
    public static final BlockState REDSTONE_LAMP = new BlockState("redstone_lamp", 7, false, FluidState.EMPTY, true, VoxelShape.FULL);

    private Blocks() {
    }
}
