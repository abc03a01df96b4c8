package net.dorvario.dreamdimensions.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.dorvario.dreamdimensions.worldgen.BedProbability;

/**
 * A feature which has a frequency to place a bed on a surface in a chunk.
 * It scans downwards for the highest lit white wool block, and then sets a random direction for the bed with a 
 * lit white wool block underneath.
 * A bed is not placed within 2 blocks of the border of the chunk.
 */
public class CloudBedFeature extends Feature<NoneFeatureConfiguration>{

    /**
     * Columns are scanned from y=380 down to y=241. Because the loop stops at y > MIN_BED_HEIGHT,
     * y=240 itself is never checked.
     */
    private static final int MAX_BED_HEIGHT = 380;
    private static final int MIN_BED_HEIGHT = 240;
    private static final double BED_FREQUENCY = BedProbability.CYAN;

    public CloudBedFeature(Codec<NoneFeatureConfiguration> pCodec) {
        super(pCodec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        // Only the 12x12 interior (x and z from 2 to 13) can get a bed, so the head and foot, one
        // block apart, stay inside the chunk. With wool in every interior column that is 144
        // draws, about 144 × 0.0002 ≈ 0.03 beds per chunk.
        for (int x = 0; x < 16; ++x) {
            for (int z = 0; z < 16; ++z) {
                // find the highest lit white wool block within the range, scanning from the top
                BlockPos columnPos = origin.offset(x, 0, z);
                int y = MAX_BED_HEIGHT;
                while (y > MIN_BED_HEIGHT) {
                    BlockPos checkPos = columnPos.atY(y);
                    BlockState state = level.getBlockState(checkPos);
                    if (!state.is(net.dorvario.dreamdimensions.thing.Block.LIT_WHITE_WOOL.get())) {
                        --y;
                        continue;
                    }

                    // A random draw is taken only for interior columns holding wool, so the
                    // terrain changes how many draws each chunk uses.
                    if (
                        (x > 1) &&
                        (x < 14) &&
                        (z > 1) &&
                        (z < 14) &&
                        (context.random().nextFloat() < BED_FREQUENCY)
                    ) {
                        placeCyanBed(level, checkPos.above(), random);
                    }
                    // Stop at the topmost wool block whether or not a bed was placed. Lower wool
                    // in the column is never a candidate.
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Lays wool under both halves so the foot, which may sit past the cloud's edge, has support,
     * then clears both spots before placing the bed. place ignores the result.
     */
    private boolean placeCyanBed(WorldGenLevel level, BlockPos headPos, RandomSource random) {

        // get the direction of the bed that blends with the world gen random
        Direction dir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        // FACING points from foot to head, so the foot is one block against the facing direction.
        BlockPos footPos = headPos.relative(dir.getOpposite());

        // put wool underneath and clear the placement area
        level.setBlock(
            headPos.below(),
            net.dorvario.dreamdimensions.thing.Block.LIT_WHITE_WOOL.get().defaultBlockState(),
            3
        );
        level.setBlock(
            footPos.below(),
            net.dorvario.dreamdimensions.thing.Block.LIT_WHITE_WOOL.get().defaultBlockState(),
            3
        );
        // Flag 2 sends the change to clients without neighbour updates. The bed placements use 3,
        // which also notifies neighbours.
        level.setBlock(headPos, Blocks.AIR.defaultBlockState(), 2);
        level.setBlock(footPos, Blocks.AIR.defaultBlockState(), 2);
        boolean headPlaced = level.setBlock(
            headPos,
            Blocks.CYAN_BED.defaultBlockState()
            .setValue(BedBlock.PART, BedPart.HEAD)
            .setValue(BedBlock.FACING, dir),
            3
        );
        boolean footPlaced = level.setBlock(
            footPos,
            Blocks.CYAN_BED.defaultBlockState()
            .setValue(BedBlock.PART, BedPart.FOOT)
            .setValue(BedBlock.FACING, dir),
            3
        );
        return headPlaced && footPlaced;
    }
}
