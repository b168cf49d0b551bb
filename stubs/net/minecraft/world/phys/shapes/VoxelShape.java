// Stand-in for Minecraft's VoxelShape: whether the shape is a full cube, none or partial.
package net.minecraft.world.phys.shapes;

public enum VoxelShape {
    EMPTY, PARTIAL, FULL
}
