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
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected int genDepth;
    protected BoundingBox boundingBox;
    protected Rotation rotation = Rotation.NONE;

    /**
     * This stub ignores the type argument, and createTag writes no id for it; the game's piece
     * keeps its type and saves that type's id in the tag.
     */
    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getInt("GD").orElse(0), new BoundingBox(
                tag.getInt("BBMinX").orElseThrow(), tag.getInt("BBMinY").orElseThrow(), tag.getInt("BBMinZ").orElseThrow(),
                tag.getInt("BBMaxX").orElseThrow(), tag.getInt("BBMaxY").orElseThrow(), tag.getInt("BBMaxZ").orElseThrow()));
    }

    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("GD", genDepth);
        tag.putInt("BBMinX", boundingBox.minX());
        tag.putInt("BBMinY", boundingBox.minY());
        tag.putInt("BBMinZ", boundingBox.minZ());
        tag.putInt("BBMaxX", boundingBox.maxX());
        tag.putInt("BBMaxY", boundingBox.maxY());
        tag.putInt("BBMaxZ", boundingBox.maxZ());
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                     RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot);

    public BoundingBox getBoundingBox() { return boundingBox; }
    public Rotation getRotation() { return rotation; }

    public BlockPos getLocatorPosition() {
        return boundingBox.getCenter();
    }
}
