/*
 * Tests that overworld deeds, posted as game events on the NeoForge bus, raise a dream flag on the
 * player and grant the matching advancement. A table of deeds pairs each flag and advancement path
 * with an action run on a fresh ServerPlayer of a server started through OneNight. Results are
 * read back from the DREAM_FLAGS attachment through rollForDream and from the player's advancement
 * state. Further tests check that flags and the stored overworld inventory and stats survive
 * saving and reloading attachments, that only the stored state survives a respawn, that no deed
 * counts outside the overworld, and that near misses raise nothing.
 */
package net.dorvario.dreamdimensions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.dorvario.dreamdimensions.dimension.Dimension;
import net.dorvario.dreamdimensions.dimension.DreamFlags;
import net.dorvario.dreamdimensions.dimension.DreamFlags.DreamType;
import net.dorvario.dreamdimensions.dimension.Inventory;
import net.dorvario.dreamdimensions.example.OneNight;

class DreamFlagsTest {
    /**
     * Shared position for every break and place event the deeds post.
     */
    private static final BlockPos POS = new BlockPos(3, 64, 3);

    /** A deed as the game posts it, the flag it raises and the advancement its trigger grants. */
    private record Deed(DreamType flag, String advancement, Consumer<ServerPlayer> act) {}

    /**
     * Ten deeds in a fixed order: the last test takes subList(7, 10), so the walked-far, air and
     * clouds deeds must stay at indices 7 to 9. DRIVE_BOAT appears twice so that mounting both a
     * plain boat and a chest boat is checked.
     */
    private static final List<Deed> DEEDS = List.of(
            new Deed(DreamType.HARVEST_CROP, "harvested_crop", p -> post(new BreakBlockEvent(POS, ripeWheat(7), p))),
            new Deed(DreamType.MINED_ORE, "mined_ore_no_silk", p -> mineOre(p, new ItemStack(Items.DIAMOND_PICKAXE))),
            new Deed(DreamType.DRIVE_BOAT, "drove_boat", p -> post(new EntityMountEvent(p, new Boat(EntityType.OAK_BOAT, p.level(), null), true))),
            new Deed(DreamType.DRIVE_BOAT, "drove_boat", p -> post(new EntityMountEvent(p, new ChestBoat(EntityType.OAK_CHEST_BOAT, p.level(), null), true))),
            new Deed(DreamType.PLANT_TREE, "planted_tree", p -> post(new BlockEvent.EntityPlaceEvent(POS, Blocks.OAK_SAPLING.defaultBlockState(), p))),
            new Deed(DreamType.WORE_PUMPKIN, "wore_pumpkin", p -> equip(p, EquipmentSlot.HEAD, Items.CARVED_PUMPKIN)),
            new Deed(DreamType.TRADED_VILLAGER, "traded_villager", p -> post(new TradeWithVillagerEvent(p))),
            // 500 blocks exactly from the respawn point is far enough.
            new Deed(DreamType.WALKED_FAR, "walked_far_from_bed", p -> tickAt(p, 500, 0)),
            new Deed(DreamType.RAN_OUT_OF_AIR, "ran_out_of_air", p -> {
                // Air is emptied before the tick at (0, 0, 0), where the distance from the respawn
                // point is zero and the height is far below the y 192 of the clouds deed, so only
                // the air deed can explain a flag.
                p.setAirSupply(0);
                tickAt(p, 0, 0);
            }),
            new Deed(DreamType.REACH_CLOUDS, "reached_clouds", p -> tickAt(p, 0, 192)));

    /**
     * NeoForge's bus runs its handlers during post, so flags and advancements can be checked as
     * soon as this returns.
     */
    private static void post(net.neoforged.bus.api.Event event) {
        NeoForge.EVENT_BUS.post(event);
    }

    /**
     * Age 7 is the top age of wheat and stands for a ripe crop; the ruled-out test passes 6 for
     * one step short.
     */
    private static BlockState ripeWheat(int age) {
        return Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, age);
    }

    /**
     * Slot 0 is the selected hotbar slot of a fresh player, so the tool is the held item when the
     * ore break is posted; the silk touch case reuses this with an enchanted pickaxe.
     */
    private static void mineOre(ServerPlayer p, ItemStack tool) {
        p.getInventory().setItem(0, tool);
        post(new BreakBlockEvent(POS, Blocks.DIAMOND_ORE.defaultBlockState(), p));
    }

    /**
     * Posts a change from an empty stack to a new stack of the item, so the slot goes from nothing
     * to the item in one event.
     */
    private static void equip(ServerPlayer p, EquipmentSlot slot, Item item) {
        post(new LivingEquipmentChangeEvent(p, slot, ItemStack.EMPTY, new ItemStack(item)));
    }

    /** One player tick at (x, y, 0), with the respawn point at the origin of the player's level. */
    private static void tickAt(ServerPlayer p, double x, double y) {
        // The respawn point is reset on every call, so the distance is taken from BlockPos.ZERO in
        // the player's own level: x 500 gives exactly 500, while x 499.9 falls 0.1 short.
        p.setRespawnPosition(new ServerPlayer.RespawnConfig(new ServerPlayer.RespawnData(p.level().dimension(), BlockPos.ZERO), false), false);
        p.setPos(x, y, 0);
        post(new PlayerTickEvent.Post(p));
    }

    /**
     * Advancements are looked up in the mod's namespace, so the strings in DEEDS are bare paths.
     */
    private static boolean granted(ServerPlayer p, String advancement) {
        return p.getAdvancements().isDone(Identifier.fromNamespaceAndPath("dreamdimensions", advancement));
    }

    /**
     * Asks the dream roll which flag it picks; the tests expect the single raised flag back, or
     * NO_DREAM when none is up.
     */
    private static DreamType firstFlag(ServerPlayer p) {
        return p.getData(Inventory.DREAM_FLAGS).rollForDream(p.getRandom());
    }

    /**
     * Enchantments are data-driven registry entries, so silk touch is resolved through the level's
     * registry access and not taken as a static value.
     */
    private static Holder<Enchantment> silkTouch(ServerLevel level) {
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH);
    }

    @Test
    void eachOverworldDeedRaisesItsFlagAndGrantsItsAdvancement() {
        // Each deed gets a new player, so a flag raised by one deed cannot satisfy the check for
        // the next.
        MinecraftServer server = OneNight.startServer();
        for (Deed deed : DEEDS) {
            ServerPlayer player = new ServerPlayer(server.overworld());
            // Proves the advancement starts undone, so the later assertTrue shows that this deed
            // granted it; the advancement name labels a failure.
            assertFalse(granted(player, deed.advancement()), deed.advancement());
            deed.act().accept(player);
            assertEquals(deed.flag(), firstFlag(player), deed.advancement());
            assertTrue(granted(player, deed.advancement()), deed.advancement());
        }
    }

    @Test
    void flagsAndStoredOverworldStateSurviveRejoiningAndOnlyTheStoredStateSurvivesRespawn() {
        // Builds a player with two flags and distinct inventory and stats, sends it into a dream,
        // then checks a reload and a respawn.
        MinecraftServer server = OneNight.startServer();
        ServerPlayer player = new ServerPlayer(server.overworld());
        // Trading is posted before the harvest; after the reload the roll is expected to return
        // TRADED_VILLAGER while HARVEST_CROP is still held.
        post(new TradeWithVillagerEvent(player));
        post(new BreakBlockEvent(POS, ripeWheat(7), player));
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        pickaxe.enchant(silkTouch(server.overworld()), 1);
        // Diamonds go in slot 0 and the pickaxe in slot 2, leaving slot 1 empty so the stored copy
        // can be checked for that gap.
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
        player.getInventory().setItem(2, pickaxe);
        // Health 13.5 and level 4 differ from a fresh player's values, so the stored stats show
        // real data.
        player.setHealth(13.5f);
        player.experienceLevel = 4;
        // Into a dream: the mod stores the Overworld inventory and stats.
        player.teleportTo(server.getLevel(Dimension.BLUE_DIMENSION), 0, 64, 0, Set.of(), 0, 0, false);
        // Taken right after the teleport, these serve as the expected values for both the rejoined
        // and the respawned player.
        List<ItemStack> stored = player.getData(Inventory.OVERWORLD_INVENTORY);
        CompoundTag stats = player.getData(Inventory.OVERWORLD_STATS);
        assertTrue(stored.get(1).isEmpty());

        // Saving the attachments and loading them into a new player in the blue dimension imitates
        // leaving and rejoining while dreaming.
        JsonObject saved = player.saveAttachments();
        ServerPlayer rejoined = new ServerPlayer(server.getLevel(Dimension.BLUE_DIMENSION));
        rejoined.loadAttachments(saved);
        DreamFlags flags = rejoined.getData(Inventory.DREAM_FLAGS);
        assertEquals(DreamType.TRADED_VILLAGER, flags.rollForDream(rejoined.getRandom()));
        assertTrue(flags.hasFlag(DreamType.HARVEST_CROP));
        assertStoredStateEquals(stored, stats, rejoined);

        ServerPlayer respawned = new ServerPlayer(server.overworld());
        // With false this is the vanilla death-respawn copy rather than a return from the End;
        // stored state is expected to carry over, flags are not.
        respawned.restoreFrom(rejoined, false);
        assertStoredStateEquals(stored, stats, respawned);
        assertEquals(DreamType.NO_DREAM, firstFlag(respawned));
    }

    /**
     * Stacks are compared with ItemStack.matches because ItemStack does not define value equality;
     * CompoundTag.equals compares content, so the stats need no helper.
     */
    private static void assertStoredStateEquals(List<ItemStack> stored, CompoundTag stats, ServerPlayer p) {
        List<ItemStack> back = p.getData(Inventory.OVERWORLD_INVENTORY);
        // Sizes are compared first so that a shorter list fails here and not with an index error
        // in the loop.
        assertEquals(stored.size(), back.size());
        for (int i = 0; i < stored.size(); i++) assertTrue(ItemStack.matches(stored.get(i), back.get(i)), "slot " + i);
        assertEquals(stats, p.getData(Inventory.OVERWORLD_STATS));
    }

    @Test
    void noDeedCountsOutsideTheOverworld() {
        MinecraftServer server = OneNight.startServer();
        for (Deed deed : DEEDS) {
            // Every deed runs on a player in the blue dimension and must leave neither a flag nor
            // the advancement.
            ServerPlayer player = new ServerPlayer(server.getLevel(Dimension.BLUE_DIMENSION));
            deed.act().accept(player);
            assertEquals(DreamType.NO_DREAM, firstFlag(player), deed.advancement());
            assertFalse(granted(player, deed.advancement()), deed.advancement());
        }
    }

    @Test
    void ruledOutDeedsInTheOverworldRaiseNothing() {
        MinecraftServer server = OneNight.startServer();
        ServerLevel overworld = server.overworld();
        ServerPlayer player = new ServerPlayer(overworld);
        // Age 6 wheat is one step short of ripe.
        post(new BreakBlockEvent(POS, ripeWheat(6), player));
        // A silk touch pickaxe rules out the ore deed.
        ItemStack silkPickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        silkPickaxe.enchant(silkTouch(overworld), 1);
        mineOre(player, silkPickaxe);
        // A pumpkin in the offhand, not on the head.
        equip(player, EquipmentSlot.OFFHAND, Items.CARVED_PUMPKIN);
        // The head slot, but a diamond rather than a pumpkin.
        equip(player, EquipmentSlot.HEAD, Items.DIAMOND);
        // 499.9 from the respawn point, 0.1 short of the 500 that counts.
        tickAt(player, 499.9, 0);
        assertEquals(DreamType.NO_DREAM, firstFlag(player));
        // Only the four advancements tied to these near misses are checked.
        for (String advancement : List.of("harvested_crop", "mined_ore_no_silk", "wore_pumpkin", "walked_far_from_bed")) {
            assertFalse(granted(player, advancement), advancement);
        }

        // The distance, air and height deeds fire once: with the flag already up, no trigger fires.
        for (Deed deed : DEEDS.subList(7, 10)) {
            // A fresh player per deed gets its flag raised by hand first, so the trigger sees the
            // flag already up.
            ServerPlayer raised = new ServerPlayer(overworld);
            raised.getData(Inventory.DREAM_FLAGS).raiseFlag(deed.flag());
            deed.act().accept(raised);
            assertFalse(granted(raised, deed.advancement()), deed.advancement());
        }
    }
}
