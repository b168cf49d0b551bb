// Stand-in for Minecraft's Block: only the full-cube test is used.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    public static boolean m_49916_(VoxelShape shape) {
        return shape == VoxelShape.FULL;
    }
}
