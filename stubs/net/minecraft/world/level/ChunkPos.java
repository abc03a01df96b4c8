// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }

    public BlockPos getMiddleBlockPosition(int y) {
        return new BlockPos(getMinBlockX() + 7, y, getMinBlockZ() + 7);
    }
}
