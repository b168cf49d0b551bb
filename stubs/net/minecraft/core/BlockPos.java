// Stand-in for Minecraft's BlockPos, with its mutable form and the game's packing into a long.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274446_(Position position) {
        return new BlockPos((int) Math.floor(position.m_7096_()), (int) Math.floor(position.m_7098_()),
                (int) Math.floor(position.m_7094_()));
    }

    /**
     * This stub always makes a new copy, while Minecraft's BlockPos returns itself here.
     */
    public BlockPos m_7949_() {
        return new BlockPos(x, y, z);
    }

    /** 26 bits of x, 26 bits of z and 12 bits of y, as the game packs a position. */
    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
