/*
 * Grows rooms from connector blocks with the same alignment steps as MallJigsawSystem, plus two
 * behaviours of its own. scanAndCache must run first to fill the shared connector map.
 * placeConnectedChild then turns a child template to meet a parent connector, and if the space is
 * taken it walls the parent's doorway with quartz instead of placing anything. A placed child has
 * its other connectors queued in ACTIVE_CONNECTORS unless it is a hallway. Its junction blocks are
 * turned to air, and purple beds are scattered at random on sturdy floor inside its bounds.
 */
package net.dorvario.dreamdimensions.worldgen.jigsaw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.dorvario.dreamdimensions.worldgen.BedProbability;

public class PoolJigsawSystem {

    // List of ALL connectors in a structure
    public record ConnectorInfo(BlockPos pos, Direction facing) {}
    /**
     * Template-relative connectors per template id, filled only by scanAndCache; the order of each
     * list fixes the connector indices used everywhere else.
     */
    private static final Map<Identifier, List<ConnectorInfo>> STRUCTURE_CONNECTORS = new HashMap<>();
    public record PendingGeneration(BlockPos parentOrigin, Rotation parentRotation, Identifier parentId, int exitIdx) {}
    /**
     * Exits waiting to be grown; only registerExits appends here, nothing in this class removes
     * entries, and iteration sees a snapshot.
     */
    public static final CopyOnWriteArrayList<PendingGeneration> ACTIVE_CONNECTORS = new CopyOnWriteArrayList<>();

    // Scans a template for connector blocks and caches them
    public static void scanAndCache(StructureTemplateManager manager, Identifier id, Block connectorBlock) {
        // Positions are unrotated offsets from the template origin. Connectors without
        // HORIZONTAL_FACING count as NORTH, and a missing template leaves the map unchanged.
        manager.get(id).ifPresent(template -> {
            List<StructureTemplate.StructureBlockInfo> foundBlocks =
                    template.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), connectorBlock);

            List<ConnectorInfo> connectors = new ArrayList<>();
            for (StructureTemplate.StructureBlockInfo info : foundBlocks) {
                Direction dir = info.state().hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                        ? info.state().getValue(BlockStateProperties.HORIZONTAL_FACING)
                        : Direction.NORTH;
                // Store ALL found connectors
                connectors.add(new ConnectorInfo(info.pos(), dir));
            }
            STRUCTURE_CONNECTORS.put(id, connectors);
        });
    }

    public record PlacementResult(BlockPos origin, Rotation rotation) {}

    // Places a child structure attached to the given parent connector
    public static PoolJigsawSystem.PlacementResult placeConnectedChild(ServerLevel level, Identifier parentId, BlockPos parentOrigin, Rotation parentRotation, Identifier childId, int parentConnectorIdx, int childConnectorIdx) {
        List<ConnectorInfo> parentConns = STRUCTURE_CONNECTORS.get(parentId);
        List<ConnectorInfo> childConns = STRUCTURE_CONNECTORS.get(childId);

        // Missing scan data or an index at or past the end gives null before any world change.
        if (parentConns == null || childConns == null || parentConnectorIdx >= parentConns.size() || childConnectorIdx >= childConns.size()) {
            return null;
        }

        ConnectorInfo pConn = parentConns.get(parentConnectorIdx);
        ConnectorInfo cConn = childConns.get(childConnectorIdx);

        // World position and facing of the parent connector under the parent's rotation.
        BlockPos pWorldPos = StructureTemplate.transform(pConn.pos(), Mirror.NONE, parentRotation, BlockPos.ZERO).offset(parentOrigin);
        Direction pWorldFacing = parentRotation.rotate(pConn.facing());

        // The rotation that turns the child connector to face back at the parent.
        Rotation childRotation = getRotationToFace(cConn.facing(), pWorldFacing.getOpposite());
        BlockPos rotatedChildRelativePos = StructureTemplate.transform(cConn.pos(), Mirror.NONE, childRotation, BlockPos.ZERO);

        // This origin puts the child's connector on the block just beyond the parent's. E.g. a
        // parent connector at (10,64,5) facing EAST and a child connector at (0,1,3) facing WEST
        // give rotation NONE and origin (11,64,5) minus (0,1,3) = (11,63,2).
        BlockPos childOrigin = pWorldPos.relative(pWorldFacing).subtract(rotatedChildRelativePos);

        Optional<StructureTemplate> templateOpt = level.getStructureManager().get(childId);
        if (templateOpt.isPresent()) {
            StructureTemplate template = templateOpt.get();

            if (!isAreaClear(level, childOrigin, new BlockPos(template.getSize()), childRotation)) {
                // A blocked child leaves a dead end: a quartz wall 2 wide and 3 high starts at the
                // parent connector, overwriting it. It extends clockwise of the connector's facing
                // for hallway parents and counter-clockwise otherwise. Nothing is queued and null
                // is returned.
                Direction expandDir = parentId.getPath().contains("hallway") ? pWorldFacing.getClockWise() : pWorldFacing.getCounterClockWise();
                for (int wide = 0; wide < 2; wide++) {
                    for (int high = 0; high < 3; high++) {
                        level.setBlock(pWorldPos.relative(expandDir, wide).above(high), Blocks.QUARTZ_BLOCK.defaultBlockState(), 3);
                    }
                }
                return null;
            }

            StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(childRotation).setMirror(Mirror.NONE);

            // Place the room!
            template.placeInWorld(level, childOrigin, childOrigin, settings, level.getRandom(), 2);

            // Register its exits
            registerExits(childId, childOrigin, childRotation, childConnectorIdx);

            // Erase the junction connectors
            level.setBlock(pWorldPos, Blocks.AIR.defaultBlockState(), 3);
            // Air is written after placement because placeInWorld puts the connector blocks back.
            // This cell is the block just beyond pWorldPos, and since it is cleared before beds
            // are scattered, it can receive a bed.
            BlockPos cWorldPos = StructureTemplate.transform(cConn.pos(), Mirror.NONE, childRotation, BlockPos.ZERO).offset(childOrigin);
            level.setBlock(cWorldPos, Blocks.AIR.defaultBlockState(), 3);

            // Scatter beds!
            scatterBeds(level, childOrigin, new BlockPos(template.getSize()), childRotation);
            return new PlacementResult(childOrigin, childRotation);
        }

        return null;
    }

    /**
     * Per-cell chance, compared with nextFloat in [0,1), that a bed is attempted.
     */
    private static final double BED_PROBABILITY = BedProbability.PURPLE;

    /**
     * Walks every block of the placed room in y, x, z order, rolls once per cell and places a bed
     * only where canPlaceBedAt allows.
     */
    private static void scatterBeds(ServerLevel level, BlockPos origin, BlockPos size, Rotation rotation) {
        // Transform the far corner block of the room to get the accurate AABB after rotation
        BlockPos p2 = StructureTemplate.transform(size.offset(-1, -1, -1), Mirror.NONE, rotation, BlockPos.ZERO).offset(origin);

        // Unlike in isAreaClear, size minus one makes p2 the last block of the room: size (5,4,7)
        // with rotation NONE at (0,0,0) gives x 0..4, y 0..3, z 0..6.
        int minX = Math.min(origin.getX(), p2.getX());
        int maxX = Math.max(origin.getX(), p2.getX());
        int minY = Math.min(origin.getY(), p2.getY());
        int maxY = Math.max(origin.getY(), p2.getY());
        int minZ = Math.min(origin.getZ(), p2.getZ());
        int maxZ = Math.max(origin.getZ(), p2.getZ());

        RandomSource random = level.getRandom();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // Both corners are blocks of the room, so the bounds are inclusive.
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    pos.set(x, y, z);

                    // The roll comes first, so one random value is drawn for every cell whether or
                    // not a bed fits.
                    if (random.nextFloat() < BED_PROBABILITY) {
                        // z rises in the inner loop, so after a bed is placed its foot at z+1
                        // makes the next cell fail the air check.
                        if (canPlaceBedAt(level, pos)) {
                            placeBed(level, pos);
                        }
                    }
                }
            }
        }
    }

    /**
     * The bed faces NORTH, so the head sits at pos and the foot one block south at z+1.
     */
    private static boolean canPlaceBedAt(ServerLevel level, BlockPos pos) {
        BlockPos headPos = pos;
        BlockPos footPos = pos.south(); // Facing NORTH

        // Both blocks must physically be air
        if (!level.getBlockState(headPos).isAir() || !level.getBlockState(footPos).isAir()) {
            return false;
        }

        BlockState floorHead = level.getBlockState(headPos.below());
        BlockState floorFoot = level.getBlockState(footPos.below());

        // Each half needs a floor that is not fluid, LIGHT or air, and whose top face is sturdy.
        if (isInvalidFloor(floorHead) || isInvalidFloor(floorFoot)) {
            return false;
        }

        return floorHead.isFaceSturdy(level, headPos.below(), Direction.UP) &&
                floorFoot.isFaceSturdy(level, footPos.below(), Direction.UP);
    }

    private static boolean isInvalidFloor(BlockState state) {
        // A non-empty fluid state rejects waterlogged blocks as well as plain liquids; LIGHT is
        // checked explicitly because it is not air.
        if (!state.getFluidState().isEmpty()) return true;
        if (state.is(Blocks.LIGHT)) return true;
        return state.isAir();
    }

    /**
     * setBlock writes only the state it is given, so both halves are set with matching PART and
     * FACING; flag 3 also notifies neighbours.
     */
    private static void placeBed(ServerLevel level, BlockPos pos) {
        BlockState footState = Blocks.PURPLE_BED.defaultBlockState()
                .setValue(BedBlock.PART, BedPart.FOOT)
                .setValue(BedBlock.FACING, Direction.NORTH);

        BlockState headState = Blocks.PURPLE_BED.defaultBlockState()
                .setValue(BedBlock.PART, BedPart.HEAD)
                .setValue(BedBlock.FACING, Direction.NORTH);

        // Place foot first, then head
        level.setBlock(pos.south(), footState, 3);
        level.setBlock(pos, headState, 3);
    }

    // Dead end for hallways
    public static void registerExits(Identifier id, BlockPos origin, Rotation rotation, int entryIdx) {
        if (id.getPath().contains("hallway")) return; // Hallways are single-entry dead ends

        List<ConnectorInfo> conns = STRUCTURE_CONNECTORS.get(id);
        if (conns == null) return;

        for (int i = 0; i < conns.size(); i++) {
            if (i != entryIdx) {
                ACTIVE_CONNECTORS.add(new PendingGeneration(origin, rotation, id, i));
            }
        }
    }

    // Ensure spawn clarity check
    private static boolean isAreaClear(ServerLevel level, BlockPos origin, BlockPos size, Rotation rotation) {
        BlockPos p1 = origin;
        // p2 uses the full size, so the box ends one past the far corner before the one-block
        // shrink. Size (5,4,7) with rotation NONE at the origin checks x 1..4, y 1..3, z 1..6, and
        // the shrunk Y range must stay within 10..200.
        BlockPos p2 = StructureTemplate.transform(new BlockPos(size), Mirror.NONE, rotation, BlockPos.ZERO).offset(origin);

        int minX = Math.min(p1.getX(), p2.getX());
        int maxX = Math.max(p1.getX(), p2.getX());
        int minY = Math.min(p1.getY(), p2.getY());
        int maxY = Math.max(p1.getY(), p2.getY());
        int minZ = Math.min(p1.getZ(), p2.getZ());
        int maxZ = Math.max(p1.getZ(), p2.getZ());

        // Shrink the AABB by 1 block on all sides.
        minX += 1;
        maxX -= 1;
        minZ += 1;
        maxZ -= 1;
        minY += 1;
        maxY -= 1;

        // Absolute Y-bound failsafe
        if (minY < 10 || maxY > 200) {
            return false;
        }

        // Too small to check: treat as clear
        if (maxX <= minX || maxZ <= minZ) {
            return true;
        }

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        // Any non-air block, fluids included, marks the area as blocked.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    mutable.set(x, y, z);
                    if (!level.getBlockState(mutable).isAir()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public static Rotation getRotationToFace(Direction current, Direction target) {
        // 2D values run SOUTH 0, WEST 1, NORTH 2, EAST 3, one clockwise quarter turn apart; adding
        // 4 keeps the difference non-negative. E.g. EAST to SOUTH gives (0-3+4)%4 = 1,
        // CLOCKWISE_90.
        int steps = (target.get2DDataValue() - current.get2DDataValue() + 4) % 4;
        return switch (steps) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    public static List<PoolJigsawSystem.ConnectorInfo> getConnectors(Identifier id) {
        // A known id returns the cached list itself, so changing it changes the cache; an unknown
        // id gets a new empty list.
        return STRUCTURE_CONNECTORS.getOrDefault(id, new ArrayList<>());
    }
}
