/*
 * Checks the mod's start. After OneNight.load each public static DeferredHolder in the mod's
 * holder classes resolves, with a fixed count per class, and every placed feature from the data
 * pack points at its registered feature. One test shows that a register never attached to the bus
 * leaves its holder unbound. Another runs a whole night: a wheat harvest raises a flag, sleep
 * sends the player into the yellow dream with its inventory swapped out, and a bed brings it back
 * with the yellow crystal.
 */
package net.dorvario.dreamdimensions;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.dorvario.dreamdimensions.dimension.Achievements;
import net.dorvario.dreamdimensions.dimension.Dimension;
import net.dorvario.dreamdimensions.dimension.Inventory;
import net.dorvario.dreamdimensions.example.OneNight;
import net.dorvario.dreamdimensions.music.Music;
import net.dorvario.dreamdimensions.thing.Block;
import net.dorvario.dreamdimensions.thing.Effect;
import net.dorvario.dreamdimensions.thing.Item;
import net.dorvario.dreamdimensions.thing.Tab;
import net.dorvario.dreamdimensions.worldgen.WorldGen;

class StartTest {
    /** Counts the class's holders, all bound; those of data pack entries (configured and placed features) are left out. */
    private static int bindAll(Class<?> holderClass) throws IllegalAccessException {
        int bound = 0;
        for (Field field : holderClass.getFields()) {
            // getFields returns only public fields, so non-public holders are never counted; the
            // name filter skips fields ending in _CONFIGURED or _PLACED.
            if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof DeferredHolder<?, ?> holder && !field.getName().matches(".*_(CONFIGURED|PLACED)")) {
                // Each counted holder must yield a value; the field name labels a failure.
                assertNotNull(holder.get(), field.getName());
                bound++;
            }
        }
        return bound;
    }

    @Test
    void everyHolderBindsAfterTheStart() throws IllegalAccessException {
        OneNight.load();
        // Each count must change whenever a public static holder is added to or removed from its
        // class.
        assertEquals(4, bindAll(Block.class));
        assertEquals(14, bindAll(Item.class));
        assertEquals(2, bindAll(Effect.class));
        assertEquals(1, bindAll(Tab.class));
        assertEquals(1, bindAll(Music.class));
        assertEquals(9, bindAll(Achievements.class));
        assertEquals(3, bindAll(Inventory.class));
        // Six features, the bridge's two types, two generators; configured and placed features come from the data pack.
        assertEquals(10, bindAll(WorldGen.class));
        // Placed features come from the data pack, so they are read from a started server's
        // registry access.
        var placed = OneNight.startServer().registryAccess().lookupOrThrow(Registries.PLACED_FEATURE);
        for (var feature : List.of(WorldGen.WHEAT, WorldGen.RIVER, WorldGen.CLOUD_BED, WorldGen.PALM, WorldGen.MINE_BED, WorldGen.GLASS_TREE)) {
            // The feature's registry path plus _placed names its placed feature, which is
            // unwrapped to its configured feature's feature and compared by identity.
            String name = BuiltInRegistries.registry(Registries.FEATURE).getKey(feature.get()).getPath();
            assertSame(feature.get(), placed.getOptional(Identifier.fromNamespaceAndPath("dreamdimensions", name + "_placed")).orElseThrow().feature().value().feature());
        }
        // The amulet does not stack.
        assertEquals(1, Item.AMULET.get().getMaxStackSize());
        // The wake-up block's item places the wake-up block itself.
        assertSame(Block.WAKE_UP_BLOCK.get(), ((net.minecraft.world.item.BlockItem) Item.WAKE_UP_BLOCK_ITEM.get()).getBlock());
    }

    @Test
    void aHolderOfARegisterNotOnTheBusThrows() {
        // This register is never added to the mod bus, so load does not bind its holder and get
        // throws NullPointerException.
        DeferredRegister<net.minecraft.world.item.Item> unbound = DeferredRegister.create(Registries.ITEM, "unbound");
        Supplier<net.minecraft.world.item.Item> holder = unbound.register("thing", () -> new net.minecraft.world.item.Item(new net.minecraft.world.item.Item.Properties()));
        OneNight.load();
        assertThrows(NullPointerException.class, holder::get);
    }

    @Test
    void oneNightHarvestsDreamsInYellowAndWakesWithTheCrystal() {
        MinecraftServer server = OneNight.startServer();
        ServerLevel overworld = server.overworld();
        ServerPlayer player = new ServerPlayer(overworld);
        overworld.addFreshEntity(player);
        player.setPos(10.5, 64, 10.5);
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));

        // Breaking ripe age-7 wheat raises the harvest flag before sleeping; the test expects it
        // to lead to the yellow dream.
        NeoForge.EVENT_BUS.post(new BreakBlockEvent(new BlockPos(11, 64, 10), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7), player));
        player.startSleeping(player.blockPosition());
        NeoForge.EVENT_BUS.post(new SleepFinishedTimeEvent(overworld));

        ServerLevel dream = player.level();
        assertEquals(Dimension.YELLOW_DIMENSION, dream.dimension());
        assertFalse(player.isSleeping());
        // Light below the player's feet and the wake-up block under that.
        assertTrue(dream.getBlockState(player.blockPosition().below()).is(Blocks.LIGHT));
        assertTrue(dream.getBlockState(player.blockPosition().below().below()).is(Block.WAKE_UP_BLOCK.get()));
        // The overworld diamonds are taken away while dreaming.
        assertTrue(player.getInventory().getItem(0).isEmpty());

        // A bed placed two blocks east in the dream is the way home here.
        BlockPos bed = player.blockPosition().east(2);
        dream.setBlock(bed, Blocks.BLUE_BED.defaultBlockState(), 3);
        PlayerInteractEvent.RightClickBlock click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, bed));

        assertTrue(click.isCanceled());
        assertEquals(Level.OVERWORLD, player.level().dimension());
        assertEquals(new BlockPos(10, 64, 10), player.blockPosition());
        // The diamonds return to slot 0, and the pre-sleep spot 10.5, 64, 10.5 lies in block (10,
        // 64, 10).
        assertTrue(ItemStack.matches(new ItemStack(Items.DIAMOND, 3), player.getInventory().getItem(0)));
        // With slot 0 taken by the returned diamonds, the crystal is expected in slot 1.
        assertTrue(player.getInventory().getItem(1).is(Item.YELLOW_DIAMOND.get()));
    }
}
