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
 * A feature which has an exponentially decreasing avg number of spawns per y position.
 * The bottom of the range is y=-61 and the top of the range is y=200.
 * The frequency at y=-61 is BASE_BED_FREQUENCY and is divided by EXPONENT_BASE for every block of increase in y.
 */
public class MineBedFeature extends Feature<NoneFeatureConfiguration> {
    
    /**
     * The chance at y is 0.0002 × 1.02^-(y+61). That gives 0.0002 at y=-61, about half that 35
     * blocks higher, and about 1.2e-6 at y=199.
     */
    private static final double BASE_BED_FREQUENCY = BedProbability.ORANGE;
    private static final double EXPONENT_BASE = 1.02;
    private static final int MIN_BED_Y = -61;
    private static final int MAX_BED_Y = 200;

    public MineBedFeature(Codec<NoneFeatureConfiguration> pCodec) {
        super(pCodec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        
        for (int x = 0; x < 16; ++x) {
            for (int z = 0; z < 16; ++z) {
                // MAX_BED_Y is exclusive, so y runs from -61 to 199: 260 draws per column and
                // 66,560 per chunk. Summed, that expects about 0.01 beds per column, roughly 2.6
                // per chunk.
                for (int y = MIN_BED_Y; y < MAX_BED_Y; ++y) {
                    // Beds replace whatever is at the position with no check for ground. An x or z
                    // of 0 or 15 can put the foot one block outside the chunk.
                    BlockPos pos = origin.offset(x, 0, z).atY(y);

                    // exponential
                    if (context.random().nextFloat() < bedFrequencyExponential(y)) {
                        placeOrangeBed(level, pos, context.random());
                    }
                }
            }
        }
        return true;
    }

    private static double bedFrequencyExponential(int y) {
        // This branch is never reached from place, whose loop starts at MIN_BED_Y. Any other
        // caller below the range gets the base chance.
        if (y < MIN_BED_Y) return BASE_BED_FREQUENCY;
        int distanceToMin = y - MIN_BED_Y;
        return BASE_BED_FREQUENCY * Math.pow(EXPONENT_BASE, -distanceToMin);
    }

    private static double bedFrequencyLinear(int y) {
        double relativePos = (double) (MAX_BED_Y - y) / (MAX_BED_Y - MIN_BED_Y);
        return BASE_BED_FREQUENCY * relativePos;
    }

    private static boolean placeOrangeBed(WorldGenLevel level, BlockPos headPos, RandomSource random) {

        // get the direction of the bed that blends with the world gen random
        Direction dir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        BlockPos footPos = headPos.relative(dir.getOpposite());

        // clear the placement area
        level.setBlock(headPos, Blocks.AIR.defaultBlockState(), 2);
        level.setBlock(footPos, Blocks.AIR.defaultBlockState(), 2);

        boolean headPlaced = level.setBlock(
            headPos,
            Blocks.ORANGE_BED.defaultBlockState()
            .setValue(BedBlock.PART, BedPart.HEAD)
            .setValue(BedBlock.FACING, dir),
            3
        );
        boolean footPlaced = level.setBlock(
            footPos,
            Blocks.ORANGE_BED.defaultBlockState()
            .setValue(BedBlock.PART, BedPart.FOOT)
            .setValue(BedBlock.FACING, dir),
            3
        );
        return headPlaced && footPlaced;
    }
}
