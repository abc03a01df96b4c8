package net.dorvario.dreamdimensions.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A feature which has a frequency to grow a tree of glass on the surface in a chunk.
 * It scans each column downwards for the highest non-air block, and puts a glass trunk with a green
 * stained glass canopy on top of it.
 * A tree is not placed on the border of the chunk, so its canopy stays inside the chunk.
 */
public class GlassTreeFeature extends Feature<NoneFeatureConfiguration> {

    private static final int MAX_TREE_HEIGHT = 300;
    private static final int MIN_TREE_HEIGHT = -64;
    private static final int TRUNK_HEIGHT = 3;
    private static final double TREE_FREQUENCY = 0.002;

    public GlassTreeFeature(Codec<NoneFeatureConfiguration> pCodec) {
        super(pCodec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();

        for (int x = 1; x < 15; ++x) {
            for (int z = 1; z < 15; ++z) {
                BlockPos columnPos = origin.offset(x, 0, z);
                for (int y = MAX_TREE_HEIGHT; y >= MIN_TREE_HEIGHT; --y) {
                    BlockPos groundPos = columnPos.atY(y);
                    if (level.getBlockState(groundPos).isAir()) {
                        continue;
                    }
                    // Only the topmost block of a column is a candidate, with one draw per column.
                    if (context.random().nextFloat() < TREE_FREQUENCY) {
                        placeGlassTree(level, groundPos.above());
                    }
                    break;
                }
            }
        }
        return true;
    }

    private void placeGlassTree(WorldGenLevel level, BlockPos pos) {
        for (int y = 0; y < TRUNK_HEIGHT; ++y) {
            level.setBlock(pos.above(y), Blocks.GLASS.defaultBlockState(), 3);
        }
        // A 3x3 canopy on top of the trunk, topped by one more block in the middle.
        for (int x = -1; x <= 1; ++x) {
            for (int z = -1; z <= 1; ++z) {
                level.setBlock(pos.offset(x, TRUNK_HEIGHT, z), Blocks.GREEN_STAINED_GLASS.defaultBlockState(), 3);
            }
        }
        level.setBlock(pos.above(TRUNK_HEIGHT + 1), Blocks.GREEN_STAINED_GLASS.defaultBlockState(), 3);
    }
}
