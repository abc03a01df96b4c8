/*
 * Tests the dreams' structure systems: the cozy house's teleport cobblestone, which copies the
 * house into the yellow void, the pool and mall jigsaw growth driven by player ticks, the sealing
 * of blocked exits, and the rotation, connector and area helpers. Templates are built in code as
 * obsidian floors with oak stairs as connectors; add registers them in the server's structure
 * manager and scans them into the matching jigsaw cache. A test places a template, queues its
 * exits, then posts a player tick near them so the systems grow the next pieces. Both static
 * connector queues are cleared before each test so counts start from zero.
 */
package net.dorvario.dreamdimensions;

import static net.minecraft.core.Direction.*;
import static net.minecraft.world.level.block.Rotation.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.dorvario.dreamdimensions.dimension.Dimension;
import net.dorvario.dreamdimensions.example.OneNight;
import net.dorvario.dreamdimensions.thing.Block;
import net.dorvario.dreamdimensions.worldgen.jigsaw.MallJigsawSystem;
import net.dorvario.dreamdimensions.worldgen.jigsaw.PoolJigsawSystem;

class StructuresTest {
    @BeforeEach
    void clearQueues() {
        // The queues are static and would otherwise carry entries from one test into the next.
        PoolJigsawSystem.ACTIVE_CONNECTORS.clear();
        MallJigsawSystem.ACTIVE_CONNECTORS.clear();
    }

    private static Identifier id(String path) { return Identifier.fromNamespaceAndPath("dreamdimensions", path); }
    private static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    private static BlockState floor() { return Blocks.OBSIDIAN.defaultBlockState(); }
    private static BlockState stair(Direction facing) { return Blocks.OAK_STAIRS.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing); }

    private static StructureTemplate template(int sx, int sz, int... stairs) {
        return template(floor(), sx, sz, stairs);
    }

    /** sx by 4 by sz: obsidian floor at y 1 but the middle block, oak stairs at y 2 (x, z pairs) facing out of their walls. */
    private static StructureTemplate template(BlockState middle, int sx, int sz, int... stairs) {
        List<StructureTemplate.StructureBlockInfo> blocks = new ArrayList<>();
        for (int x = 0; x < sx; x++) {
            // The middle block is (sx / 2, sz / 2): (2, 2) for a 5 by 5, (4, 4) for a 9 by 9.
            for (int z = 0; z < sz; z++) blocks.add(new StructureTemplate.StructureBlockInfo(at(x, 1, z), x == sx / 2 && z == sz / 2 ? middle : floor(), null));
        }
        for (int i = 0; i < stairs.length; i += 2) {
            int x = stairs[i], z = stairs[i + 1];
            // z is checked before x, so a stair at z 0 faces north even at x 0; corner stairs
            // therefore count as north or south walls.
            var facing = z == 0 ? NORTH : z == sz - 1 ? SOUTH : x == 0 ? WEST : EAST;
            blocks.add(new StructureTemplate.StructureBlockInfo(at(x, 2, z), stair(facing), null));
        }
        return new StructureTemplate(at(sx, 4, sz), blocks);
    }

    /**
     * Sets the position and tickCount, then posts one post-tick event; the pool test uses tick 7
     * as off the twenty-tick beat and 20 and 40 as on it.
     */
    private static ServerPlayer tick(ServerPlayer player, double x, double y, double z, int tickCount) {
        player.setPos(x, y, z);
        // tickCount is set directly so the test picks which beat the handlers see.
        player.tickCount = tickCount;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        return player;
    }

    private static ServerPlayer tick(ServerLevel level, double x, double y, double z, int tickCount) {
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        return tick(player, x, y, z, tickCount);
    }

    private static void place(ServerLevel level, String id, BlockPos origin) {
        // Places at the origin with default settings, meaning no rotation, and flag 2, which sends
        // the changes to clients.
        level.getStructureManager().get(id(id)).orElseThrow().placeInWorld(level, origin, origin, new StructurePlaceSettings(), level.getRandom(), 2);
    }

    private static void add(MinecraftServer server, String path, StructureTemplate template, boolean mall) {
        server.getStructureManager().register(id(path), template);
        // Scanning with OAK_STAIRS marks the stairs as the template's connectors in that system's
        // cache.
        if (mall) MallJigsawSystem.scanAndCache(server.getStructureManager(), id(path), Blocks.OAK_STAIRS);
        else PoolJigsawSystem.scanAndCache(server.getStructureManager(), id(path), Blocks.OAK_STAIRS);
    }

    /** Every room n square, so any draw lands the same. */
    private static void poolTemplates(MinecraftServer server, int n) {
        // A 3 by 4 hallway with stairs at (1, 0) facing north and (1, 3) facing south.
        add(server, "oak_simple_hallway", template(3, 4, 1, 0, 1, 3), false);
        for (String room : new String[]{"oak_big_pool_room", "oak_tall_room", "oak_staircase_room", "oak_junction_room"}) {
            // Each room has stairs at the middle of its north and south walls; for n 127 they sit
            // at x 63, z 0 and z 126.
            add(server, room, template(n, n, n / 2, 0, n / 2, n - 1), false);
        }
    }

    /** Alike facades; every backroom 9 square but the lime one, 3 square. */
    private static void mallTemplates(MinecraftServer server) {
        // A 9 square level with three east stairs at x 8 and three west stairs at x 0, on z 2, 4
        // and 6.
        add(server, "mall_level", template(9, 9, 8, 2, 8, 4, 8, 6, 0, 2, 0, 4, 0, 6), true);
        // The inter mall has one west stair at (0, 4) and one east stair at (8, 4).
        add(server, "inter_mall", template(9, 9, 0, 4, 8, 4), true);
        for (String colour : new String[]{"black", "light_blue", "lime", "magenta", "orange"}) {
            add(server, "facade_" + colour, template(3, 3, 0, 1, 2, 1), true);
            // Facades have a west and an east stair on row z 1; the lime backroom's only stair is
            // at (0, 1), the others' at (0, 4).
            add(server, "backroom_" + colour, colour.equals("lime") ? template(3, 3, 0, 1) : template(9, 9, 0, 4), true);
        }
    }

    @Test
    void theCobblestoneOfAHouseYellowGeneratedCopiesItIntoTheVoidWithItsTurnAndMovesThePlayerIn() {
        MinecraftServer server = OneNight.startServer();
        ServerLevel yellow = server.getLevel(Dimension.YELLOW_DIMENSION);
        ServerLevel theVoid = server.getLevel(Dimension.YELLOW_VOID_DIMENSION);
        var cobblestone = Block.COZY_HOUSE_TELEPORT_COBBLESTONE.get();
        // The stair at (0, 2, 1) facing west shows the turn.
        server.getStructureManager().register(id("cozy_house"), template(cobblestone.defaultBlockState(), 5, 5, 0, 1));
        // Finds the structure set that holds the house and asks its placement for the chunk the
        // house may start in, for seed 0 around chunk (12, 0).
        Structure house = server.registryAccess().lookupOrThrow(Registries.STRUCTURE).getOptional(id("cozy_house")).orElseThrow();
        ChunkPos chunk = server.structureSets().stream().filter(set -> set.structures().contains(house)).findFirst().orElseThrow()
                .placement().getPotentialStructureChunk(0L, 12, 0);
        // Once its chunk generates, the house stands at the chunk's corner, its bottom layer in the grass, turned about the corner.
        BlockPos corner = at(chunk.getMinBlockX(), -60, chunk.getMinBlockZ()), cobble = null, stair = null;
        // Reading a block forces the chunk to generate, so the house stands before the scan.
        yellow.getBlockState(corner);
        // Scans five blocks out each way and two up from y -60, keeping the last cobblestone and
        // the last stair found.
        for (BlockPos pos : BlockPos.betweenClosed(corner.offset(-5, 0, -5), corner.offset(5, 2, 5))) {
            if (yellow.getBlockState(pos).is(cobblestone)) cobble = pos.immutable();
            if (yellow.getBlockState(pos).is(Blocks.OAK_STAIRS)) stair = pos.immutable();
        }
        Direction turned = yellow.getBlockState(stair).getValue(BlockStateProperties.HORIZONTAL_FACING);
        // The house was placed turned, so its stair no longer faces west as in the template.
        assertNotEquals(WEST, turned);
        // An obsidian block seven blocks west and north of the cobblestone and two below it, plus
        // a dropped diamond near the copy, are both expected gone after the trip.
        theVoid.setBlock(cobble.offset(-7, -2, -7), floor(), 3);
        ItemEntity dropped = new ItemEntity(theVoid, cobble.getX() + 6.5, cobble.getY() + 1, cobble.getZ() + 6.5, new ItemStack(Items.DIAMOND));
        theVoid.addFreshEntity(dropped);

        // At x + 1.25 the player stands on the block east of the cobblestone, so it stays in
        // yellow.
        ServerPlayer player = tick(yellow, cobble.getX() + 1.25, cobble.getY() + 1, cobble.getZ() + 0.75, 1);
        assertSame(yellow, player.level(), "off the cobblestone");
        // A lone cobblestone 40 blocks out is not part of a generated house and must not teleport.
        yellow.setBlock(corner.offset(40, 0, 40), cobblestone.defaultBlockState(), 3);
        assertSame(yellow, tick(player, corner.getX() + 40.5, -59, corner.getZ() + 40.5, 2).level(), "outside the house");
        // Now standing on the cobblestone itself, at tick 3.
        tick(player, cobble.getX() + 0.25, cobble.getY() + 1, cobble.getZ() + 0.75, 3);

        assertSame(theVoid, player.level());
        assertEquals(floor(), theVoid.getBlockState(player.blockPosition().below()));
        BlockPos copied = null;
        for (BlockPos pos : BlockPos.betweenClosed(cobble.offset(0, 2, 0), cobble.offset(4, 2, 4))) {
            if (theVoid.getBlockState(pos).is(Blocks.OAK_STAIRS)) copied = pos.immutable();
        }
        // The copy keeps the turn the house had in yellow.
        assertEquals(stair(turned), theVoid.getBlockState(copied));
        assertTrue(theVoid.getBlockState(cobble.offset(-7, -2, -7)).isAir());
        assertTrue(dropped.isRemoved());
    }

    @Test
    void aNearPoolExitGrowsAHallwayAndARoomWithBedsEveryTwentyTicks() {
        MinecraftServer server = OneNight.startServer();
        ServerLevel purple = server.getLevel(Dimension.PURPLE_DIMENSION);
        poolTemplates(server, 127);
        // The room sits unrotated at the origin with both exits queued; its south stair is at (63,
        // 66, 126).
        place(purple, "oak_junction_room", at(0, 64, 0));
        PoolJigsawSystem.registerExits(id("oak_junction_room"), at(0, 64, 0), NONE, 0);

        // The player stands at z 120.5, six blocks from the south exit, and at tick 7 nothing
        // grows yet.
        ServerPlayer player = tick(purple, 63.5, 66, 120.5, 7);
        assertEquals(stair(SOUTH), purple.getBlockState(at(63, 66, 126)), "off the beat");
        tick(player, 63.5, 66, 120.5, 20);

        // Joined connectors turn to air: the room's exit at z 126, the hallway's stairs at 127 and
        // 130 across its four-block length, and the new room's north stair at 131.
        for (int z : new int[]{126, 127, 130, 131}) assertTrue(purple.getBlockState(at(63, 66, z)).isAir(), "connector at z " + z);
        // The new 127-block room spans z 131 to 257, with its floor at y 65.
        assertEquals(floor(), purple.getBlockState(at(5, 65, 250)));
        int beds = 0;
        // Counts bed blocks inside the new room's box.
        for (BlockPos pos : BlockPos.betweenClosed(at(0, 64, 131), at(126, 67, 257))) {
            if (purple.getBlockState(pos).is(Blocks.PURPLE_BED)) {
                beds++;
                assertEquals(floor(), purple.getBlockState(pos.below()), "under a bed");
            }
        }
        // A bed takes two blocks, so a whole number of beds gives an even count.
        assertTrue(beds > 0 && beds % 2 == 0, beds + " bed blocks");
        assertEquals(1, PoolJigsawSystem.ACTIVE_CONNECTORS.size());

        // The new room's south stair at z 257 is 137 blocks from z 120.5; even on the beat at tick
        // 40 it is expected to stay queued.
        tick(player, 63.5, 66, 120.5, 40);
        assertEquals(1, PoolJigsawSystem.ACTIVE_CONNECTORS.size(), "137 blocks away stays queued");
        assertEquals(stair(SOUTH), purple.getBlockState(at(63, 66, 257)));
    }

    @Test
    void mallExitsGrowAFacadeWithABackroomOrWithANewFloorStack() {
        MinecraftServer server = OneNight.startServer();
        ServerLevel magenta = server.getLevel(Dimension.MAGENTA_DIMENSION);
        mallTemplates(server);
        place(magenta, "mall_level", at(0, 64, 0));
        place(magenta, "inter_mall", at(40, 64, 0));
        magenta.setBlock(at(18, 66, 5), floor(), 3); // blocks all backrooms but the lime one
        // Both pieces are queued directly, as if built earlier.
        MallJigsawSystem.ACTIVE_CONNECTORS.add(new MallJigsawSystem.PendingGeneration(at(0, 64, 0), NONE, id("mall_level"), 0, 0));
        MallJigsawSystem.ACTIVE_CONNECTORS.add(new MallJigsawSystem.PendingGeneration(at(40, 64, 0), NONE, id("inter_mall"), 1, 0));

        // Tick 0 is a multiple of twenty, like the 20 and 40 of the pool test.
        tick(magenta, 30.5, 66, 4.5, 0);

        // On z 2: the level's east stair at x 8, the facade's stairs at 9 and 11, and the
        // backroom's at 12; on z 4 the same pattern from the inter mall's stair at 48.
        for (int x : new int[]{8, 9, 11, 12, 48, 49, 51, 52}) assertTrue(magenta.getBlockState(at(x, 66, x < 40 ? 2 : 4)).isAir(), "connector " + x);
        // The facade's middle floor block.
        assertEquals(floor(), magenta.getBlockState(at(10, 65, 2)));
        assertEquals(floor(), magenta.getBlockState(at(13, 65, 2)), "lime backroom");
        // A 9 square backroom would reach x 16; only the 3 square lime one fits, so x 16 stays
        // air.
        assertTrue(magenta.getBlockState(at(16, 65, 2)).isAir());
        assertEquals(floor(), magenta.getBlockState(at(50, 65, 4)));
        // The inter mall's facade leads to a stack of mall levels nine apart from y 55, each
        // checked at (56, y + 1, 9).
        for (int y = 55; y < 200; y += 9) assertEquals(floor(), magenta.getBlockState(at(56, y + 1, 9)), "floor at " + y);
        assertEquals(5 + 16 * 6, MallJigsawSystem.ACTIVE_CONNECTORS.size());
    }

    @Test
    void blockedExitsAreSealedWithQuartzOrLoseTheFacadeStairs() {
        MinecraftServer server = OneNight.startServer();
        ServerLevel purple = server.getLevel(Dimension.PURPLE_DIMENSION);
        // 7 square rooms with stairs at (3, 0) and (3, 6).
        poolTemplates(server, 7);
        // At y 4 no hallway fits (height bound 10); at x 40 the room behind the hallway is blocked.
        for (BlockPos origin : List.of(at(0, 4, 0), at(40, 64, 0))) {
            place(purple, "oak_junction_room", origin);
            PoolJigsawSystem.registerExits(id("oak_junction_room"), origin, NONE, 0);
        }
        // Falls where the room behind the x 40 hallway would go: the hallway runs z 7 to 10, so
        // the next room would begin at z 11.
        purple.setBlock(at(43, 66, 14), floor(), 3);
        // The tick at (20.5, 40, 6.5) lies between both rooms, so both are processed in one pass.
        tick(purple, 20.5, 40, 6.5, 0);

        // A room's south exit is walled toward the east, a hallway's toward the west.
        for (int up = 0; up < 3; up++) {
            // The room at y 4 is walled at its south exit (3, 6, 6) and at x 4; the hallway's far
            // end at z 10 is walled at x 43 and 42, three blocks high.
            for (BlockPos quartz : List.of(at(3, 6, 6), at(4, 6, 6), at(43, 66, 10), at(42, 66, 10))) {
                assertTrue(purple.getBlockState(quartz.above(up)).is(Blocks.QUARTZ_BLOCK), quartz + " up " + up);
            }
        }
        // The hallway from x 40 stays, with its floor at (43, 65, 8).
        assertEquals(floor(), purple.getBlockState(at(43, 65, 8)), "hallway");
        assertTrue(PoolJigsawSystem.ACTIVE_CONNECTORS.isEmpty());

        ServerLevel magenta = server.getLevel(Dimension.MAGENTA_DIMENSION);
        mallTemplates(server);
        // The inter mall's east exit leads to the facade at x 49 to 51.
        place(magenta, "inter_mall", at(40, 64, 0));
        // A mall level already stands at x 52, where the piece behind the facade would go.
        place(magenta, "mall_level", at(52, 64, 2));
        MallJigsawSystem.ACTIVE_CONNECTORS.add(new MallJigsawSystem.PendingGeneration(at(40, 64, 0), NONE, id("inter_mall"), 1, 0));
        tick(magenta, 30.5, 66, 4.5, 0);

        assertEquals(floor(), magenta.getBlockState(at(50, 65, 4)), "facade");
        // The facade's east stair at 51 and the blocking level's west stair at 52 are both air.
        assertTrue(magenta.getBlockState(at(51, 66, 4)).isAir() && magenta.getBlockState(at(52, 66, 4)).isAir());
        // No floor stack is grown below the blocking level.
        assertTrue(magenta.getBlockState(at(56, 56, 6)).isAir(), "no stack");
    }

    @Test
    void aChildTurnsToFaceItsParentInAnAreaClearBarItsShellAndWithinTheHeightBounds() {
        Direction[] from = {NORTH, NORTH, EAST, SOUTH};
        Direction[] to = {NORTH, EAST, WEST, EAST};
        // Rotation.values() is ordered NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90:
        // north to north needs none, north to east a clockwise quarter, east to west a half turn,
        // south to east a counterclockwise quarter.
        for (int i = 0; i < 4; i++) {
            assertEquals(Rotation.values()[i], PoolJigsawSystem.getRotationToFace(from[i], to[i]));
            assertEquals(Rotation.values()[i], MallJigsawSystem.getRotationToFace(from[i], to[i]));
        }
        MinecraftServer server = OneNight.startServer();
        mallTemplates(server);
        // Connector 0 at (8, 2, 2), turned clockwise: (-2, 2, 8) from the origin.
        assertEquals(at(98, 66, 108), MallJigsawSystem.getConnectorWorldPos(at(100, 64, 100), CLOCKWISE_90, id("mall_level"), 0));
        // mall_level has six connectors, indices 0 to 5, so index 6 yields null.
        assertNull(MallJigsawSystem.getConnectorWorldPos(BlockPos.ZERO, NONE, id("mall_level"), 6));

        ServerLevel magenta = server.getLevel(Dimension.MAGENTA_DIMENSION);
        // With origin (0, 64, 0) the box runs to (5, 68, 5).
        BlockPos size = at(5, 4, 5);
        // The box runs from origin to origin + size; its outer layer may hold blocks.
        for (BlockPos shell : List.of(at(0, 65, 2), at(5, 66, 2), at(2, 64, 2), at(2, 68, 2), at(2, 65, 5), at(-2, 65, 2))) {
            magenta.setBlock(shell, floor(), 3);
        }
        assertTrue(MallJigsawSystem.isAreaClear(magenta, at(0, 64, 0), size, NONE));
        assertFalse(MallJigsawSystem.isAreaClear(magenta, at(0, 64, 0), size, CLOCKWISE_90), "turned, the box runs west");
        // Origin heights -41 and 277 are the outermost ones accepted; one block further either way
        // is refused.
        assertTrue(MallJigsawSystem.isAreaClear(magenta, at(0, -41, 0), size, NONE));
        assertFalse(MallJigsawSystem.isAreaClear(magenta, at(0, -42, 0), size, NONE));
        assertTrue(MallJigsawSystem.isAreaClear(magenta, at(0, 277, 0), size, NONE));
        assertFalse(MallJigsawSystem.isAreaClear(magenta, at(0, 278, 0), size, NONE));
    }
}
