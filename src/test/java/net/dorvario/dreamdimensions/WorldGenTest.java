/*
 * Checks the mod's world generation against a running server: whole dimensions are read after
 * their chunks generate, and single placed features and bridge pieces are run by hand on the green
 * level, whose flat generator leaves it empty. Feature runs get a RandomSource from draws, which
 * replays chosen floats by call order, so a test decides which columns pass their chance. edge
 * turns each BedProbability into the lowest float that fails it. The bridge test finds a real
 * structure start through its structure set's placement, then saves a piece to a tag, loads it
 * back and rebuilds it in another level.
 */
package net.dorvario.dreamdimensions;

import static net.dorvario.dreamdimensions.thing.Block.LIT_WHITE_WOOL;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.dorvario.dreamdimensions.dimension.Dimension;
import net.dorvario.dreamdimensions.example.OneNight;
import net.dorvario.dreamdimensions.worldgen.BedProbability;
import net.dorvario.dreamdimensions.worldgen.WorldGen;
import net.dorvario.dreamdimensions.worldgen.feature.RiverFeature;
import net.dorvario.dreamdimensions.worldgen.structure.BridgePiece;

class WorldGenTest {
    /**
     * Expected wool across a bridge deck, indexed by offset across the deck plus 3: offsets -3 to
     * 3 run red to purple, with lime at the middle.
     */
    private static final List<Block> RAINBOW = List.of(RED_WOOL, ORANGE_WOOL, YELLOW_WOOL, LIME_WOOL, BLUE_WOOL, CYAN_WOOL, PURPLE_WOOL);
    /**
     * Resolved from the registry when the class loads; orElseThrow makes class setup fail if the
     * id is absent.
     */
    private static final Block GRASS = BuiltInRegistries.BLOCK.getOptional(Identifier.parse("grass_block")).orElseThrow();

    /** nextFloat gives the float set for its draw number, else 0.99; nextInt gives 0 (a bed faces north). */
    private static RandomSource draws(Map<Integer, Float> floats) {
        // The seed is unused by the overridden calls; n counts nextFloat calls only, so nextInt
        // calls never shift the draw numbers the tests key their maps by.
        return new LegacyRandomSource(0) {
            private int n;
            @Override public float nextFloat() { return floats.getOrDefault(n++, 0.99f); }
            // Returning 0 for every bound makes each nextInt choice take its first option.
            @Override public int nextInt(int bound) { return 0; }
        };
    }

    /** The lowest draw that fails nextFloat() < chance. */
    private static float edge(double chance) {
        // The cast rounds to the nearest float, up or down; if it lands below chance, nextFloat()
        // < chance would still pass, so the next float up is taken instead.
        float f = (float) chance;
        return f < chance ? Math.nextUp(f) : f;
    }

    private static ServerLevel level(ResourceKey<Level> key) {
        // getLevel returns null for a key the server lacks, and the test then fails at the first
        // use of the level.
        return OneNight.startServer().getLevel(key);
    }

    /** A placed feature of the data pack, as a level's biome gets it. */
    private static PlacedFeature placed(String name) {
        // Looks up dreamdimensions:<name>_placed; orElseThrow fails the test at once on an unknown
        // name.
        return OneNight.startServer().registryAccess().lookupOrThrow(Registries.PLACED_FEATURE).getOptional(Identifier.fromNamespaceAndPath("dreamdimensions", name + "_placed")).orElseThrow();
    }

    /** A level with nothing in it: green's flat generator has no layers. */
    private static ServerLevel empty() {
        return level(Dimension.GREEN_DIMENSION);
    }

    private static boolean is(ServerLevel level, int x, int y, int z, Block block) {
        // Compares the block only, not its properties, so bed part or crop age need separate
        // checks.
        return level.getBlockState(new BlockPos(x, y, z)).is(block);
    }

    private static void put(ServerLevel level, Block block, int... xyz) {
        // Reads the varargs as consecutive x, y, z triples; a length that is not a multiple of 3
        // throws on the last partial triple. Flag 3 updates neighbours and clients.
        for (int i = 0; i < xyz.length; i += 3) level.setBlock(new BlockPos(xyz[i], xyz[i + 1], xyz[i + 2]), block.defaultBlockState(), 3);
    }

    private static void assertBed(ServerLevel level, BlockPos head, Block bed, Direction facing) {
        // Builds exact states, so every other property must be at its default. The foot sits one
        // step opposite the facing: a head at (14, 96, 8) facing north puts the foot at (14, 96,
        // 9).
        var state = bed.defaultBlockState().setValue(BedBlock.FACING, facing);
        assertEquals(state.setValue(BedBlock.PART, BedPart.HEAD), level.getBlockState(head));
        assertEquals(state.setValue(BedBlock.PART, BedPart.FOOT), level.getBlockState(head.relative(facing.getOpposite())));
    }

    @Test
    void cloudGeneratorFillsTheCyanLevelTheSameWhicheverChunkComesFirst() {
        // Two servers of one seed: the clouds follow the seed, not the server.
        ServerLevel westFirst = level(Dimension.CYAN_DIMENSION), eastFirst = level(Dimension.CYAN_DIMENSION);
        eastFirst.getBlockState(new BlockPos(16, 0, 0)); // here the east chunk generates first
        // Every block in two chunks from Y 80 to 280 must be lit wool or air, and more than 1000
        // wool rules out two levels that are both empty.
        int wool = 0;
        for (int x = 0; x < 32; x++) for (int z = 0; z < 16; z++) for (int y = 80; y <= 280; y++) {
            var state = westFirst.getBlockState(new BlockPos(x, y, z));
            assertEquals(state, eastFirst.getBlockState(new BlockPos(x, y, z)));
            if (state.is(LIT_WHITE_WOOL.get())) wool++;
            else assertTrue(state.isAir());
        }
        assertTrue(wool > 1000);
    }

    @Test
    void glassGeneratorBuildsTheLimeHallwayGridWithALightAtEachCrossing() {
        // A 5 by 5 grid every 20 blocks from -30 to 50; each sample is a crossing whose floor at
        // 95, ceiling at 105 and walls share one concrete colour, with a light just above the
        // floor.
        var lime = level(Dimension.LIME_DIMENSION);
        Set<Block> colours = new HashSet<>();
        for (int x = -30; x <= 50; x += 20) for (int z = -30; z <= 50; z += 20) {
            Block floor = lime.getBlockState(new BlockPos(x, 95, z)).getBlock();
            assertTrue(BuiltInRegistries.BLOCK.getKey(floor).getPath().endsWith("_concrete"));
            colours.add(floor);
            assertTrue(is(lime, x, 105, z, floor) && is(lime, x - 5, 100, z - 10, floor) && is(lime, x, 96, z, LIGHT));
            // Open inside, where the hallways cross, and between hallways.
            assertTrue(is(lime, x, 100, z, AIR) && is(lime, x - 5, 100, z, AIR) && is(lime, x + 1, 96, z, AIR) && is(lime, x - 10, 95, z - 10, AIR));
        }
        // More than four colours over 25 crossings shows the colour varies between crossings.
        assertTrue(colours.size() > 4);
    }

    /** The first position, chunk by chunk along X from the origin, where the level holds the block between the Ys. */
    private static BlockPos find(ServerLevel level, Block block, int minY, int maxY) {
        // X is the outer loop, so the result has the lowest X, then Z, then Y; each probe may
        // generate the chunk it reads.
        for (int x = 0; x < 16 * 64; x++) for (int z = 0; z < 16; z++) for (int y = minY; y <= maxY; y++) {
            if (is(level, x, y, z, block)) return new BlockPos(x, y, z);
        }
        throw new AssertionError("no " + block + " in the first 64 chunks");
    }

    @Test
    void eachDreamBiomePlacesItsFeaturesWhenItsChunksGenerate() {
        MinecraftServer server = OneNight.startServer();
        ServerLevel yellow = server.getLevel(Dimension.YELLOW_DIMENSION), blue = server.getLevel(Dimension.BLUE_DIMENSION);
        // One sample per chunk over a 4 by 4 chunk square: each chunk's corner column must hold
        // age 7 wheat at Y -60 with air east of it.
        for (int x = -32; x < 32; x += 16) for (int z = -32; z < 32; z += 16) {
            var wheat = yellow.getBlockState(new BlockPos(x, -60, z));
            assertTrue(wheat.is(WHEAT) && wheat.getValue(CropBlock.AGE) == 7 && is(yellow, x + 1, -60, z, AIR));
        }
        // Each column is water at Y -61 exactly where the river noise, sampled at 0.005 per block,
        // has magnitude under 0.3, else grass.
        for (int x = -32; x < 32; x++) for (int z = -32; z < 32; z++) {
            assertTrue(is(blue, x, -61, z, Math.abs(RiverFeature.NOISE.getValue(x * 0.005, z * 0.005)) < 0.3 ? WATER : GRASS));
        }

        ServerLevel cyan = server.getLevel(Dimension.CYAN_DIMENSION);
        BlockPos bed = find(cyan, CYAN_BED, 80, 280);
        assertTrue(is(cyan, bed.getX(), bed.getY() - 1, bed.getZ(), LIT_WHITE_WOOL.get()));
        ServerLevel lime = server.getLevel(Dimension.LIME_DIMENSION);
        // A palm shows as a jungle log at Y 96, with log at 98 and leaves at 99 above it.
        BlockPos palm = find(lime, JUNGLE_LOG, 96, 96);
        assertTrue(is(lime, palm.getX(), 98, palm.getZ(), JUNGLE_LOG) && is(lime, palm.getX(), 99, palm.getZ(), JUNGLE_LEAVES));
        BlockPos canopy = find(lime, GREEN_STAINED_GLASS, 96, 120);
        assertTrue(is(lime, canopy.getX() + 1, canopy.getY() - 1, canopy.getZ() + 1, GLASS), "the trunk under the canopy's middle");
        ServerLevel orange = server.getLevel(Dimension.ORANGE_DIMENSION);
        // find throws if no orange bed lies between Y -61 and 199; that is the whole check for the
        // orange level.
        find(orange, ORANGE_BED, -61, 199);
    }

    @Test
    void riverAndPalmPlaceFromTheirDrawsAndTheLevel() {
        ServerLevel ground = empty(), level = empty();
        // Grass fills the single chunk x 0 to 15, z -16 to -1, which is where the river feature is
        // placed below.
        for (int x = 0; x < 16; x++) for (int z = -16; z < 0; z++) put(ground, GRASS, x, -61, z);
        float bed = edge(BedProbability.BLUE), lime = edge(BedProbability.LIME);
        // First river column: a bed just below its chance facing draw 0.3 (west), a boat, yaw draw 0.5; the second: bed draw at the edge.
        placed("river").place(ground, null, draws(Map.of(0, Math.nextDown(bed), 1, 0.3f, 2, 0f, 3, 0.5f, 4, bed)), new BlockPos(0, 0, -16));
        // River columns in scan order, one block under the water where beds go; the test expects
        // the first two to take bed draws 0 and 4.
        List<BlockPos> river = new ArrayList<>();
        for (int x = 0; x < 16; x++) for (int z = -16; z < 0; z++) {
            boolean water = Math.abs(RiverFeature.NOISE.getValue(x * 0.005, z * 0.005)) < 0.3;
            assertTrue(is(ground, x, -61, z, water ? WATER : GRASS));
            if (water) river.add(new BlockPos(x, -62, z));
        }
        assertBed(ground, river.get(0), BLUE_BED, Direction.WEST);
        assertFalse(ground.getBlockState(river.get(1)).is(BLUE_BED));
        // The box spans 99 blocks each way around the origin; get(0) throws if no boat spawned.
        Boat boat = ground.getEntitiesOfClass(Boat.class, new AABB(new Vec3(-99, -99, -99), new Vec3(99, 99, 99))).get(0);
        // The boat sits two blocks above the bed, at Y -60, just over the water at -61.
        assertEquals(river.get(0).above(2), boat.blockPosition());
        // Yaw draw 0.5 is expected to give 180 degrees.
        assertEquals(180f, boat.getYRot());
        assertTrue(boat.getPickResult().is(Items.OAK_BOAT));

        // Obsidian floor at Y 95 under five columns, plus one block in the canopy layer above (2,
        // 8).
        put(level, OBSIDIAN, 2, 95, 8, 6, 95, 8, 10, 95, 8, 14, 95, 8, 14, 95, 12, 2, 99, 9);
        // (2, 8) has a block in its canopy layer and takes no draw; then a palm, a mushroom, a lime bed just below its chance, none at it.
        placed("palm").place(level, null, draws(Map.of(0, 0f, 2, 0f, 5, Math.nextDown(lime), 8, lime)), BlockPos.ZERO);
        // Both trunks are three blocks tall, Y 96 to 98.
        for (int y = 96; y <= 98; y++) assertTrue(is(level, 6, y, 8, JUNGLE_LOG) && is(level, 10, y, 8, MUSHROOM_STEM));
        // Palm leaves reach sideways to (5, 99) and up to (6, 100), and are persistent, so they
        // don't decay.
        assertTrue(is(level, 5, 99, 8, JUNGLE_LEAVES) && level.getBlockState(new BlockPos(6, 100, 8)).getValue(LeavesBlock.PERSISTENT));
        // A 3 by 3 red mushroom cap at Y 99 centred on the stem.
        for (int x = 9; x <= 11; x++) for (int z = 7; z <= 9; z++) assertTrue(is(level, x, 99, z, RED_MUSHROOM_BLOCK));
        assertBed(level, new BlockPos(14, 96, 8), LIME_BED, Direction.NORTH);
        assertTrue(is(level, 2, 96, 8, AIR) && is(level, 14, 96, 12, AIR));
    }

    @Test
    void wheatFeaturePlantsRipeWheatOnTheSurfaceOnly() {
        // ground gets one grass block; empty gets none, so the wheat feature finds no surface
        // there.
        ServerLevel ground = empty(), empty = empty();
        put(ground, GRASS, 3, -61, 3);
        // place reports whether anything was placed: true over grass, false over nothing.
        assertTrue(placed("wheat").place(ground, null, draws(Map.of()), new BlockPos(3, 0, 3)));
        var wheat = ground.getBlockState(new BlockPos(3, -60, 3));
        assertTrue(wheat.is(WHEAT) && wheat.getValue(CropBlock.AGE) == 7);
        assertFalse(placed("wheat").place(empty, null, draws(Map.of()), new BlockPos(3, 0, 3)));
        assertTrue(is(empty, 3, -64, 3, AIR));
    }

    @Test
    void glassTreeGrowsOnTheTopmostBlockOfAnInnerColumn() {
        var level = empty();
        // (0, 3) is a border column; (5, 5) holds obsidian at Y 60 and 70, so only the top one may
        // carry the tree.
        put(level, OBSIDIAN, 0, 80, 3, 5, 60, 5, 5, 70, 5);
        // The border column (0, 3) takes no draw, so draw 0 goes to (5, 5).
        assertTrue(placed("glass_tree").place(level, null, draws(Map.of(0, 0f)), BlockPos.ZERO));
        // A glass trunk from Y 71 to 73, a 3 by 3 green glass layer at 74 and one block on top at
        // 75.
        for (int y = 71; y <= 73; y++) assertTrue(is(level, 5, y, 5, GLASS));
        for (int x = 4; x <= 6; x++) for (int z = 4; z <= 6; z++) assertTrue(is(level, x, 74, z, GREEN_STAINED_GLASS) && is(level, 5, 75, 5, GREEN_STAINED_GLASS));
        // Nothing grows on the border column or on the lower obsidian.
        assertTrue(is(level, 0, 81, 3, AIR) && is(level, 5, 61, 5, AIR));
    }

    @Test
    void cloudAndMineBedsPassOnlyBelowTheirChanceAndColumnsOutOfRangeTakeNoDraw() {
        float cyan = edge(BedProbability.CYAN), orange = edge(BedProbability.ORANGE);
        var level = empty();
        // Cloud bed: a border column and wool at Y 240 take no draw; the edge draw fails, the one below passes on the top wool.
        put(level, LIT_WHITE_WOOL.get(), 0, 250, 5, 2, 240, 2, 2, 250, 3, 3, 245, 3, 3, 250, 3);
        placed("cloud_bed").place(level, null, draws(Map.of(0, cyan, 1, Math.nextDown(cyan))), BlockPos.ZERO);
        // (2, 3) got the failing edge draw; (3, 250, 4) stays wool, so the bed's foot went into
        // the air at (3, 251, 4).
        assertTrue(is(level, 2, 251, 3, AIR) && is(level, 3, 250, 4, LIT_WHITE_WOOL.get()));
        assertBed(level, new BlockPos(3, 251, 3), CYAN_BED, Direction.NORTH);

        // Mine bed: just below the base chance places at Y -61 but not one block up; column (1, 0) draws the edge.
        float below = Math.nextDown(orange);
        // The map assumes 260 draws per column with Z running fastest, so draw 16 * 260 = 4160
        // falls on column x 1, z 0, the one given the edge.
        placed("mine_bed").place(level, null, draws(Map.of(0, below, 1, below, 16 * 260, orange)), new BlockPos(32, 0, 0));
        assertBed(level, new BlockPos(32, -61, 0), ORANGE_BED, Direction.NORTH);
        // Neither the block above the bed nor column x 33 got a bed.
        assertTrue(is(level, 32, -60, 0, AIR) && is(level, 33, -61, 0, AIR));
    }

    private static Structure bridge(MinecraftServer server) {
        // Looks up dreamdimensions:bridge in the server's structure registry; orElseThrow fails if
        // it is absent.
        return server.registryAccess().lookupOrThrow(Registries.STRUCTURE).getOptional(Identifier.parse("dreamdimensions:bridge")).orElseThrow();
    }

    /** The Y of the arch's middle (lime) wool in a column. */
    private static int archY(ServerLevel level, BlockPos column) {
        // Scans upward from Y -64 to 50, so the lowest lime wool in the column wins.
        for (int y = -64; y <= 50; y++) if (is(level, column.getX(), y, column.getZ(), LIME_WOOL)) return y;
        throw new AssertionError("no arch at " + column);
    }

    @Test
    void aBlueChunkItsStructureSetPicksNearTheRiverHoldsABridgeFromBankToBankAndAPieceLoadsBackFromItsTag() {
        MinecraftServer server = OneNight.startServer();
        ServerLevel blue = server.getLevel(Dimension.BLUE_DIMENSION);
        Structure bridge = bridge(server);
        // The placement of the first structure set listing the bridge; its spacing steps from one
        // region to the next.
        var placement = server.structureSets().stream().filter(set -> set.structures().contains(bridge)).findFirst().orElseThrow().placement();
        StructureStart start = StructureStart.INVALID_START;
        // Regions along X until a picked chunk has a river sample within 8 blocks of its middle.
        for (int region = 0; !start.isValid(); region++) {
            assertTrue(region < 40, "no bridge in 40 regions");
            // The chunk the placement picks, with seed 0, in the region starting at chunk X region
            // * spacing, Z 0; middle is that chunk's centre at Y -60.
            BlockPos middle = placement.getPotentialStructureChunk(0L, region * placement.spacing(), 0).getMiddleBlockPosition(-60);
            // Reading a block generates the chunk, so its structure start exists before
            // getStructureAt looks.
            blue.getBlockState(middle);
            // Probes a 5 by 5 grid every 4 blocks within 8 of the middle, stopping at the first
            // valid start.
            for (int dx = -8; dx <= 8 && !start.isValid(); dx += 4) for (int dz = -8; dz <= 8 && !start.isValid(); dz += 4) {
                start = blue.structureManager().getStructureAt(middle.offset(dx, 0, dz), bridge);
            }
        }
        List<StructurePiece> pieces = start.getPieces();
        assertTrue(pieces.size() > 3);
        BlockPos first = pieces.get(0).getBoundingBox().getCenter(), last = pieces.get(pieces.size() - 1).getBoundingBox().getCenter();
        // If the end pieces share an X, the bridge runs along Z and its width lies along X
        // (acrossX 1); otherwise the width lies along Z.
        int acrossX = first.getX() == last.getX() ? 1 : 0;
        for (int i = 0; i < pieces.size(); i++) {
            BlockPos column = pieces.get(i).getBoundingBox().getCenter();
            int y = archY(blue, column);
            boolean bank = i == 0 || i == pieces.size() - 1;
            // End pieces stand on the banks at Y -60 over grass; inner pieces rise above -60 over
            // water.
            assertTrue(bank ? y == -60 : y > -60);
            assertTrue(is(blue, column.getX(), -61, column.getZ(), bank ? GRASS : WATER), "column " + i);
            // Offsets -3 to 3 across the deck must hold the rainbow in order, red at -3 and purple
            // at 3.
            for (int w = -3; w <= 3; w++) assertTrue(blue.getBlockState(column.atY(y).offset(acrossX * w, 0, (1 - acrossX) * w)).is(RAINBOW.get(w + 3)));
        }

        StructurePiece middle = pieces.get(pieces.size() / 2);
        var context = new StructurePieceSerializationContext();
        // Rebuilds the middle piece from its tag; equal boxes and equal re-saved tags show the tag
        // holds the piece's state.
        StructurePiece loaded = WorldGen.BRIDGE_PIECE.get().load(context, middle.createTag(context));
        assertEquals(middle.getBoundingBox(), loaded.getBoundingBox());
        assertEquals(middle.createTag(context), loaded.createTag(context));
        var again = empty();
        // Replays the loaded piece into a fresh empty level with every draw at 0.99; its arch must
        // land at the same Y as in the blue level.
        loaded.postProcess(again, again.structureManager(), null, draws(Map.of()), loaded.getBoundingBox(), new ChunkPos(0, 0), BlockPos.ZERO);
        assertEquals(archY(blue, middle.getBoundingBox().getCenter()), archY(again, middle.getBoundingBox().getCenter()));
    }

    @Test
    void aOneBlockPeakIsFlattenedWritesStayInTheBoxAndNoRiverGivesNoBridge() {
        // Span 6 would peak alone at 2 and is lowered to 1; span 8 peaks over five columns at 2 and stays.
        Map.of(6, new int[]{0, 1, 1, 1, 1, 1, 0}, 8, new int[]{0, 1, 2, 2, 2, 2, 2, 1, 0}).forEach((span, expected) -> {
            var level = empty();
            // The write box ends at Z 0, so red wool at Z -3 must appear and nothing at Z 1.
            BoundingBox northHalf = new BoundingBox(-99, -64, -99, 99, 50, 0);
            for (int i = 0; i <= span; i++) {
                // Index i of a span is the column at X i, so X 0 to span covers the whole arch.
                new BridgePiece(BlockPos.ZERO, i, span, true).postProcess(level, level.structureManager(), null, draws(Map.of()), northHalf, new ChunkPos(0, 0), BlockPos.ZERO);
            }
            for (int i = 0; i <= span; i++) {
                int y = archY(level, new BlockPos(i, 0, 0));
                assertEquals(-60 + expected[i], y, "span " + span + " index " + i);
                assertTrue(is(level, i, y, -3, RED_WOOL) && is(level, i, y, 1, AIR));
            }
        });
        // A context naming chunk (0, -4), with nulls for everything else, must give an invalid
        // start.
        assertFalse(bridge(OneNight.startServer()).generate(new Structure.GenerationContext(null, null, null, null, null, 0L, new ChunkPos(0, -4), null)).isValid());
    }
}
