/*
 * Attaches structure templates to one another at connector blocks and queues their unused
 * connectors for later growth. scanAndCache must run for a template first. It records each
 * connector's template-relative position and facing in a shared static map, and the other methods
 * read that map by connector index. placeConnectedChild moves a parent connector into world space
 * and turns the child so its connector faces back at it. It then checks that the space is empty
 * and inside a Y band, places the template, queues the child's other connectors in
 * ACTIVE_CONNECTORS and clears both connector blocks to open the doorway. Each queued entry also
 * carries the index of the mall_level exit its branch grew from.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class MallJigsawSystem {

    // Maps each structure ID to ALL of its connectors
    public record ConnectorInfo(BlockPos pos, Direction facing) {}
    /**
     * Template-relative connector lists keyed by template id, filled only by scanAndCache; the
     * order of each list fixes the connector indices used everywhere else.
     */
    private static final Map<Identifier, List<ConnectorInfo>> STRUCTURE_CONNECTORS = new HashMap<>();
    public record PendingGeneration(BlockPos parentOrigin, Rotation parentRotation, Identifier parentId, int exitIdx, int originatingMallExitIdx) {}
    /**
     * Exits waiting to be grown; registerExits is the only code here that appends, and nothing in
     * this class removes entries. Iterating it gives a snapshot, so entries added during a loop
     * are not seen by that loop.
     */
    public static final CopyOnWriteArrayList<PendingGeneration> ACTIVE_CONNECTORS = new CopyOnWriteArrayList<>();

    /**
     * Inclusive Y band for the shrunk box tested in isAreaClear; a child reaching outside it is
     * rejected.
     */
    private static int minMallPlaceY = -40;
    private static int maxMallPlaceY = 280;


    /**
     * The template is read at BlockPos.ZERO with default settings, so stored positions are
     * unrotated offsets from the template origin. A connector without HORIZONTAL_FACING counts as
     * NORTH. A missing template leaves the map unchanged, and a rescan replaces the old list.
     */
    public static void scanAndCache(StructureTemplateManager manager, Identifier id, Block connectorBlock) {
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

    public static MallJigsawSystem.PlacementResult placeConnectedChild(ServerLevel level, Identifier parentId, BlockPos parentOrigin, Rotation parentRotation, Identifier childId, int parentConnectorIdx, int childConnectorIdx, int originatingMallExitIdx) {
        List<ConnectorInfo> parentConns = STRUCTURE_CONNECTORS.get(parentId);
        List<ConnectorInfo> childConns = STRUCTURE_CONNECTORS.get(childId);

        // Missing scan data or an index at or past the end gives null before anything in the world
        // changes.
        if (parentConns == null || childConns == null || parentConnectorIdx >= parentConns.size() || childConnectorIdx >= childConns.size()) {
            return null;
        }

        ConnectorInfo pConn = parentConns.get(parentConnectorIdx);
        ConnectorInfo cConn = childConns.get(childConnectorIdx);

        // Rotate the connector around the template origin, then shift it by the parent's origin to
        // get its world block.
        BlockPos pWorldPos = StructureTemplate.transform(pConn.pos(), Mirror.NONE, parentRotation, BlockPos.ZERO).offset(parentOrigin);
        Direction pWorldFacing = parentRotation.rotate(pConn.facing());

        Rotation childRotation = getRotationToFace(cConn.facing(), pWorldFacing.getOpposite());
        BlockPos rotatedChildRelativePos = StructureTemplate.transform(cConn.pos(), Mirror.NONE, childRotation, BlockPos.ZERO);

        // The child origin puts the child's connector on the block just beyond the parent's. E.g.
        // a parent connector at (10,64,5) facing EAST and a child connector at (0,1,3) facing WEST
        // give rotation NONE and origin (11,64,5) minus (0,1,3) = (11,63,2).
        BlockPos childOrigin = pWorldPos.relative(pWorldFacing).subtract(rotatedChildRelativePos);

        Optional<StructureTemplate> templateOpt = level.getStructureManager().get(childId);
        if (templateOpt.isPresent()) {
            StructureTemplate template = templateOpt.get();

            // Blocked or out-of-band space yields null with nothing placed, and the parent
            // connector stays in the world.
            if (!isAreaClear(level, childOrigin, new BlockPos(template.getSize()),childRotation)) {
                return null;
            }

            StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(childRotation).setMirror(Mirror.NONE);
            template.placeInWorld(level, childOrigin, childOrigin, settings, level.getRandom(), 2);

            registerExits(childId, childOrigin, childRotation, childConnectorIdx, originatingMallExitIdx);

            // Air is written after placement because placeInWorld writes the connector blocks
            // back; the child cell below equals pWorldPos.relative(pWorldFacing).
            level.setBlock(pWorldPos, Blocks.AIR.defaultBlockState(), 3);
            BlockPos cWorldPos = StructureTemplate.transform(cConn.pos(), Mirror.NONE, childRotation, BlockPos.ZERO).offset(childOrigin);
            level.setBlock(cWorldPos, Blocks.AIR.defaultBlockState(), 3);
            return new PlacementResult(childOrigin, childRotation);
        }
        return null;
    }

    /**
     * Queues every connector except entryIdx; an entryIdx outside the list, such as -1, queues all
     * of them.
     */
    public static void registerExits(Identifier id, BlockPos origin, Rotation rotation, int entryIdx, int originatingMallExitIdx) {
        if (id.getPath().contains("facade")) return; // Facades are dead ends

        List<MallJigsawSystem.ConnectorInfo> conns = STRUCTURE_CONNECTORS.get(id);
        if (conns == null) return;

        Identifier mallId = Identifier.fromNamespaceAndPath("dreamdimensions", "mall_level");

        for (int i = 0; i < conns.size(); i++) {
            if (i != entryIdx) {
                // A mall_level structure records each exit as its own origin index, while any
                // other structure passes on the index it inherited, so a whole branch shares the
                // mall exit it grew from.
                int passedOriginIdx = id.equals(mallId) ? i : originatingMallExitIdx;
                ACTIVE_CONNECTORS.add(new PendingGeneration(origin, rotation, id, i, passedOriginIdx));
            }
        }
    }

    public static boolean isAreaClear(ServerLevel level, BlockPos origin, BlockPos size, Rotation rotation) {
        BlockPos p1 = origin;
        // p2 uses the full size, not size minus one, so it lies one block past the far corner.
        BlockPos p2 = StructureTemplate.transform(new BlockPos(size), Mirror.NONE, rotation, BlockPos.ZERO).offset(origin);

        int minX = Math.min(p1.getX(), p2.getX());
        int maxX = Math.max(p1.getX(), p2.getX());
        int minY = Math.min(p1.getY(), p2.getY());
        int maxY = Math.max(p1.getY(), p2.getY());
        int minZ = Math.min(p1.getZ(), p2.getZ());
        int maxZ = Math.max(p1.getZ(), p2.getZ());

        // After the one-block shrink on every side, size (5,4,7) with rotation NONE at origin
        // (0,0,0) checks x 1..4, y 1..3, z 1..6.
        minX += 1;
        maxX -= 1;
        minZ += 1;
        maxZ -= 1;

        minY += 1;
        maxY -= 1;

        // This band test runs before the footprint test, so even a thin structure is refused
        // outside the band.
        if (minY < minMallPlaceY || maxY > maxMallPlaceY) {
            return false;
        }

        // A footprint one block or less across after shrinking, e.g. a side of size 2 giving 1..1,
        // counts as clear without reading any block; Y plays no part here.
        if (maxX <= minX || maxZ <= minZ) {
            return true;
        }

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        // Any non-air block, fluids included, rejects the area; the cost grows with the box
        // volume.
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

    // ==========================================
    // Rotation Helper
    // ==========================================
    public static Rotation getRotationToFace(Direction current, Direction target) {
        // 2D values run SOUTH 0, WEST 1, NORTH 2, EAST 3, one clockwise quarter turn apart; adding
        // 4 keeps the difference non-negative before the modulo. E.g. NORTH to EAST gives
        // (3-2+4)%4 = 1, CLOCKWISE_90.
        int steps = (target.get2DDataValue() - current.get2DDataValue() + 4) % 4;
        return switch (steps) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    public static List<MallJigsawSystem.ConnectorInfo> getConnectors(Identifier id) {
        // A known id returns the cached list itself, so changing it changes the cache; an unknown
        // id gets a new empty list.
        return STRUCTURE_CONNECTORS.getOrDefault(id, new ArrayList<>());
    }

    // Calculates a connector's world position for the given origin and rotation.
    public static BlockPos getConnectorWorldPos(BlockPos origin, Rotation rotation, Identifier structureId, int connectorIdx) {
        List<ConnectorInfo> conns = STRUCTURE_CONNECTORS.get(structureId);

        // Null for an unknown id or an index at or past the end; otherwise the same transform as
        // placeConnectedChild.
        if (conns != null && connectorIdx < conns.size()) {
            ConnectorInfo conn = conns.get(connectorIdx);

            return StructureTemplate.transform(conn.pos(), Mirror.NONE, rotation, BlockPos.ZERO).offset(origin);
        }
        return null;
    }
}
