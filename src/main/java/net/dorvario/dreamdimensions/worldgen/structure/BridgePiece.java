/*
 * Builds one cross-section slice of an arched rainbow bridge. The structure creates one piece per
 * block along the span, and each piece holds its index, the total span, the axis and the shared
 * start position. getBlockPos turns the index and span into a parabolic height above
 * RiverFeature.SURFACE_Y, and isPeakAndThin lowers a lone top block. postProcess then lays a
 * seven-block row of coloured wool across the axis at that height. The four fields are written to
 * NBT and read back under matching keys, so a saved piece rebuilds the same slice.
 */
package net.dorvario.dreamdimensions.worldgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.dorvario.dreamdimensions.worldgen.WorldGen;
import net.dorvario.dreamdimensions.worldgen.feature.RiverFeature;

import org.jspecify.annotations.NonNull;

public class BridgePiece extends StructurePiece {
    /**
     * Slice number along the span, from 0 at startPos to totalSpan at the far bank. It is divided
     * by totalSpan, so totalSpan must be positive; BridgeStructure only builds bridges where both
     * bank distances are at least 1, which gives a span of at least 2.
     */
    private int index;
    private int totalSpan;
    /**
     * True runs the span along X with the deck row spread along Z; false runs the span along Z
     * with the row spread along X.
     */
    private boolean horizontal;
    private BlockPos startPos;

    /**
     * Half-width of the deck row: offsets run from -3 to 3, giving seven blocks, one for each
     * colour.
     */
    private static final int WIDTH = 3;
    private static final int N_RAINBOW_COLORS = 7;


    public BridgePiece(BlockPos startPos, int index, int totalSpan, boolean horizontal) {
        super(WorldGen.BRIDGE_PIECE.get(), 0, createBoundingBox(startPos, index, horizontal));
        this.startPos = startPos;
        this.index = index;
        this.totalSpan = totalSpan;
        this.horizontal = horizontal;
    }

    /**
     * Rebuilds a saved piece using the same keys as addAdditionalSaveData; a missing key falls
     * back to 0 or false.
     */
    public BridgePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(WorldGen.BRIDGE_PIECE.get(), tag);
        this.index = tag.getInt("Index").orElse(0);
        this.totalSpan = tag.getInt("Span").orElse(0);
        this.horizontal = tag.getBoolean("Horizontal").orElse(false);
        this.startPos = new BlockPos(tag.getInt("SX").orElse(0), tag.getInt("SY").orElse(0), tag.getInt("SZ").orElse(0));
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("Index", this.index);
        tag.putInt("Span", this.totalSpan);
        tag.putBoolean("Horizontal", this.horizontal);
        tag.putInt("SX", this.startPos.getX());
        tag.putInt("SY", this.startPos.getY());
        tag.putInt("SZ", this.startPos.getZ());
    }

    /**
     * Centres the box on this slice's column and extends it three blocks out on both horizontal
     * axes, so it covers the full seven-wide row in either orientation; Y is fixed from -64 to 50.
     */
    private static BoundingBox createBoundingBox(BlockPos start, int index, boolean horiz) {
        BlockPos p = horiz ? start.offset(index, 0, 0) : start.offset(0, 0, index);
        return new BoundingBox(p.getX() - 3, -64, p.getZ() - 3, p.getX() + 3, 50, p.getZ() + 3);
    }

    @Override
    public void postProcess(WorldGenLevel pLevel, StructureManager pStructureManager, ChunkGenerator pChunkGenerator, RandomSource pRandom, BoundingBox pOrientationBox, ChunkPos pChunkPos, BlockPos unusedPos) {
        BlockPos finalPos = getBlockPos();

        for (int w = -(WIDTH); w <= (WIDTH); w++) {
            BlockPos widthPos;

            if (horizontal){
                widthPos = new BlockPos(finalPos.getX(), finalPos.getY(), finalPos.getZ() + w);
            }else {
                widthPos = new BlockPos(finalPos.getX() + w, finalPos.getY(), finalPos.getZ());
            }

            BlockState blockstate;
            // Shifts w from -3..3 to 0..6, so the row runs from red at one edge to purple at the
            // other.
            switch ((w + (WIDTH)) % N_RAINBOW_COLORS) {
                case 0: blockstate = Blocks.RED_WOOL.defaultBlockState(); break;
                case 1: blockstate = Blocks.ORANGE_WOOL.defaultBlockState(); break;
                case 2: blockstate = Blocks.YELLOW_WOOL.defaultBlockState(); break;
                case 3: blockstate = Blocks.LIME_WOOL.defaultBlockState(); break;
                case 4: blockstate = Blocks.BLUE_WOOL.defaultBlockState(); break;
                case 5: blockstate = Blocks.CYAN_WOOL.defaultBlockState(); break;
                case 6: blockstate = Blocks.PURPLE_WOOL.defaultBlockState(); break;
                default: blockstate = Blocks.OBSIDIAN.defaultBlockState();
            }

            // The orientation box limits writes to the area being generated in this call, so a row
            // that crosses a chunk edge is placed in parts by separate calls.
            if (pOrientationBox.isInside(widthPos)) {
                pLevel.setBlock(widthPos, blockstate, 2);
            }
        }
    }

    /**
     * Height follows totalSpan·p·(1−p) with p = index/totalSpan, a parabola that is 0 at both ends
     * and about totalSpan/4 at mid-span. For totalSpan 10, index 5 gives 2.5, which rounds to 3,
     * while indices 4 and 6 give 2.4, which rounds to 2. The lone 3 is a one-block peak and is
     * lowered to 2.
     */
    private @NonNull BlockPos getBlockPos() {
        double progress = (double) this.index / this.totalSpan;
        double heightCurve = this.totalSpan * progress * (1.0 - progress);
        int archOffset = (int) Math.round(heightCurve);

        boolean isPeakAndThin = isPeakAndThin(archOffset);

        int startY = RiverFeature.SURFACE_Y;
        BlockPos center = horizontal ? this.startPos.offset(this.index, 0, 0) : this.startPos.offset(0, 0, this.index);

        // A peak only one block wide is lowered by one to flatten the arch top
        if (isPeakAndThin) {
            archOffset--;
        }

        return center.atY(startY + archOffset);
    }

    /**
     * True when archOffset equals the rounded maximum and the slice one step before the middle
     * rounds lower, meaning the peak is a single block. For totalSpan 10 the maximum is 3 and the
     * neighbour at progress 0.4 gives 2, so the check holds. For totalSpan 8 the maximum is 2 and
     * the neighbour at 0.375 gives 1.875, which rounds to 2, so nothing is lowered.
     */
    private boolean isPeakAndThin(int archOffset) {
        double maxCurve = 0.25 * this.totalSpan;
        int maxOffset = (int) Math.round(maxCurve);

        double step = 1.0 / this.totalSpan;
        double neighborProgress = 0.5 - step;
        double neighborCurve = this.totalSpan * neighborProgress * (1.0 - neighborProgress);
        int neighborOffset = (int) Math.round(neighborCurve);

        boolean isOneBlockWide = neighborOffset < maxOffset;

        return (archOffset == maxOffset) && isOneBlockWide;
    }
}
