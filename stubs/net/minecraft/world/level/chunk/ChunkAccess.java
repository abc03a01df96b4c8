// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** One chunk of a level: X and Z are taken within the chunk, as the game masks them. */
public class ChunkAccess {
    private final Level level;
    private final ChunkPos pos;

    public ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    private BlockPos inLevel(BlockPos local) {
        return new BlockPos(pos.getMinBlockX() + (local.getX() & 15), local.getY(), pos.getMinBlockZ() + (local.getZ() & 15));
    }

    public BlockState getBlockState(BlockPos local) {
        return level.getBlockState(inLevel(local));
    }

    public void setBlockState(BlockPos local, BlockState state, int flags) {
        level.setBlock(inLevel(local), state, flags);
    }

    public void setBlockState(BlockPos local, BlockState state) {
        setBlockState(local, state, 3);
    }
}
