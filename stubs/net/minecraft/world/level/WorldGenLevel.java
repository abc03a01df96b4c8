// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface WorldGenLevel extends LevelHeightAccessor {
    BlockState getBlockState(BlockPos pos);

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    BlockEntity getBlockEntity(BlockPos pos);

    boolean addFreshEntity(Entity entity);

    int getHeight(Heightmap.Types type, int x, int z);

    RandomSource getRandom();

    ServerLevel getLevel();
}
