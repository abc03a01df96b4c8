/*
 * Moves players between the overworld and the dream dimensions, and builds the arrival site in
 * each one. tryTriggerDream rolls a dream type from the player's DreamFlags and, when called from
 * the overworld, saves the return position in persistent data. It then picks a random column and a
 * height chosen per dimension, and enterDream hands off to a builder (the skyblock template, the
 * pool-room junction, stacked mall floors, or a bare spot). Each builder places a wake-up block
 * under the arrival point and teleports the player. teleportToOverworld first tries to chain into
 * another dream and uses the saved return coordinates only when no dream is rolled.
 */
package net.dorvario.dreamdimensions.dimension;

import java.util.Iterator;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.dorvario.dreamdimensions.worldgen.generator.ConcreteChunkGenerator;
import net.dorvario.dreamdimensions.worldgen.jigsaw.MallJigsawSystem;
import net.dorvario.dreamdimensions.worldgen.jigsaw.PoolJigsawSystem;

public class Teleporter {

    /**
     * Acts only when the player stands inside a generated cozy_house structure. It copies that
     * structure's template into the yellow void dimension at the player's foot position, using the
     * same rotation, and moves the player to the matching spot. It returns without doing anything
     * if no house, level or template is found.
     */
    public static void enterDreamHouse(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        ServerLevel currentLevel = player.level();

        Rotation houseRotation = Rotation.NONE;
        BlockPos originalAnchor = null;

        Registry<Structure> registry = currentLevel.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        ResourceKey<Structure> houseKey = ResourceKey.create(Registries.STRUCTURE, Identifier.fromNamespaceAndPath("dreamdimensions", "cozy_house"));
        Optional<Holder.Reference<Structure>> houseStruct = registry.get(houseKey);

        if (houseStruct.isPresent()) {
            // getStructureAt gives an invalid start when the position lies outside any such
            // structure, which is why isValid is checked before the pieces are read.
            StructureStart start = currentLevel.structureManager().getStructureAt(player.blockPosition(), houseStruct.get().value());

            if (start.isValid()) {
                // Only the first piece's rotation and anchor are used
                for (StructurePiece piece : start.getPieces()) {
                    houseRotation = piece.getRotation();
                    originalAnchor = piece.getLocatorPosition();
                    break;
                }
            }
        }

        // A null anchor means no house piece was found at the player's position, so nothing is
        // built and the player stays put.
        if (originalAnchor == null) return;

        // houseRotation is reassigned above, so it is copied into this effectively final local for
        // the lambda to capture.
        Rotation finalRotation = houseRotation;

        ServerLevel wheatVoidDimension = server.getLevel(Dimension.YELLOW_VOID_DIMENSION);

        if (wheatVoidDimension != null) {
            // getOnPos is the block under the player's feet in the current level; the same
            // coordinates are reused in the void dimension.
            BlockPos spawnPos = player.getOnPos();
            StructureTemplateManager manager = wheatVoidDimension.getStructureManager();

            manager.get(Identifier.fromNamespaceAndPath("dreamdimensions", "cozy_house"))
                    .ifPresent(template -> {
                        Vec3i size = template.getSize();
                        int pad = 2;
                        // Example: a 7x5x9 template gives maxDim 11, so the cleared box spans
                        // spawnPos plus or minus 11 on X and Z, from 2 below to 7 above. Rotating
                        // about the centre pivot keeps the footprint inside that radius for every
                        // rotation.
                        int maxDim = Math.max(size.getX(), size.getZ()) + pad;

                        // Clear a padded box large enough for any rotation of the house
                        BlockPos clearMin = spawnPos.offset(-maxDim, -pad, -maxDim);
                        BlockPos clearMax = spawnPos.offset(maxDim, size.getY() + pad, maxDim);

                        for (BlockPos target : BlockPos.betweenClosed(clearMin, clearMax)) {
                            // Flag 3 sends block updates and notifies clients, so any old house
                            // here is fully replaced before the new placement.
                            wheatVoidDimension.setBlock(target, Blocks.AIR.defaultBlockState(), 3);
                        }

                        AABB cleanupArea = new AABB(clearMin.getBottomCenter(), clearMax.getCenter());
                        // Item entities lying in the cleared box are discarded, so the rebuilt
                        // house does not start with dropped items left behind.
                        wheatVoidDimension.getEntitiesOfClass(ItemEntity.class, cleanupArea).forEach(Entity::discard);

                        // The pivot is the template's horizontal centre in local coordinates; for
                        // a 7x5x9 template it is (3,0,4). Rotating about it keeps the house
                        // centred near spawnPos instead of swinging around its corner.
                        BlockPos localPivot = new BlockPos(size.getX() / 2, 0, size.getZ() / 2);
                        StructurePlaceSettings settings = new StructurePlaceSettings()
                                .setMirror(Mirror.NONE)
                                .setRotation(finalRotation)
                                .setIgnoreEntities(false)
                                .setRotationPivot(localPivot);

                        template.placeInWorld(wheatVoidDimension, spawnPos, spawnPos, settings, wheatVoidDimension.getRandom(), 2);

                        // Keep the player's sub-block offset inside the rotated house
                        Vec3 houseLocalOffset = new Vec3(3.0, 2.0, 3.0);
                        double fracX = player.getX() - player.getBlockX();
                        double fracZ = player.getZ() - player.getBlockZ();

                        Vec3 playerInternalPos = houseLocalOffset.add(fracX, 0, fracZ);
                        Vec3 transformedOffset = StructureTemplate.transform(playerInternalPos, Mirror.NONE, finalRotation, localPivot);

                        double destinationX = spawnPos.getX() + transformedOffset.x;
                        double destinationY = spawnPos.getY() + transformedOffset.y;
                        double destinationZ = spawnPos.getZ() + transformedOffset.z;

                        // An empty relative-movement set makes the coordinates absolute; the
                        // player's yaw and pitch are kept.
                        player.teleportTo(wheatVoidDimension, destinationX, destinationY, destinationZ, Set.of(), player.getYRot(), player.getXRot(), true);
                    });
        }
    }

    /**
     * Places the skyblock template unrotated at (x,y,z) in the green dimension and applies one of
     * four random variations. It then sets the wake-up block and teleports the player onto it,
     * facing yaw 180.
     */
    private static void enterSkyBlock(ServerPlayer player, int x, int y, int z) {
        MinecraftServer server = player.level().getServer();
        ServerLevel skyBlockDimension = server.getLevel(Dimension.GREEN_DIMENSION);
        BlockPos spawnPos = new BlockPos(x, y, z);

        StructureTemplateManager manager = skyBlockDimension.getStructureManager();

        manager.get(Identifier.fromNamespaceAndPath("dreamdimensions", "skyblock"))
                .ifPresent(template -> {
                    StructurePlaceSettings settings = new StructurePlaceSettings()
                            .setMirror(Mirror.NONE)
                            .setIgnoreEntities(false);

                    template.placeInWorld(skyBlockDimension, spawnPos, spawnPos, settings, skyBlockDimension.getRandom(), 2);

                    // nextInt(4) yields 0 to 3 with equal chance. The options are: a north-facing
                    // bed, an east-facing bed lower down, a far lapis wall with a bed, or
                    // restocked string in the chest. All offsets are relative to spawnPos, because
                    // the template is placed without rotation.
                    switch (skyBlockDimension.getRandom().nextInt(4)) {
                        case 0 -> {
                            BlockPos bedPos = spawnPos.offset(1, 1, 2);
                            placeBed(skyBlockDimension, bedPos, Direction.NORTH);
                        }
                        case 1 -> {
                            BlockPos bedPos = spawnPos.offset(2, -1, 4);
                            placeBed(skyBlockDimension, bedPos, Direction.EAST);
                        }
                        case 2 -> {
                            BlockPos lapizPos = spawnPos.offset(1, 3, -63);
                            // The wall covers x offsets 0 to 2 and y offsets 3 to 4 at z-63, which
                            // is directly beside the east-facing bed at z-64 along its whole
                            // length.
                            placeLapizWall(skyBlockDimension, lapizPos, true);
                            BlockPos bedPos = spawnPos.offset(1, 3, -64);
                            placeBed(skyBlockDimension, bedPos, Direction.EAST);
                        }
                        case 3 -> updateChestContents(skyBlockDimension, spawnPos);
                    }

                    // The wake-up block goes at origin plus (1,2,2) (green is not lowered), and
                    // the player is centred one block above it, so they stand on it.
                    int playerX = x + 1;
                    int playerY = y + 2;
                    int playerZ = z + 2;

                    placeWakeUpBlock(skyBlockDimension, playerX, playerY, playerZ);

                    player.teleportTo(skyBlockDimension, playerX + 0.5, playerY + 1, playerZ + 0.5, Set.of(), 180f, 0f, true);
                });
    }

    /**
     * The head is one block from the foot in the facing direction. Both cells are cleared before
     * either bed half is set, so an existing block in either cell is replaced, and the halves are
     * then placed with full updates.
     */
    private static void placeBed(WorldGenLevel level, BlockPos footPos, Direction direction) {
        BlockPos headPos = footPos.relative(direction);

        level.setBlock(headPos, Blocks.AIR.defaultBlockState(), 2);
        level.setBlock(footPos, Blocks.AIR.defaultBlockState(), 2);

        level.setBlock(headPos, Blocks.GREEN_BED.defaultBlockState().setValue(BedBlock.PART, BedPart.HEAD).setValue(BedBlock.FACING, direction), 3);
        level.setBlock(footPos, Blocks.GREEN_BED.defaultBlockState().setValue(BedBlock.PART, BedPart.FOOT).setValue(BedBlock.FACING, direction), 3);
    }

    /**
     * Looks for a chest at spawnPos plus (1,3,0) and sets every string stack in it to 12 items,
     * leaving all other slots untouched. If no chest block entity is there, nothing happens.
     * setChanged marks the chest as modified once after the loop.
     */
    private static void updateChestContents(WorldGenLevel level, BlockPos spawnPos) {
        BlockPos chestPos = spawnPos.offset(1, 3, 0);

        if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
            for (int i = 0; i < chest.getContainerSize(); i++) {
                ItemStack stack = chest.getItem(i);
                if (stack.is(Items.STRING)) {
                    stack.setCount(12);
                }
            }
            chest.setChanged();
        }
    }

    /**
     * Builds a 3-wide, 2-tall wall of six lapis blocks. The wall is centred horizontally on pos
     * and starts at pos's height, running along X when alongX is true and along Z otherwise.
     */
    private static void placeLapizWall(WorldGenLevel level, BlockPos pos, boolean alongX) {
        for (int vert = 0; vert <= 1; vert++) {
            for (int hor = -1; hor <= 1; hor++) {
                if (alongX) {
                    level.setBlock(pos.offset(hor, vert, 0), Blocks.LAPIS_BLOCK.defaultBlockState(), 2);
                } else {
                    level.setBlock(pos.offset(0, vert, hor), Blocks.LAPIS_BLOCK.defaultBlockState(), 2);
                }
            }
        }
    }

    /**
     * Returns false before changing anything when the roll gives NO_DREAM or the target level is
     * missing. Once the player has been woken, a missing overworld still returns false. Otherwise
     * it builds the arrival, resets that dream's flags, stores them back, and returns true. It
     * returns true even if the builder exited early because a level or template was missing.
     */
    public static boolean tryTriggerDream(ServerPlayer player, boolean fromOverworld) {
        MinecraftServer server = player.level().getServer();
        DreamFlags flags = player.getData(Inventory.DREAM_FLAGS);

        DreamFlags.DreamType dreamRolled = flags.rollForDream(player.getRandom());
        if (dreamRolled == DreamFlags.DreamType.NO_DREAM) return false;

        ResourceKey<Level> targetDim = Dimension.getDimensionForDream(dreamRolled);
        ServerLevel dreamWorld = server.getLevel(targetDim);
        if (dreamWorld == null) return false;

        player.stopSleepInBed(false, false);

        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) return false;

        // Return coordinates are written only from the overworld, so chaining from one dream into
        // another keeps the original overworld spot that teleportToOverworld reads.
        if (fromOverworld) {
            CompoundTag data = player.getPersistentData();
            data.putDouble("ReturnX", player.getX());
            data.putDouble("ReturnY", player.getY());
            data.putDouble("ReturnZ", player.getZ());
            data.putFloat("ReturnYRot", player.getYRot());
            data.putFloat("ReturnXRot", player.getXRot());
        }

        int range = 5000;
        // The value lies in [-5000, 5000) before the cast, which truncates toward zero. Example:
        // nextDouble 0.75 gives (0.25)*2*5000 = 2500.
        int randomX = (int) ((player.getRandom().nextDouble() - 0.5) * 2 * range);
        int randomZ = (int) ((player.getRandom().nextDouble() - 0.5) * 2 * range);

        int minY = dreamWorld.getMinY();
        int maxY = dreamWorld.getMaxY();
        int surfaceY = minY;

        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(randomX, maxY, randomZ);

        // Scan downward for the first non-air block
        for (int y = maxY; y >= minY; y--) {
            mutablePos.setY(y);
            if (!dreamWorld.getBlockState(mutablePos).isAir()) {
                surfaceY = y;
                break;
            }
        }

        // An empty column in the cyan dimension gets a 3x3 LIT_WHITE_WOOL platform at y 119. The
        // wake-up block then goes at 120 on top of it, and the player at 121.
        if (surfaceY <= minY  && dreamWorld.dimension().equals(Dimension.CYAN_DIMENSION)) {
            surfaceY = 120;
            for (int xOffset = -1; xOffset <= 1; xOffset++) {
                for (int zOffset = -1; zOffset <= 1; zOffset++) {
                    BlockPos platformPos = new BlockPos(randomX + xOffset, surfaceY - 1, randomZ + zOffset);
                    dreamWorld.setBlockAndUpdate(platformPos, net.dorvario.dreamdimensions.thing.Block.LIT_WHITE_WOOL.get().defaultBlockState());
                }
            }
        }

        // Snap to the centre of a 20-block grid cell
        if (dreamWorld.dimension().equals(Dimension.LIME_DIMENSION)) {
            // Integer division truncates toward zero, so negative coordinates snap toward zero
            // before the +10 offset. The height is fixed at 96, replacing the scanned value.
            randomX = (randomX / ConcreteChunkGenerator.SPACING) * ConcreteChunkGenerator.SPACING + 10;
            surfaceY = 96;
            randomZ = (randomZ / ConcreteChunkGenerator.SPACING) * ConcreteChunkGenerator.SPACING + 10;
        }

        // Carve an air pocket above the random height
        if (dreamWorld.dimension().equals(Dimension.ORANGE_DIMENSION)) {
            // The height is random in [0,200). The 3x3x3 air pocket spans surfaceY+1 to +3, where
            // the light and the player go; the wake-up block sits at surfaceY itself.
            surfaceY = (int) (player.getRandom().nextDouble() * (200));
            for (int xOffset = -1; xOffset <= 1; xOffset++) {
                for (int yOffset = 1; yOffset <= 3; yOffset++) {
                    for (int zOffset = -1; zOffset <= 1; zOffset++) {
                        BlockPos platformPos = new BlockPos(randomX + xOffset, surfaceY + yOffset, randomZ + zOffset);
                        dreamWorld.setBlockAndUpdate(platformPos, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }

        // Fixed heights replace the scan for these three dimensions and become the origin y passed
        // to the skyblock, pool and mall builders.
        if (dreamWorld.dimension().equals(Dimension.GREEN_DIMENSION)) {
            surfaceY = 120;
        } else if (dreamWorld.dimension().equals(Dimension.PURPLE_DIMENSION)){
            surfaceY = 64;
        } else if (dreamWorld.dimension().equals(Dimension.MAGENTA_DIMENSION)){
            surfaceY = 154;
        }

        enterDream(dreamWorld, player,randomX, surfaceY, randomZ);

        flags.reset(dreamRolled);
        player.setData(Inventory.DREAM_FLAGS, flags);

        return true;
    }

    /**
     * Ignores players that are not server players. It records BeatTheDream first, then tries to
     * chain into another dream. If none is rolled, it sends the player back to the saved overworld
     * position, clears fall distance, motion and fire, and sets hurtMarked so the zeroed motion
     * reaches the client.
     */
    public static void teleportToOverworld(Player player, boolean beatTheDream) {
        if (player instanceof ServerPlayer serverPlayer) {
            CompoundTag data = serverPlayer.getPersistentData();
            data.putBoolean("BeatTheDream", beatTheDream);

            // Passing false keeps the stored return coordinates from being overwritten with the
            // current dream-world position.
            if (tryTriggerDream(serverPlayer,false)) return;

            MinecraftServer server = serverPlayer.level().getServer();
            if (server == null) return;

            ServerLevel overworld = server.getLevel(Level.OVERWORLD);
            if (overworld == null) return;

            // Each key falls back on its own to the player's current value, so a missing return
            // position leaves the player at the same coordinates, now in the overworld.
            double x = data.getDouble("ReturnX").orElse(player.getX());
            double y = data.getDouble("ReturnY").orElse(player.getY());
            double z = data.getDouble("ReturnZ").orElse(player.getZ());
            float yRot = data.getFloat("ReturnYRot").orElse(player.getYRot());
            float xRot = data.getFloat("ReturnXRot").orElse(player.getXRot());

            serverPlayer.teleportTo(overworld, x, y, z, Set.of(), yRot, xRot, true);
            serverPlayer.fallDistance = 0.0;
            serverPlayer.setDeltaMovement(0.0, 0.0, 0.0);
            serverPlayer.hurtMarked = true;

            serverPlayer.clearFire();
        }
    }

    /**
     * Scans and caches five oak room templates with PoolJigsawSystem, passing OAK_STAIRS to each
     * scan. Only the junction room is placed here, unrotated at the origin, with its exits
     * registered using -1. The player arrives standing on a wake-up block at origin plus (3,0,3).
     */
    private static void enterPoolRooms(ServerPlayer player, int x, int y, int z) {
        MinecraftServer server = player.level().getServer();
        ServerLevel poolsDimension = server.getLevel(Dimension.PURPLE_DIMENSION);
        if (poolsDimension == null) return;

        StructureTemplateManager manager = poolsDimension.getStructureManager();
        RandomSource random = poolsDimension.getRandom();

        Identifier poolId = Identifier.fromNamespaceAndPath("dreamdimensions", "oak_big_pool_room");
        Identifier hallId = Identifier.fromNamespaceAndPath("dreamdimensions", "oak_simple_hallway");
        Identifier tallId = Identifier.fromNamespaceAndPath("dreamdimensions", "oak_tall_room");
        Identifier strcId = Identifier.fromNamespaceAndPath("dreamdimensions", "oak_staircase_room");
        Identifier juncId = Identifier.fromNamespaceAndPath("dreamdimensions", "oak_junction_room");

        PoolJigsawSystem.scanAndCache(manager, poolId, Blocks.OAK_STAIRS);
        PoolJigsawSystem.scanAndCache(manager, hallId, Blocks.OAK_STAIRS);
        PoolJigsawSystem.scanAndCache(manager, tallId, Blocks.OAK_STAIRS);
        PoolJigsawSystem.scanAndCache(manager, strcId, Blocks.OAK_STAIRS);
        PoolJigsawSystem.scanAndCache(manager, juncId, Blocks.OAK_STAIRS);
        BlockPos rootOrigin = new BlockPos(x, y, z);
        Rotation rootRotation = Rotation.NONE;

        manager.get(juncId).ifPresent(template -> {
            StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rootRotation);
            template.placeInWorld(poolsDimension, rootOrigin, rootOrigin, settings, random, 2);
            PoolJigsawSystem.registerExits(juncId, rootOrigin, rootRotation, -1);
        });

        int playerX = x + 3;
        int playerY = y;
        int playerZ = z + 3;

        placeWakeUpBlock(poolsDimension, playerX, playerY, playerZ);
        player.teleportTo(poolsDimension, playerX + 0.5, playerY + 1, playerZ + 0.5, Set.of(), player.getYRot(), player.getXRot(), true);
    }

    /**
     * Scans and caches eleven mall templates with MallJigsawSystem, passing OAK_STAIRS to each
     * scan. placeMallStack then builds the floors through this column. The wake-up block ends up
     * at y, because magenta is lowered by one, and the player is teleported to y+2 facing yaw 0.
     */
    private static void enterMall(ServerPlayer player, int x, int y, int z) {
        MinecraftServer server = player.level().getServer();
        ServerLevel mallDimension = server.getLevel(Dimension.MAGENTA_DIMENSION);
        if (mallDimension == null) return;

        StructureTemplateManager manager = mallDimension.getStructureManager();

        Identifier mallId = Identifier.fromNamespaceAndPath("dreamdimensions", "mall_level");

        Identifier facadeBlackId = Identifier.fromNamespaceAndPath("dreamdimensions", "facade_black");
        Identifier facadeLightBlueId = Identifier.fromNamespaceAndPath("dreamdimensions", "facade_light_blue");
        Identifier facadeLimeId = Identifier.fromNamespaceAndPath("dreamdimensions", "facade_lime");
        Identifier facadeMagentaId = Identifier.fromNamespaceAndPath("dreamdimensions", "facade_magenta");
        Identifier facadeOrangeId = Identifier.fromNamespaceAndPath("dreamdimensions", "facade_orange");

        Identifier backroomBlackId = Identifier.fromNamespaceAndPath("dreamdimensions", "backroom_black");
        Identifier backroomLightBlueId = Identifier.fromNamespaceAndPath("dreamdimensions", "backroom_light_blue");
        Identifier backroomLimeId = Identifier.fromNamespaceAndPath("dreamdimensions", "backroom_lime");
        Identifier backroomMagentaId = Identifier.fromNamespaceAndPath("dreamdimensions", "backroom_magenta");
        Identifier backroomOrangeId = Identifier.fromNamespaceAndPath("dreamdimensions", "backroom_orange");

        Identifier interMallId = Identifier.fromNamespaceAndPath("dreamdimensions", "inter_mall");

        MallJigsawSystem.scanAndCache(manager, mallId, Blocks.OAK_STAIRS);
        MallJigsawSystem.scanAndCache(manager, facadeBlackId, Blocks.OAK_STAIRS);
        MallJigsawSystem.scanAndCache(manager, facadeLightBlueId, Blocks.OAK_STAIRS);
        MallJigsawSystem.scanAndCache(manager, facadeLimeId, Blocks.OAK_STAIRS);
        MallJigsawSystem.scanAndCache(manager, facadeMagentaId, Blocks.OAK_STAIRS);
        MallJigsawSystem.scanAndCache(manager, facadeOrangeId, Blocks.OAK_STAIRS);

        MallJigsawSystem.scanAndCache(manager, backroomBlackId, Blocks.OAK_STAIRS);
        MallJigsawSystem.scanAndCache(manager, backroomLightBlueId, Blocks.OAK_STAIRS);
        MallJigsawSystem.scanAndCache(manager, backroomLimeId, Blocks.OAK_STAIRS);
        MallJigsawSystem.scanAndCache(manager, backroomMagentaId, Blocks.OAK_STAIRS);
        MallJigsawSystem.scanAndCache(manager, backroomOrangeId, Blocks.OAK_STAIRS);

        MallJigsawSystem.scanAndCache(manager, interMallId, Blocks.OAK_STAIRS);

        BlockPos rootOrigin = new BlockPos(x, y, z);
        Rotation rootRotation = Rotation.NONE;

        placeMallStack(mallDimension, rootOrigin, rootRotation);

        int playerX = x + 13;
        int playerY = y + 1;
        int playerZ = z + 3;

        placeWakeUpBlock(mallDimension, playerX, playerY, playerZ);
        player.teleportTo(mallDimension, playerX + 0.5, playerY + 1, playerZ + 0.5, Set.of(), 0f, 0f, true);
    }

    /**
     * Uses only rootOrigin's X and Z; its Y is replaced for each floor. A floor is placed only
     * where isAreaClear accepts the template's size and rotation, and its exits are registered
     * with -1, -1. If the template is missing, nothing is placed.
     */
    public static void placeMallStack(ServerLevel mallDimension, BlockPos rootOrigin, Rotation rootRotation) {
        Identifier mallId = Identifier.fromNamespaceAndPath("dreamdimensions", "mall_level");

        // Stack mall floors every 9 blocks where the area is still free
        for (int mallY = 55; mallY < 200; mallY += 9) {
            // The loop tries y = 55, 64, ... up to 199, which is 17 levels. 154, the mall height
            // set by tryTriggerDream, is one of them (55 + 11*9).
            BlockPos childOrigin = rootOrigin.atY(mallY);

            Optional<StructureTemplate> templateOpt = mallDimension.getStructureManager().get(mallId);

            if (templateOpt.isPresent()) {
                StructureTemplate template = templateOpt.get();

                if (MallJigsawSystem.isAreaClear(mallDimension, childOrigin, new BlockPos(template.getSize()), rootRotation)) {
                    StructurePlaceSettings settings = new StructurePlaceSettings()
                            .setRotation(rootRotation)
                            .setMirror(Mirror.NONE);

                    template.placeInWorld(mallDimension, childOrigin, childOrigin, settings, mallDimension.getRandom(), 2);

                    MallJigsawSystem.registerExits(mallId, childOrigin, rootRotation, -1, -1);
                }
            }
        }
    }

    /**
     * Builds no structure: it puts the wake-up block at the arrival column and teleports the
     * player centred one block above it, keeping their facing.
     */
    private static void enterOther(ServerLevel dreamWorld, ServerPlayer player, int x, int y, int z) {
        placeWakeUpBlock(dreamWorld, x, y, z);
        player.teleportTo(dreamWorld, x + 0.5, y + 1, z + 0.5, Set.of(), player.getYRot(), player.getXRot(), true);
    }

    /**
     * Picks the arrival builder from the dimension key; every dimension other than green, purple
     * and magenta gets the bare wake-up spot.
     */
    private static void enterDream(ServerLevel dreamWorld, ServerPlayer player, int x, int y, int z) {
        if (dreamWorld.dimension().equals(Dimension.GREEN_DIMENSION)) {
            enterSkyBlock(player, x, y, z);
        } else if (dreamWorld.dimension().equals(Dimension.PURPLE_DIMENSION)){
            enterPoolRooms(player, x,y,z);
        } else if (dreamWorld.dimension().equals(Dimension.MAGENTA_DIMENSION)){
            enterMall(player, x,y,z);
        } else {
            enterOther(dreamWorld, player, x,y,z);
        }
    }

    /**
     * In the yellow, lime and magenta dimensions the block goes one lower; for example, lime's
     * height 96 puts the wake-up block at 95 and the light at 96. The light is set in the cell
     * above first, then the wake-up block.
     */
    private static void placeWakeUpBlock(ServerLevel dreamWorld, int x, int y, int z) {
        if (dreamWorld.dimension().equals(Dimension.YELLOW_DIMENSION) ||
                dreamWorld.dimension().equals(Dimension.LIME_DIMENSION) ||
                dreamWorld.dimension().equals(Dimension.MAGENTA_DIMENSION)) {
            y--;
        }
        BlockPos wakeUpBlockPos = new BlockPos(x, y, z);

        dreamWorld.setBlockAndUpdate(wakeUpBlockPos.above(), Blocks.LIGHT.defaultBlockState());
        dreamWorld.setBlockAndUpdate(wakeUpBlockPos, net.dorvario.dreamdimensions.thing.Block.WAKE_UP_BLOCK.get().defaultBlockState());
    }
}
