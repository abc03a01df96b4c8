/*
 * Places a rainbow bridge across a river found by sampling RiverFeature's noise near each chunk's
 * centre. findGenerationPoint picks a river point, chooses an axis with a chunk-seeded random, and
 * scans both ways with isLand to find each bank. It then returns a stub that adds one BridgePiece
 * per block from bank to bank, and each piece computes its own height. CODEC and type() tie the
 * structure to its registration in WorldGen.
 */
package net.dorvario.dreamdimensions.worldgen.structure;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.dorvario.dreamdimensions.worldgen.WorldGen;
import net.dorvario.dreamdimensions.worldgen.feature.RiverFeature;

public class BridgeStructure extends Structure {

    public static final MapCodec<BridgeStructure> CODEC = simpleCodec(BridgeStructure::new);
    /**
     * Bank search limit: distances 1 to 119 are tested, and a bank farther away leaves that side
     * at 0, which cancels the bridge.
     */
    private static final int SCAN_DEPTH = 120;

    public BridgeStructure(StructureSettings pSettings) {
        super(pSettings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        BlockPos center = context.chunkPos().getMiddleBlockPosition(RiverFeature.SURFACE_Y);

        // Look for a river point near the chunk centre
        BlockPos riverPoint = null;
        // Tests a 5×5 grid at offsets −8, −4, 0, 4 and 8 on each axis, with X as the outer loop.
        // The first point whose noise is within 0.25 of zero is kept, and both breaks stop the
        // search there.
        for (int ox = -8; ox <= 8; ox += 4) {
            for (int oz = -8; oz <= 8; oz += 4) {
                BlockPos checkPos = center.offset(ox, 0, oz);
                double n = RiverFeature.NOISE.getValue(checkPos.getX() * RiverFeature.RIVER_FREQUENCY, checkPos.getZ() * RiverFeature.RIVER_FREQUENCY);

                if (Math.abs(n) < 0.25) {
                    riverPoint = checkPos;
                    break;
                }
            }

            if (riverPoint != null) break;
        }

        if (riverPoint == null) return Optional.empty();

        // Seeding from the world seed and the chunk coordinates makes the axis choice the same
        // every time this chunk is evaluated.
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0));
        random.setLargeFeatureSeed(context.seed(), context.chunkPos().x(), context.chunkPos().z());

        boolean horizontal = random.nextBoolean();
        int left = 0, right = 0;

        for (int i = 1; i < SCAN_DEPTH; i++) {
            if (this.isLand(riverPoint, i, horizontal, true)) {
                left = i;
                break;
            }
        }

        for (int i = 1; i < SCAN_DEPTH; i++) {
            if (this.isLand(riverPoint, i, horizontal, false)) {
                right = i;
                break;
            }
        }

        // Zero means no land was found on that side, since distances start at 1; a bridge needs
        // both banks.
        if (left != 0 && right != 0) {
            int totalSpan = left + right;
            // isLand with neg set steps west or north, so startPos is the bank on that side.
            BlockPos startPos = horizontal ? riverPoint.west(left) : riverPoint.north(left);

            return Optional.of(new GenerationStub(startPos, (builder) -> {
                // The loop is inclusive: left 3 and right 4 give totalSpan 7 and eight pieces,
                // from index 0 at the west or north bank to index 7 on the opposite bank.
                for (int i = 0; i <= totalSpan; i++) {
                    builder.addPiece(new BridgePiece(startPos, i, totalSpan, horizontal));
                }
            }));
        }

        return Optional.empty();
    }

    /**
     * Samples the river noise dist blocks along the chosen axis, in the negative direction when
     * neg is set; a point counts as land when its absolute noise is at least RIVER_WIDTH.
     */
    private boolean isLand(BlockPos pos, int dist, boolean horizontal, boolean neg) {
        int d = neg ? -dist : dist;
        BlockPos check = horizontal ? pos.east(d) : pos.south(d);
        double n = RiverFeature.NOISE.getValue(check.getX() * RiverFeature.RIVER_FREQUENCY, check.getZ() * RiverFeature.RIVER_FREQUENCY);
        return Math.abs(n) >= RiverFeature.RIVER_WIDTH;
    }

    @Override
    public StructureType<?> type() {
        return WorldGen.BRIDGE.get();
    }
}
