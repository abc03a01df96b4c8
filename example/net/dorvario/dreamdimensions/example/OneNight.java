/*
 * Loads the mod the way the game does and then plays one scripted night through the mod's event
 * handlers. load() runs only once per JVM: it bootstraps the game's registries, builds the mod and
 * client entry points on MOD_BUS, puts the game-bus subscriber classes on NeoForge.EVENT_BUS, and
 * then posts one RegisterEvent per built-in registry. startServer() and the tests share that
 * single loaded state. main breaks ripe wheat, sleeps, wakes through a bed inside the dream, and
 * prints the player's dimension, position and inventory after each step.
 */
package net.dorvario.dreamdimensions.example;

import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.dorvario.dreamdimensions.DreamDimensions;
import net.dorvario.dreamdimensions.Event;
import net.dorvario.dreamdimensions.dimension.Inventory;
import net.dorvario.dreamdimensions.etc.ClientSetup;

/**
 * Example: the host's part of starting the mod on the stand-in, then one night played through the
 * mod's own handlers.
 */
public class OneNight {
    /**
     * DreamDimensions attaches its DeferredRegisters and data listener to this bus, and the
     * RegisterEvent and GatherDataEvent posts later go to it, so both steps must use this same
     * instance.
     */
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    /**
     * Given to both entry points; tests read the config screen extension that ClientSetup places
     * on it.
     */
    public static final ModContainer CONTAINER = new ModContainer("dreamdimensions");
    /**
     * Guarded by the class lock that load() holds.
     */
    private static boolean loaded;

    /**
     * Built-in registries in the order the game posts their registration. Data pack registries (configured and
     * placed features among them) get none: the server reads them from the pack.
     */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRIES = List.of(
            Registries.BLOCK, Registries.ITEM, Registries.MOB_EFFECT, Registries.SOUND_EVENT,
            Registries.CREATIVE_MODE_TAB, Registries.TRIGGER_TYPE, Registries.FEATURE, Registries.STRUCTURE_TYPE,
            Registries.STRUCTURE_PIECE, Registries.CHUNK_GENERATOR, NeoForgeRegistries.Keys.ATTACHMENT_TYPES);

    /** Loads the mod as the game does, once: the @Mod classes, the subscribers, then registration. */
    public static synchronized void load() {
        // The flag is set before any work runs, so a call that throws partway still leaves it
        // true, and later calls return without trying again.
        if (loaded) return;
        loaded = true;
        // Game bootstrap runs before the mod constructors so the vanilla registries exist before
        // the mod's registers refer to them.
        Bootstrap.bootStrap();
        // Every DeferredRegister is registered on MOD_BUS here, and that has to happen before the
        // RegisterEvent posts below reach them.
        new DreamDimensions(MOD_BUS, CONTAINER);
        new ClientSetup(CONTAINER);
        subscribe(Event.class);
        subscribe(Inventory.class);
        // Posts one event per key, in list order, so a registry whose entries depend on another's
        // is listed after it.
        REGISTRIES.forEach(key -> MOD_BUS.post(new RegisterEvent(key)));
    }

    /** Registers an @EventBusSubscriber class on the game bus; the bus refuses one with no listener methods. */
    private static void subscribe(Class<?> subscriber) {
        // getMethods returns only public methods, inherited ones included, so a class whose only
        // listeners are non-public is skipped.
        if (Arrays.stream(subscriber.getMethods()).anyMatch(m -> m.isAnnotationPresent(SubscribeEvent.class))) {
            NeoForge.EVENT_BUS.register(subscriber);
        }
    }

    /** A new server on the mod's data pack, after the mod has loaded. */
    public static MinecraftServer startServer() {
        // load() does nothing after the first call, so each call here builds a new server on the
        // same loaded mod.
        load();
        try {
            // The classpath resource /data locates the pack, and its parent directory becomes the
            // server's root. If /data is missing, getResource returns null and this throws
            // NullPointerException, which the catch below does not handle.
            return new MinecraftServer(Path.of(OneNight.class.getResource("/data").toURI()).getParent(), 0L);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        MinecraftServer server = startServer();
        ServerLevel overworld = server.overworld();
        // The player is added to the overworld first and positioned afterwards, at the centre of
        // block (10, 64, 10).
        ServerPlayer player = new ServerPlayer(overworld);
        overworld.addFreshEntity(player);
        player.setPos(10.5, 64, 10.5);
        // Three diamonds in slot 0 give the later prints a stack to follow into the dream and
        // back.
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
        System.out.println("Start: in " + player.level().dimension().identifier() + " at " + player.blockPosition() + " holding " + player.getMainHandItem());

        // Age 7 is fully grown wheat.
        BlockState ripeWheat = Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7);
        // The event goes straight to the game bus, so only the mod's handlers react to it; the
        // level never gets a wheat block at (11, 64, 10).
        NeoForge.EVENT_BUS.post(new BreakBlockEvent(new BlockPos(11, 64, 10), ripeWheat, player));
        System.out.println("Broke ripe wheat: dream flags " + player.getData(Inventory.DREAM_FLAGS).hasFlag(
                net.dorvario.dreamdimensions.dimension.DreamFlags.DreamType.HARVEST_CROP) + " (harvest crop)");

        // The bed position is just the player's own block; no bed block is placed in the
        // overworld.
        BlockPos bed = player.blockPosition();
        player.startSleeping(bed);
        // player.level() is read again after this post, because the sleep handlers may have moved
        // the player to another level.
        NeoForge.EVENT_BUS.post(new SleepFinishedTimeEvent(overworld));
        ServerLevel dream = player.level();
        BlockState under = dream.getBlockState(player.blockPosition().below().below());
        System.out.println("Slept: now in " + dream.dimension().identifier() + " at " + player.blockPosition()
                + ", standing over " + under + ", inventory slot 0 " + player.getInventory().getItem(0));

        BlockPos dreamBed = player.blockPosition().east(2);
        // Flag 3 updates neighbours and sends the change to clients.
        dream.setBlock(dreamBed, Blocks.BLUE_BED.defaultBlockState(), 3);
        // post returns the same event, so the handlers' cancellation result can be read from it
        // afterwards.
        PlayerInteractEvent.RightClickBlock click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, dreamBed));
        System.out.println("Right-clicked a bed in the dream: " + click.getCancellationResult());
        System.out.println("Woke: in " + player.level().dimension().identifier() + " at " + player.blockPosition()
                + ", slot 0 " + player.getInventory().getItem(0) + ", slot 1 " + player.getInventory().getItem(1));
    }
}
