// Stand-in for Minecraft's BlockState: light emission, air, fluid, occlusion and collision shape.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(String name, int lightEmission, boolean air, FluidState fluid, boolean canOcclude,
        VoxelShape collisionShape) {
    public int getLightEmission(BlockGetter level, BlockPos pos) {
        return lightEmission;
    }

    public boolean m_60795_() {
        return air;
    }

    public FluidState m_60819_() {
        return fluid;
    }

    public boolean m_60815_() {
        return canOcclude;
    }

    public VoxelShape m_60768_(BlockGetter level, BlockPos pos) {
        return collisionShape;
    }
}
