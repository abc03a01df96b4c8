// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** A pool template placed at its position, turned by its rotation about that position. */
public class PoolElementStructurePiece extends StructurePiece {
    private final StructureTemplate template;
    private final BlockPos position;

    public PoolElementStructurePiece(StructureTemplate template, BlockPos position, Rotation rotation, BoundingBox box) {
        super(null, 0, box);
        this.template = template;
        this.position = position;
        this.rotation = rotation;
    }

    /**
     * This stub saves nothing of its own, so the tag holds only the base fields; the game's piece
     * also stores its position, rotation and pool element.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
        template.placeInWorld(level, position, pivot, new StructurePlaceSettings().setRotation(rotation), random, 2);
    }

    @Override
    public BlockPos getLocatorPosition() {
        return position;
    }
}
