/*
 * Tests the client side of the mod: dream music scheduled from ClientTickEvent, water fog colour
 * in the red dimension, the sky and loading-screen mixin handlers called directly, and the config
 * screen factory on the mod container. Client state lives in shared static places: the Minecraft
 * singleton's level and player, Tracker's dimension fields and the music manager. resetClient
 * therefore clears all of them before and after every test. playing is the sound manager's own
 * list, read again after each post, so assertions see every play and stop the music manager makes.
 */
package net.dorvario.dreamdimensions;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.dorvario.dreamdimensions.dimension.Dimension;
import net.dorvario.dreamdimensions.dimension.Tracker;
import net.dorvario.dreamdimensions.example.OneNight;
import net.dorvario.dreamdimensions.mixin.MixinClientLevelData;
import net.dorvario.dreamdimensions.mixin.MixinLevelLoadingScreen;
import net.dorvario.dreamdimensions.music.DreamMusicManager;
import net.dorvario.dreamdimensions.music.Music;

class ClientTest {
    /**
     * A vanilla dimension other than the overworld, built by hand, so the loading-screen mixin can
     * be checked against it.
     */
    private static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    private final Minecraft mc = Minecraft.getInstance();
    private final List<SimpleSoundInstance> playing = mc.getSoundManager().playing();

    @BeforeEach
    @AfterEach
    void resetClient() {
        OneNight.load();
        // Music is stopped before the list is cleared, so no track that is still tracked stays out
        // of the list.
        DreamMusicManager.stopImmediately();
        playing.clear();
        mc.level = null;
        mc.player = null;
        Tracker.lastDimension = null;
        Tracker.currentDimension = null;
    }

    /** Puts the client in a new level of the dimension, with a player in it. */
    private LocalPlayer enter(ResourceKey<Level> dimension) {
        // A new ClientLevel each time, so no blocks carry over from earlier levels.
        mc.level = new ClientLevel(dimension);
        mc.player = new LocalPlayer(mc.level);
        return mc.player;
    }

    /** Ticks the player on to its next 20th tick and posts the client tick as the game does. */
    private void tick(LocalPlayer player) {
        // Starting from tickCount 0, each call lands on 20, 40, 60 and so on, a multiple of 20
        // every time.
        player.tickCount += 20;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Returns how many tick calls it took until some sound was playing, or -1 if nothing plays
     * within 100.
     */
    private int ticksUntilPlaying(LocalPlayer player) {
        for (int calls = 1; calls <= 100; calls++) {
            tick(player);
            if (!playing.isEmpty()) return calls;
        }
        return -1;
    }

    @Test
    void dreamMusicWaitsPlaysUntilItEndsAndWaitsAgain() {
        LocalPlayer player = enter(Dimension.BLUE_DIMENSION);
        // One call picks the pause of 30 to 59, that many count it down, the next one plays.
        int first = ticksUntilPlaying(player);
        // One call to pick the pause, 30 to 59 calls to count it down, and one more to play gives
        // between 32 and 61 calls.
        assertTrue(first >= 32 && first <= 61, "played after " + first);
        SimpleSoundInstance track = playing.get(0);
        assertEquals(Music.DIMENSION_MUSIC.get(), track.getSound());
        for (int i = 0; i < 100; i++) tick(player);
        // While the track is playing, 100 more calls neither start a second one nor stop it.
        assertEquals(List.of(track), playing);

        mc.getSoundManager().stop(track); // the track ends
        int again = ticksUntilPlaying(player);
        // This wait is one call longer than the first, so the bounds become 33 to 62.
        assertTrue(again >= 33 && again <= 62, "played again after " + again);
        assertNotSame(track, playing.get(0));
    }

    @Test
    void musicStopsOutsideADreamOnlyOnATwentiethTickWithAPlayer() {
        LocalPlayer player = enter(Dimension.CYAN_DIMENSION);
        // tickCount stays at 1 and is never advanced, so none of the 100 posts falls on a 20th
        // tick and nothing starts, even in cyan.
        player.tickCount = 1;
        for (int i = 0; i < 100; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertTrue(playing.isEmpty());

        DreamMusicManager.playMusic(Music.DIMENSION_MUSIC.get());
        SimpleSoundInstance track = playing.get(0);
        player = enter(Level.OVERWORLD);
        // With mc.player null, the handler does nothing, even on tick 20 in the overworld.
        mc.player = null;
        tick(player);
        assertEquals(List.of(track), playing);
        mc.player = player;
        // 21 is not a 20th tick, so the track keeps playing.
        player.tickCount = 21;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(List.of(track), playing);
        // 40 is a 20th tick with a player outside any dream, so the music stops.
        player.tickCount = 40;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertTrue(playing.isEmpty());
    }

    /**
     * Water is placed at the camera's own block when asked. The starting colour of 0.5 grey on all
     * channels makes an untouched result easy to recognise.
     */
    private ViewportEvent.ComputeFogColor fog(ResourceKey<Level> dimension, boolean water) {
        mc.level = new ClientLevel(dimension);
        BlockPos pos = new BlockPos(3, 60, 3);
        if (water) mc.level.setBlock(pos, Blocks.WATER.defaultBlockState(), 3);
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(new Camera(mc.level, pos), 0.5f, 0.5f, 0.5f));
    }

    @Test
    void redDimensionWaterFogIsDarkRed() {
        ViewportEvent.ComputeFogColor event = fog(Dimension.RED_DIMENSION, true);
        // Red 94/255 (about 0.369), green 0 and blue 19/255 (about 0.075).
        assertEquals(94f / 255f, event.getRed());
        assertEquals(0f, event.getGreen());
        assertEquals(19f / 255f, event.getBlue());
    }

    @Test
    void fogIsLeftAloneOutOfWaterOrOutsideRed() {
        // Three cases: red without water, blue with water and the overworld with water.
        for (ViewportEvent.ComputeFogColor event : List.of(fog(Dimension.RED_DIMENSION, false), fog(Dimension.BLUE_DIMENSION, true), fog(Level.OVERWORLD, true))) {
            assertEquals(List.of(0.5f, 0.5f, 0.5f), List.of(event.getRed(), event.getGreen(), event.getBlue()));
        }
    }

    private CallbackInfoReturnable<Double> horizon() throws ReflectiveOperationException {
        // The handler is looked up by reflection and made accessible. The callback is cancellable,
        // so setting a return value also cancels it.
        Method handler = MixinClientLevelData.class.getDeclaredMethod("onGetHorizonHeight", LevelHeightAccessor.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        CallbackInfoReturnable<Double> cir = new CallbackInfoReturnable<>("getHorizonHeight", true);
        handler.invoke(new MixinClientLevelData(), mc.level, cir);
        return cir;
    }

    private CallbackInfoReturnable<Float> voidDarkness() throws ReflectiveOperationException {
        Method handler = MixinClientLevelData.class.getDeclaredMethod("onVoidDarknessOnsetRange", CallbackInfoReturnable.class);
        handler.setAccessible(true);
        CallbackInfoReturnable<Float> cir = new CallbackInfoReturnable<>("voidDarknessOnsetRange", true);
        handler.invoke(new MixinClientLevelData(), cir);
        return cir;
    }

    /**
     * The mixin class is instantiated through an anonymous subclass.
     */
    private final MixinLevelLoadingScreen loadingScreen = new MixinLevelLoadingScreen(Component.translatable("connect.joining")) {};

    /** Renders the loading screen in the client's current level; true when both draws are cancelled. */
    private boolean loadingDrawsNothing() {
        CallbackInfo render = new CallbackInfo("extractRenderState", true);
        CallbackInfo background = new CallbackInfo("extractBackground", true);
        loadingScreen.onExtractRenderState(new GuiGraphicsExtractor(), 0, 0, 0f, render);
        loadingScreen.onExtractBackground(new GuiGraphicsExtractor(), 0, 0, 0f, background);
        // Both draw hooks must agree in every state checked here.
        assertEquals(render.isCancelled(), background.isCancelled());
        return render.isCancelled();
    }

    @Test
    void dreamSkyAndLoadingScreenMixins() throws ReflectiveOperationException {
        mc.level = new ClientLevel(Level.OVERWORLD);
        assertFalse(loadingDrawsNothing());
        mc.level = new ClientLevel(Dimension.GREEN_DIMENSION);
        assertTrue(loadingDrawsNothing());

        CallbackInfoReturnable<Double> horizon = horizon();
        assertTrue(horizon.isCancelled());
        // The horizon is placed at the level's minimum Y.
        assertEquals((double) mc.level.getMinY(), horizon.getReturnValue());
        CallbackInfoReturnable<Float> darkness = voidDarkness();
        assertTrue(darkness.isCancelled());
        assertEquals(0f, darkness.getReturnValue());

        mc.level = new ClientLevel(Level.OVERWORLD);
        // After a green level, a new overworld level still hides the loading screen, unlike at the
        // start of this test; the difference is state carried over from the dream level, which
        // resetClient clears.
        assertTrue(loadingDrawsNothing());
    }

    @Test
    void mixinsFallThroughOutsideDreamsAndWithNoLevel() throws ReflectiveOperationException {
        // After resetClient, mc.level is null, so none of the handlers cancels.
        assertFalse(horizon().isCancelled());
        assertFalse(voidDarkness().isCancelled());
        assertFalse(loadingDrawsNothing());

        mc.level = new ClientLevel(Level.OVERWORLD);
        assertFalse(horizon().isCancelled());
        assertFalse(voidDarkness().isCancelled());
        assertFalse(loadingDrawsNothing());
        mc.level = new ClientLevel(NETHER);
        // The nether is no dream either, so the loading screen draws.
        assertFalse(loadingDrawsNothing());
    }

    @Test
    void configScreenFactoryIsOnTheContainerForTheModsList() {
        // ClientSetup puts this factory on the container; orElseThrow fails the test if it is
        // missing.
        IConfigScreenFactory factory = OneNight.CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        Screen modsList = new Screen(Component.translatable("fml.menu.mods.title")) {};
        ConfigurationScreen screen = assertInstanceOf(ConfigurationScreen.class, factory.createScreen(OneNight.CONTAINER, modsList));
        assertSame(OneNight.CONTAINER, screen.getMod());
        // The factory must return to the screen it was opened from.
        assertSame(modsList, screen.getParent());
    }
}
