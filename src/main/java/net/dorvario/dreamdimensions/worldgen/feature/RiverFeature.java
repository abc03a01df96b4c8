/*
 * Lays out rivers one block below a fixed surface height by thresholding 2D simplex noise near
 * zero, so each river follows a zero contour of the noise across chunk borders. For each column of
 * the 16×16 area at the placement origin, a river column gets a water block and may also get a
 * blue bed sunk beneath it or an oak boat on top, each rolled from the context's random source.
 * The noise seed is a constant, so the river layout is the same in every world.
 */
package net.dorvario.dreamdimensions.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;
import net.dorvario.dreamdimensions.worldgen.BedProbability;

public class RiverFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * The constant seed ignores the world seed, and the field is static, so every placement
     * samples the same noise.
     */
    public static final SimplexNoise NOISE = new SimplexNoise(new WorldgenRandom(new LegacyRandomSource(42L)));
    /**
     * Rivers hang off this height: water at -61, beds at -62, and boats at -60, which is the top
     * face of the water block.
     */
    public static final int SURFACE_Y = -60;

    /**
     * Scales block coordinates into noise space, so one noise unit spans 200 blocks; x=400 samples
     * at 2.0.
     */
    public static final double RIVER_FREQUENCY = 0.005;

    /**
     * This is a threshold on |n|, not a block count. Columns whose noise lies in (-0.3, 0.3)
     * become river, so raising it widens every river.
     */
    public static final double RIVER_WIDTH = 0.3;

    /**
     * A per-river-column chance, rolled separately from the bed chance.
     */
    private static final double BOAT_FREQUENCY = 0.0005;

    private static final double BED_FREQUENCY = BedProbability.BLUE;

    public RiverFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        var level = context.level();
        var origin = context.origin();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                var pos = origin.offset(x, 0, z);

                double n = NOISE.getValue(pos.getX() * RIVER_FREQUENCY, pos.getZ() * RIVER_FREQUENCY);

                if (Math.abs(n) < RIVER_WIDTH) {
                    level.setBlock(pos.atY(SURFACE_Y - 1), Blocks.WATER.defaultBlockState(), 2);
                    if (context.random().nextFloat() < BED_FREQUENCY) {
                        // nextFloat()*4 lies in [0, 4), so the cast yields 0 to 3, one of the four
                        // horizontal directions.
                        Direction direction = Direction.from2DDataValue((int) (context.random().nextFloat() * 4.0f));

                        BlockPos headPos = pos.atY(SURFACE_Y - 2);
                        // The foot goes one block behind the head, matching a bed whose head lies
                        // in its FACING direction.
                        BlockPos footPos = headPos.relative(direction.getOpposite());

                        // Both cells are cleared first, so the foot check in placeBlueBed finds
                        // air.
                        level.setBlock(headPos, Blocks.AIR.defaultBlockState(), 2);
                        level.setBlock(footPos, Blocks.AIR.defaultBlockState(), 2);

                        placeBlueBed(level, headPos, footPos, direction);
                    }
                    if(context.random().nextFloat() < BOAT_FREQUENCY) {
                        Boat boat = new Boat(EntityType.OAK_BOAT, level.getLevel(), () -> Items.OAK_BOAT);
                        if (boat != null) {
                            // The boat is centred in the column at SURFACE_Y, resting on the water
                            // block at SURFACE_Y - 1.
                            boat.setPos(pos.getX() + 0.5, SURFACE_Y, pos.getZ() + 0.5);
                            boat.setYRot(context.random().nextFloat() * 360.0F);
                            level.addFreshEntity(boat);
                        }
                    }

                }

            }
        }

        // Reports success whether or not any river column was found.
        return true;
    }

    /**
     * Writes both bed halves with the same facing and full updates, but only when the foot cell is
     * water or air; the head cell is not checked.
     */
    private void placeBlueBed(WorldGenLevel level, BlockPos headPos, BlockPos footPos, Direction direction) {

        if (level.getBlockState(footPos).is(Blocks.WATER) || level.getBlockState(footPos).isAir()) {

            level.setBlock(headPos,
                Blocks.BLUE_BED.defaultBlockState()
                    .setValue(BedBlock.PART, BedPart.HEAD)
                    .setValue(BedBlock.FACING, direction),
                Block.UPDATE_ALL);

            level.setBlock(footPos,
                Blocks.BLUE_BED.defaultBlockState()
                    .setValue(BedBlock.PART, BedPart.FOOT)
                    .setValue(BedBlock.FACING, direction),
                Block.UPDATE_ALL);
        }
    }
}
