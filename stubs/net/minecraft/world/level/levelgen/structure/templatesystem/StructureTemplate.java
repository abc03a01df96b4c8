// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

/** A box of blocks at template-local positions. */
public class StructureTemplate {
    private final Vec3i size;
    private final List<StructureBlockInfo> blocks;

    public StructureTemplate(Vec3i size, List<StructureBlockInfo> blocks) {
        this.size = size;
        this.blocks = blocks;
    }

    public Vec3i getSize() {
        return size;
    }

    /** Turns a position about the pivot by quarter turns clockwise seen from above. */
    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.getX(), y = pos.getY(), z = pos.getZ(), px = pivot.getX(), pz = pivot.getZ();
        return switch (rotation) {
            case NONE -> pos;
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
        };
    }

    /** The same turn for a point: a block spans one unit, so the point keeps its place within the turned block. */
    public static Vec3 transform(Vec3 pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        double x = pos.x, y = pos.y, z = pos.z;
        int px = pivot.getX(), pz = pivot.getZ();
        return switch (rotation) {
            case NONE -> pos;
            case CLOCKWISE_90 -> new Vec3(px + pz + 1 - z, y, pz - px + x);
            case CLOCKWISE_180 -> new Vec3(px + px + 1 - x, y, pz + pz + 1 - z);
            case COUNTERCLOCKWISE_90 -> new Vec3(px - pz + z, y, px + pz + 1 - x);
        };
    }

    /** A block as placed: moved by the settings' turn about their pivot, then by the offset, its facing turned too. */
    private static StructureBlockInfo placed(StructureBlockInfo info, BlockPos offset, StructurePlaceSettings settings) {
        return new StructureBlockInfo(transform(info.pos(), settings.mirror, settings.rotation, settings.rotationPivot).offset(offset),
                info.state().rotate(settings.rotation), info.nbt());
    }

    /** The box the template fills when placed at the offset with these settings. */
    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos offset) {
        BlockPos a = transform(BlockPos.ZERO, settings.mirror, settings.rotation, settings.rotationPivot).offset(offset);
        BlockPos b = transform(new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1), settings.mirror, settings.rotation, settings.rotationPivot).offset(offset);
        return new BoundingBox(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }

    public List<StructureBlockInfo> filterBlocks(BlockPos offset, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> found = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (info.state().is(block)) found.add(placed(info, offset, settings));
        }
        return found;
    }

    public boolean placeInWorld(WorldGenLevel level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        for (StructureBlockInfo info : blocks) {
            StructureBlockInfo target = placed(info, offset, settings);
            level.setBlock(target.pos(), target.state(), flags);
            if (info.nbt() != null && level.getBlockEntity(target.pos()) != null) level.getBlockEntity(target.pos()).loadWithComponents(info.nbt());
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}
}
