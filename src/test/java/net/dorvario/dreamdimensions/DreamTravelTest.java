/*
 * Tests the trip into and out of dreams. When the night ends, a sleeping overworld player with a
 * raised flag is moved into that flag's dimension, onto an entry built at a fixed column, with its
 * inventory and stats swapped out; clicking the wake-up block or a bed brings it back. Each test
 * gets its own server from OneNight, builds sleepers whose random source is fixed, posts the
 * sleep-finished event through night(), then posts interaction, damage and spawn events. It then
 * checks positions, blocks, flags, items, effects and the static jigsaw queues. Small templates
 * are registered in the server's structure manager under the mod's namespace so the entry builders
 * pick them up.
 */
package net.dorvario.dreamdimensions;

import static net.dorvario.dreamdimensions.dimension.DreamFlags.DreamType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.dorvario.dreamdimensions.dimension.Dimension;
import net.dorvario.dreamdimensions.dimension.DreamFlags.DreamType;
import net.dorvario.dreamdimensions.dimension.Inventory;
import net.dorvario.dreamdimensions.example.OneNight;
import net.dorvario.dreamdimensions.thing.Block;
import net.dorvario.dreamdimensions.thing.Effect;
import net.dorvario.dreamdimensions.thing.Item;
import net.dorvario.dreamdimensions.worldgen.jigsaw.MallJigsawSystem;
import net.dorvario.dreamdimensions.worldgen.jigsaw.PoolJigsawSystem;

class DreamTravelTest {
    /** Every nextDouble of the test players is 0.7308..., so the dream column is X = Z = 2308 and orange's Y is 146. */
    private static final int C = 2308;
    /**
     * JUnit 5 makes a new test instance for each test method, so every test starts its own server.
     */
    private final MinecraftServer server = OneNight.startServer();

    /**
     * getRandom returns a new source seeded 1 on every call, so every draw the mod makes through
     * the player starts the same sequence, which pins the entry column at C.
     */
    private ServerPlayer sleeper(DreamType... flags) {
        ServerPlayer p = new ServerPlayer(server.overworld()) {
            @Override public RandomSource getRandom() { return RandomSource.create(1); }
        };
        server.overworld().addFreshEntity(p);
        p.setPos(10.5, 64, 10.5);
        // Flags are raised in argument order before sleeping;
        // sleepSendsAFlaggedSleeperIntoItsFirstDream expects the first one to choose the dream.
        for (DreamType flag : flags) p.getData(Inventory.DREAM_FLAGS).raiseFlag(flag);
        // The sleeper lies at its own block; aPlayerWithNoFlagOrAwakeStays expects a player who
        // left its bed before the night to stay put.
        p.startSleeping(p.blockPosition());
        return p;
    }

    /**
     * Returns the event with its own type, so callers can read its cancellation after the handlers
     * have run.
     */
    private static <E extends Event> E post(E event) {
        return NeoForge.EVENT_BUS.post(event);
    }

    /**
     * The overworld's sleep-finished event is what starts the dream trip in these tests.
     */
    private void night() {
        post(new SleepFinishedTimeEvent(server.overworld()));
    }

    private static PlayerInteractEvent.RightClickBlock click(ServerPlayer p, BlockPos pos) {
        return post(new PlayerInteractEvent.RightClickBlock(p, pos));
    }

    private static net.minecraft.world.level.block.Block wake() {
        return Block.WAKE_UP_BLOCK.get();
    }

    /**
     * Places a blue bed two blocks east and right-clicks it; the tests expect this to wake the
     * player or lead on to the next dream.
     */
    private static PlayerInteractEvent.RightClickBlock clickBed(ServerPlayer p) {
        // Flag 3 both updates neighbours and sends the change to clients.
        p.level().setBlock(p.blockPosition().east(2), Blocks.BLUE_BED.defaultBlockState(), 3);
        return click(p, p.blockPosition().east(2));
    }

    private static boolean is(ServerLevel level, int x, int y, int z, net.minecraft.world.level.block.Block block) {
        return level.getBlockState(new BlockPos(x, y, z)).is(block);
    }

    /**
     * posAndState must hold BlockPos and BlockState pairs; chests get the chestItems tag as
     * block-entity data and every other block gets none.
     */
    private void template(String id, Vec3i size, Object... posAndState) {
        List<StructureTemplate.StructureBlockInfo> blocks = new ArrayList<>();
        for (int i = 0; i < posAndState.length; i += 2) {
            blocks.add(new StructureTemplate.StructureBlockInfo((BlockPos) posAndState[i], (BlockState) posAndState[i + 1],
                    ((BlockState) posAndState[i + 1]).is(Blocks.CHEST) ? chestItems() : null));
        }
        // Registered under the mod's namespace so that the dream entry builders find this template
        // by its id.
        server.getStructureManager().register(Identifier.fromNamespaceAndPath("dreamdimensions", id), new StructureTemplate(size, blocks));
    }

    /** A chest's block data as templates store it: string in slots 0 and 2, diamonds in slot 1. */
    private static CompoundTag chestItems() {
        ListTag items = new ListTag();
        // Three stack entries, each with Slot, id and a count of 5, in the list form a chest's
        // Items tag uses.
        for (int slot = 0; slot < 3; slot++) {
            CompoundTag stack = new CompoundTag();
            stack.putInt("Slot", slot);
            stack.put("id", StringTag.valueOf(slot == 1 ? "minecraft:diamond" : "minecraft:string"));
            stack.putInt("count", 5);
            items.add(stack);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Items", items);
        return tag;
    }

    private static BlockState stair(Direction facing) {
        return Blocks.OAK_STAIRS.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    /**
     * The last element is the final packet sent on the test connection; the swap tests expect an
     * experience packet there.
     */
    private static List<Object> stats(ServerPlayer p) {
        return List.of(p.getHealth(), p.getFoodData().getFoodLevel(), p.experienceLevel, p.getInventory().getSelectedSlot(),
                p.connection.sent.get(p.connection.sent.size() - 1));
    }

    @Test
    void sleepSendsAFlaggedSleeperIntoItsFirstDream() {
        ServerPlayer p = sleeper(DRIVE_BOAT, WORE_PUMPKIN);
        night();

        assertEquals(Dimension.BLUE_DIMENSION, p.level().dimension());
        assertFalse(p.isSleeping());
        // Entry at column C, y -60: the player's own block holds light and the block below it is
        // the wake-up block.
        assertEquals(new BlockPos(C, -60, C), p.blockPosition());
        assertTrue(is(p.level(), C, -60, C, Blocks.LIGHT) && is(p.level(), C, -61, C, wake()));
        // Only the flag used for this trip is cleared; WORE_PUMPKIN stays up for a later night.
        assertTrue(!p.getData(Inventory.DREAM_FLAGS).hasFlag(DRIVE_BOAT) && p.getData(Inventory.DREAM_FLAGS).hasFlag(WORE_PUMPKIN));
    }

    @Test
    void aPlayerWithNoFlagOrAwakeStays() {
        // noFlag sleeps with nothing to dream, and awake leaves its bed before the night, so it
        // stays and keeps DRIVE_BOAT.
        ServerPlayer noFlag = sleeper(), awake = sleeper(DRIVE_BOAT);
        awake.stopSleepInBed(false, false);
        night();

        assertTrue(noFlag.level() == server.overworld() && awake.level() == server.overworld());
        assertTrue(awake.getData(Inventory.DREAM_FLAGS).hasFlag(DRIVE_BOAT));
    }

    private ServerLevel dream(DreamType flag) {
        ServerPlayer p = sleeper(flag);
        night();
        // Checks the flag-to-dimension mapping before the entry's blocks are inspected.
        assertEquals(Dimension.getDimensionForDream(flag), p.level().dimension());
        return p.level();
    }

    @Test
    void eachDreamBuildsItsEntry() {
        // Both queues are static, so entries left over from other tests are cleared before the
        // counts below.
        PoolJigsawSystem.ACTIVE_CONNECTORS.clear();
        MallJigsawSystem.ACTIVE_CONNECTORS.clear();
        // Minimal templates for three entries: a skyblock with an obsidian floor and a chest, a
        // junction room with north and south stairs, and a mall level with a quartz corner and an
        // east stair.
        template("skyblock", new Vec3i(3, 4, 3), new BlockPos(1, 0, 1), Blocks.OBSIDIAN.defaultBlockState(), new BlockPos(1, 3, 0), Blocks.CHEST.defaultBlockState());
        template("oak_junction_room", new Vec3i(7, 4, 7), new BlockPos(3, 1, 0), stair(Direction.NORTH), new BlockPos(3, 1, 6), stair(Direction.SOUTH));
        template("mall_level", new Vec3i(16, 9, 8), new BlockPos(0, 0, 0), Blocks.QUARTZ_BLOCK.defaultBlockState(), new BlockPos(15, 1, 4), stair(Direction.EAST));

        ServerLevel lime = dream(WORE_PUMPKIN);
        assertTrue(is(lime, 2310, 95, 2310, wake()) && is(lime, 2310, 96, 2310, Blocks.LIGHT));

        ServerLevel orange = dream(MINED_ORE);
        assertTrue(is(orange, C, 146, C, wake()));
        // The 3 by 3 by 3 space above the wake-up block must hold only air or light, leaving room
        // to stand.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(C - 1, 147, C - 1), new BlockPos(C + 1, 149, C + 1))) {
            assertTrue(orange.getBlockState(pos).isAir() || orange.getBlockState(pos).is(Blocks.LIGHT), pos.toString());
        }

        server.getLevel(Dimension.GREEN_DIMENSION).getRandom().setSeed(2991); // its first nextInt(4) is 3: the chest variant
        ServerLevel green = dream(PLANT_TREE);
        // The skyblock origin lands at (C, 120, C), so its floor block (1, 0, 1) is found at (C +
        // 1, 120, C + 1).
        assertTrue(is(green, C + 1, 120, C + 1, Blocks.OBSIDIAN) && is(green, C + 1, 122, C + 2, wake()));
        // The chest at template (1, 3, 0) maps by the same offset to (C + 1, 123, C).
        ChestBlockEntity chest = (ChestBlockEntity) green.getBlockEntity(new BlockPos(C + 1, 123, C));
        assertEquals(List.of(12, 5, 12, 0), List.of(chest.getItem(0).getCount(), chest.getItem(1).getCount(), chest.getItem(2).getCount(), chest.getItem(3).getCount()));
        green.getRandom().setSeed(0); // draws 2: the lapis wall with a bed beside it
        dream(PLANT_TREE);
        assertTrue(is(green, C + 1, 123, C - 63, Blocks.LAPIS_BLOCK) && is(green, C + 1, 123, C - 64, Blocks.GREEN_BED));

        ServerLevel purple = dream(RAN_OUT_OF_AIR);
        // The junction room sits at (C, 64, C): its south stair (3, 1, 6) lands at (C + 3, 65, C +
        // 6), and the wake-up block sits at (C + 3, 64, C + 3).
        assertTrue(is(purple, C + 3, 64, C + 3, wake()) && is(purple, C + 3, 65, C + 6, Blocks.OAK_STAIRS));
        // Both exits of the entry room, indices 0 and 1, are queued with the room's origin as
        // their parent.
        assertEquals(List.of(0, 1), PoolJigsawSystem.ACTIVE_CONNECTORS.stream()
                .filter(e -> e.parentOrigin().equals(new BlockPos(C, 64, C))).map(PoolJigsawSystem.PendingGeneration::exitIdx).toList());

        ServerLevel magenta = dream(TRADED_VILLAGER);
        // Mall floors stack every 9 blocks from y 55 while y stays below 200, giving the 17 floors
        // 55, 64, ... 199; queue entry k has parent y 55 + 9k.
        for (int y = 55; y < 200; y += 9) {
            assertTrue(is(magenta, C, y, C, Blocks.QUARTZ_BLOCK) && is(magenta, C + 15, y + 1, C + 4, Blocks.OAK_STAIRS));
            assertEquals(y, MallJigsawSystem.ACTIVE_CONNECTORS.get((y - 55) / 9).parentOrigin().getY());
        }
        assertEquals(17, MallJigsawSystem.ACTIVE_CONNECTORS.size());
        assertTrue(is(magenta, C + 13, 154, C + 3, wake()));
    }

    @Test
    void inventoryAndStatsSwapOnTheWayInAndBack() {
        ServerPlayer p = sleeper(MINED_ORE);
        p.getInventory().setItem(4, new ItemStack(Items.DIAMOND, 3));
        p.getInventory().setSelectedSlot(4);
        p.setHealth(7);
        p.getFoodData().setFoodLevel(5);
        p.experienceLevel = 3;
        p.experienceProgress = 0.5f;
        p.totalExperience = 30;
        night();

        assertEquals(Dimension.ORANGE_DIMENSION, p.level().dimension());
        ItemStack pickaxe = p.getInventory().getItem(0);
        // In the dream slot 0 holds a diamond pickaxe with no MAX_DAMAGE component, so it takes no
        // wear, and the diamonds in slot 4 are gone.
        assertTrue(pickaxe.is(Items.DIAMOND_PICKAXE) && !pickaxe.has(DataComponents.MAX_DAMAGE) && p.getInventory().getItem(4).isEmpty());
        // Dream stats: health 20, food 20, level 0, selected slot 0, and an experience packet of
        // all zeros as the last packet sent.
        assertEquals(List.of(20f, 20, 0, 0, new ClientboundSetExperiencePacket(0, 0, 0)), stats(p));

        // Clicking the wake-up block under the player's feet is cancelled with SUCCESS and brings
        // the player back to the overworld.
        PlayerInteractEvent.RightClickBlock click = click(p, p.blockPosition().below());
        assertTrue(click.isCanceled() && click.getCancellationResult() == InteractionResult.SUCCESS);
        assertTrue(p.level() == server.overworld() && ItemStack.matches(new ItemStack(Items.DIAMOND, 3), p.getInventory().getItem(4)));
        assertTrue(p.getInventory().getItem(0).isEmpty(), "the wake-up block gives no crystal");
        // The pre-sleep values return, including progress 0.5 and total 30 in the final experience
        // packet.
        assertEquals(List.of(7f, 5, 3, 4, new ClientboundSetExperiencePacket(0.5f, 30, 3)), stats(p));
    }

    @Test
    void cyanPlatformOnlyOnAnAllAirColumnAndEffectsUntilLeaving() {
        ServerLevel cyan = server.getLevel(Dimension.CYAN_DIMENSION);
        // Clears the whole build height at column C, so the first entry sees an all-air column.
        for (int y = cyan.getMinY(); y <= cyan.getMaxY(); y++) cyan.setBlock(new BlockPos(C, y, C), Blocks.AIR.defaultBlockState(), 3);
        ServerPlayer p = sleeper(REACH_CLOUDS);
        night();

        // The platform is a 3 by 3 of lit white wool at y 119, with the wake-up block at y 120
        // above its centre.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(C - 1, 119, C - 1), new BlockPos(C + 1, 119, C + 1))) {
            assertTrue(cyan.getBlockState(pos).is(Block.LIT_WHITE_WOOL.get()), pos.toString());
        }
        assertTrue(is(cyan, C, 120, C, wake()));
        // A duration of -1 is the infinite duration of a mob effect instance.
        assertEquals(List.of(-1, -1), List.of(p.getEffect(Effect.ANTI_GRAVITY).getDuration(), p.getEffect(MobEffects.SATURATION).getDuration()));
        click(p, p.blockPosition().below());
        // Leaving through the wake-up block removes both effects.
        assertFalse(p.hasEffect(Effect.ANTI_GRAVITY) || p.hasEffect(MobEffects.SATURATION));

        // Now the column holds the platform and the light: the next entry stands on what it finds.
        p = sleeper(REACH_CLOUDS);
        night();
        // Expected two blocks above the wake-up block the first trip left at y 120.
        assertEquals(new BlockPos(C, 122, C), p.blockPosition());
    }

    @Test
    void travelIntoTheYellowVoidKeepsTheInventory() {
        ServerPlayer p = sleeper(HARVEST_CROP);
        night();
        // Diamonds are added while in the dream, then the player teleports straight from that
        // dream into the yellow void; the slot is expected to keep them.
        p.getInventory().setItem(2, new ItemStack(Items.DIAMOND, 5));
        p.teleportTo(server.getLevel(Dimension.YELLOW_VOID_DIMENSION), 0, 80, 0, Set.of(), 0, 0, true);

        assertEquals(Dimension.YELLOW_VOID_DIMENSION, p.level().dimension());
        assertTrue(ItemStack.matches(new ItemStack(Items.DIAMOND, 5), p.getInventory().getItem(2)));
    }

    @Test
    void aBedWakesThePlayerWithTheCrystalAtTheSavedSpot() {
        ServerPlayer p = sleeper(DRIVE_BOAT);
        // The rotation from before sleeping must be restored on waking; the rotation, motion, fall
        // distance and fire set after the night must not survive.
        p.setYRot(45);
        p.setXRot(10);
        night();
        p.setYRot(90);
        p.setDeltaMovement(1, 2, 3);
        p.fallDistance = 12;
        p.setRemainingFireTicks(100);

        PlayerInteractEvent.RightClickBlock click = clickBed(p);
        assertTrue(click.isCanceled() && click.getCancellationResult() == InteractionResult.SUCCESS);
        assertEquals(Level.OVERWORLD, p.level().dimension());
        // Back at the saved position with yaw 45 and pitch 10, not the yaw 90 set in the dream.
        assertEquals(List.of(10.5, 64.0, 10.5, 45f, 10f), List.of(p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot()));
        Vec3 motion = p.getDeltaMovement();
        // Motion, fall distance and fire ticks are all reset to zero.
        assertEquals(List.of(0.0, 0.0, 0.0, 0.0, 0), List.of(motion.x, motion.y, motion.z, p.fallDistance, p.getRemainingFireTicks()));
        // The blue crystal goes to slot 0.
        assertTrue(p.getInventory().getItem(0).is(Item.BLUE_DIAMOND.get()));
    }

    @Test
    void anotherFlagLeadsStraightIntoThatDreamAndCrystalsQueue() {
        // With WALKED_FAR still up, the first bed click leads into the red dream rather than home,
        // and no crystal is given yet.
        ServerPlayer p = sleeper(DRIVE_BOAT, WALKED_FAR);
        night();
        clickBed(p);
        assertEquals(Dimension.RED_DIMENSION, p.level().dimension());
        assertTrue(p.getInventory().getItem(0).isEmpty());

        // The second click wakes the player with both crystals: blue in slot 0, red in slot 1.
        clickBed(p);
        // The saved position 10.5, 64, 10.5 is inside block (10, 64, 10).
        assertEquals(new BlockPos(10, 64, 10), p.blockPosition());
        assertTrue(p.getInventory().getItem(0).is(Item.BLUE_DIAMOND.get()) && p.getInventory().getItem(1).is(Item.RED_DIAMOND.get()));
    }

    @Test
    void lethalDamageSendsThePlayerHomeAndSpawnPointsAreRefused() {
        ServerPlayer p = sleeper(DRIVE_BOAT);
        night();

        // While dreaming, a non-forced spawn point change is cancelled.
        assertTrue(post(new PlayerSetSpawnEvent(p, false)).isCanceled());
        p.setHealth(5);
        // Damage 5 at health 5 would be lethal; it is cancelled and the player is sent to the
        // overworld.
        assertTrue(post(new LivingIncomingDamageEvent(p, 5)).isCanceled());
        assertEquals(Level.OVERWORLD, p.level().dimension());
    }

    @Test
    void smallerDamageAndAForcedSpawnPointGoThrough() {
        ServerPlayer p = sleeper(DRIVE_BOAT);
        night();

        // A forced spawn point change passes through.
        assertFalse(post(new PlayerSetSpawnEvent(p, true)).isCanceled());
        p.setHealth(5);
        // Damage 4.5 at health 5 leaves the player alive, so it goes through and the player stays
        // in the blue dimension.
        assertFalse(post(new LivingIncomingDamageEvent(p, 4.5f)).isCanceled());
        assertEquals(Dimension.BLUE_DIMENSION, p.level().dimension());
    }
}
