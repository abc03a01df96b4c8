/*
 * Decorates a 16 by 16 area at the fixed height y=96 with rare palm trees, mushrooms and lime
 * beds. Each column that passes isGoodSpot gets at most one placement. The palm roll goes first,
 * the mushroom roll runs only if that fails, and the bed roll runs only if both fail, each drawing
 * a fresh float from the context's random.
 */
package net.dorvario.dreamdimensions.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.dorvario.dreamdimensions.worldgen.BedProbability;

public class PalmFeature extends Feature<NoneFeatureConfiguration> {

    private static final int SURFACE_Y = 96;
    /**
     * This is a chance per suitable column, so a chunk where all 256 columns pass expects 256
     * times 0.0001 = 0.0256 palms, about one per 39 such chunks.
     */
    private static final double PALM_FREQUENCY = 0.0001;
    private static final double MUSHROOM_FREQUENCY = 0.0001;
    /**
     * Rolled only after the palm and mushroom rolls both fail, so the effective chance per column
     * is 0.000032 times (1 - 0.0001) squared, a hair under BedProbability.LIME.
     */
    private static final double BED_FREQUENCY = BedProbability.LIME;

    public PalmFeature(Codec<NoneFeatureConfiguration> pCodec) {
        super(pCodec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        
        for (int x = 0; x < 16; ++x) {
            for (int z = 0; z < 16; ++z) {
                // atY discards the origin's height, so y=96 is always where the trunk base, stem
                // base or bed head goes, whatever y the placement supplies.
                BlockPos pos = origin.offset(x, 0, z).atY(SURFACE_Y);

                if (isGoodSpot(level, pos)){
                    // place the tree
                    if (context.random().nextFloat() < PALM_FREQUENCY) {
                        placePalm(level, pos);
                    }

                    // place the mushroom
                    else if (context.random().nextFloat() < MUSHROOM_FREQUENCY) {
                        placeMushroom(level, pos);
                    }

                    // place the bed
                    else if (context.random().nextFloat() < BED_FREQUENCY) {
                        placeLimeBed(level, pos, context.random());
                    }
                }

                
            }
        }

        return true;
    }

    /**
     * Builds a three-log trunk from pos to pos+2, a plus-shaped leaf layer at y+3 and one leaf at
     * y+4. PERSISTENT keeps the leaves from decaying by distance to logs.
     */
    private void placePalm(WorldGenLevel level, BlockPos pos){
        level.setBlock(pos, Blocks.JUNGLE_LOG.defaultBlockState(), 3);
        level.setBlock(pos.above(), Blocks.JUNGLE_LOG.defaultBlockState(), 3);
        level.setBlock(pos.above(2), Blocks.JUNGLE_LOG.defaultBlockState(), 3);
        level.setBlock(pos.above(3), Blocks.JUNGLE_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true), 3);
        level.setBlock(pos.offset(-1,3,0), Blocks.JUNGLE_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true), 3);
        level.setBlock(pos.offset(1,3,0), Blocks.JUNGLE_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true), 3);
        level.setBlock(pos.offset(0,3,-1), Blocks.JUNGLE_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true), 3);
        level.setBlock(pos.offset(0,3,1), Blocks.JUNGLE_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true), 3);
        level.setBlock(pos.above(4), Blocks.JUNGLE_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true), 3);
    }

    /**
     * The 3 by 3 cap at y+3 covers exactly the area isGoodSpot just found to be air, so within one
     * column's pass the cap replaces only air.
     */
    private void placeMushroom(WorldGenLevel level, BlockPos pos){
        level.setBlock(pos, Blocks.MUSHROOM_STEM.defaultBlockState(), 3);
        level.setBlock(pos.above(), Blocks.MUSHROOM_STEM.defaultBlockState(), 3);
        level.setBlock(pos.above(2), Blocks.MUSHROOM_STEM.defaultBlockState(), 3);
        
        for (int x = -1; x <= 1; ++x) {
            for (int z = -1; z <= 1; ++z) {
                level.setBlock(pos.offset(x, 3, z), Blocks.RED_MUSHROOM_BLOCK.defaultBlockState(), 3);
            }
        }
    }

    /**
     * A spot passes when the block below is not air and the 3 by 3 layer three blocks up is all
     * air. For example, open ground under sky passes, but the same column under an overhang at
     * y=99 fails. pos itself and the rows at y+1, y+2 and y+4 are not checked.
     */
    private static boolean isGoodSpot(WorldGenLevel level, BlockPos pos) {
        if (level.getBlockState(pos.below()).isAir()) {
            return false;
        }
        for (int x = -1; x <= 1; ++x) {
            for (int z = -1; z <= 1; ++z) {
                if (!level.getBlockState(pos.offset(x, 3, z)).isAir()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The foot goes one block back from the head, against the facing. A bed facing north has its
     * foot one block south, a cell isGoodSpot never examined. Returns true only if both halves
     * were set; place ignores the result.
     */
    private boolean placeLimeBed(WorldGenLevel level, BlockPos headPos, RandomSource random) {

        // get the direction of the bed that blends with the world gen random
        Direction dir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        BlockPos footPos = headPos.relative(dir.getOpposite());

        // clear the placement area
        level.setBlock(headPos, Blocks.AIR.defaultBlockState(), 2);
        level.setBlock(footPos, Blocks.AIR.defaultBlockState(), 2);

        boolean headPlaced = level.setBlock(
            headPos,
            Blocks.LIME_BED.defaultBlockState()
            .setValue(BedBlock.PART, BedPart.HEAD)
            .setValue(BedBlock.FACING, dir),
            3
        );
        boolean footPlaced = level.setBlock(
            footPos,
            Blocks.LIME_BED.defaultBlockState()
            .setValue(BedBlock.PART, BedPart.FOOT)
            .setValue(BedBlock.FACING, dir),
            3
        );
        return headPlaced && footPlaced;
    }
}
