/*
 * Tests the amulet and the dream-dimension gameplay handlers. Covered are the generated recipe,
 * the effects the amulet grants while held and removes on the next player tick without it, fall
 * cancelling under anti-gravity, airborne speed-up in cyan, break-speed changes in orange and
 * cyan, and the creative tab. Each test gets a new server through OneNight.startServer() or only
 * the loaded mod through OneNight.load(); registration happens once per JVM, so registry contents
 * are shared while levels and players are not. Handlers run by posting events directly on
 * NeoForge.EVENT_BUS, or, for the amulet, by calling inventoryTick directly.
 */
package net.dorvario.dreamdimensions;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.dorvario.dreamdimensions.dimension.Dimension;
import net.dorvario.dreamdimensions.example.OneNight;
import net.dorvario.dreamdimensions.thing.Effect;
import net.dorvario.dreamdimensions.thing.Item;
import net.dorvario.dreamdimensions.thing.Tab;

class AmuletTest {
    /**
     * Nine colours, one for each recipe ingredient and each "has_" criterion; they are checked
     * with contains, so their order does not matter.
     */
    private static final String[] COLOURS = {"red", "blue", "cyan", "green", "lime", "orange", "purple", "magenta", "yellow"};

    /**
     * Every call starts its own server, so players from separate calls never share a level.
     */
    private static ServerPlayer playerIn(ResourceKey<Level> dimension) {
        ServerLevel level = OneNight.startServer().getLevel(dimension);
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        return player;
    }

    /**
     * Calls the amulet's per-tick hook directly, the way the game does for a carried stack. A null
     * slot, as used for slot 5 below, means the stack sits in no equipment slot.
     */
    private static void holdTick(ServerPlayer player, ItemStack amulet, EquipmentSlot slot) {
        Item.AMULET.get().inventoryTick(amulet, player.level(), player, slot);
    }

    /**
     * Without MAX_DAMAGE the pickaxe takes no damage, and the orange break-speed boost requires
     * exactly this.
     */
    private static ItemStack unbreakablePickaxe() {
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        pickaxe.remove(DataComponents.MAX_DAMAGE);
        return pickaxe;
    }

    /**
     * Returns the speed after every listener has run; with no listener changing it, the result
     * equals original.
     */
    private static float breakSpeed(ServerPlayer player, net.minecraft.world.level.block.Block block, float original) {
        return NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(player, block.defaultBlockState(), original)).getNewSpeed();
    }

    @Test
    void theDataRunWritesTheAmuletRecipeUnlockedByAnyDiamond(@TempDir Path out) throws IOException {
        OneNight.load();
        // The Client gather event goes to the mod bus, where DreamDimensions added the recipe
        // provider; runProviders then writes JSON under the temporary directory.
        GatherDataEvent event = OneNight.MOD_BUS.post(new GatherDataEvent.Client(new PackOutput(out), CompletableFuture.completedFuture(RegistryAccess.BUILT_IN)));
        event.runProviders();

        JsonObject recipe = JsonParser.parseString(Files.readString(out.resolve("data/dreamdimensions/recipe/amulet.json"))).getAsJsonObject();
        assertEquals("minecraft:crafting_shapeless", recipe.get("type").getAsString());
        assertEquals("misc", recipe.get("category").getAsString());
        assertEquals("dreamdimensions:amulet", recipe.getAsJsonObject("result").get("id").getAsString());
        JsonArray ingredients = recipe.getAsJsonArray("ingredients");
        // Nine ingredients for a shapeless recipe, one diamond of each colour.
        assertEquals(9, ingredients.size());
        JsonObject advancement = JsonParser.parseString(Files.readString(out.resolve("data/dreamdimensions/advancement/recipes/amulet.json"))).getAsJsonObject();
        // Advancement requirements are a list of groups that must all be met, and each group
        // passes if any one of its criteria is met. A single group holding all nine "has_" names
        // therefore unlocks the recipe with any one coloured diamond.
        JsonArray anyOf = advancement.getAsJsonArray("requirements").get(0).getAsJsonArray();
        assertEquals(1, advancement.getAsJsonArray("requirements").size());
        for (String colour : COLOURS) {
            assertTrue(ingredients.contains(new com.google.gson.JsonPrimitive("dreamdimensions:" + colour + "_diamond")), colour);
            assertTrue(anyOf.contains(new com.google.gson.JsonPrimitive("has_" + colour + "_diamond")), colour);
            assertTrue(advancement.getAsJsonObject("criteria").has("has_" + colour + "_diamond"), colour);
        }
    }

    @Test
    void holdingTheAmuletGrantsItsEffectsAndTheNextTickWithoutItTakesThemOff() {
        ServerPlayer player = playerIn(Dimension.ORANGE_DIMENSION);
        ItemStack amulet = new ItemStack(Item.AMULET.get());
        player.getInventory().setItem(0, amulet);
        // One tick in the main hand applies every effect at once.
        holdTick(player, amulet, EquipmentSlot.MAINHAND);

        // Amplifier 3 is Speed IV.
        assertEquals(3, player.getEffect(MobEffects.SPEED).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.NIGHT_VISION));
        assertTrue(player.hasEffect(Effect.ANTI_GRAVITY));
        assertEquals(4, player.getEffect(Effect.REACH).getAmplifier());
        // Reach amplifier 4 raises both ranges by 5: block reach goes from 4.5 to 9.5 and entity
        // reach from 3.0 to 8.0.
        assertEquals(4.5 + 5, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
        assertEquals(3.0 + 5, player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE));

        player.getInventory().setItem(0, ItemStack.EMPTY);
        // Once the slot is empty, inventoryTick never runs for the amulet, so the player tick
        // handler is what removes the effects.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        for (var effect : List.of(MobEffects.SPEED, MobEffects.NIGHT_VISION, Effect.ANTI_GRAVITY, Effect.REACH)) {
            assertFalse(player.hasEffect(effect));
        }
        // With Reach gone, block range drops back to its base of 4.5.
        assertEquals(4.5, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
    }

    @Test
    void theAmuletActsOnlyFromAHandAndATimedSpeedStays() {
        ServerPlayer player = playerIn(Dimension.ORANGE_DIMENSION);
        ItemStack amulet = new ItemStack(Item.AMULET.get());
        player.getInventory().setItem(5, amulet);
        // A stack outside both hands grants nothing, even though inventoryTick runs for it.
        holdTick(player, amulet, null);
        assertFalse(player.hasEffect(MobEffects.SPEED), "outside the hands");

        player.getInventory().setItem(Inventory.SLOT_OFFHAND, amulet);
        holdTick(player, amulet, EquipmentSlot.OFFHAND);
        // The player tick sees the amulet still in the offhand and keeps its effects.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        assertTrue(player.hasEffect(Effect.ANTI_GRAVITY), "still held in the offhand");

        player.getInventory().setItem(Inventory.SLOT_OFFHAND, ItemStack.EMPTY);
        // This Speed has a finite 600-tick duration and was added outside the amulet; the cleanup
        // below has to leave it untouched while removing the other three.
        player.addEffect(new MobEffectInstance(MobEffects.SPEED, 600, 1, false, true, true));
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        assertEquals(600, player.getEffect(MobEffects.SPEED).getDuration());
        assertFalse(player.hasEffect(MobEffects.NIGHT_VISION));
        assertFalse(player.hasEffect(Effect.ANTI_GRAVITY));
        assertFalse(player.hasEffect(Effect.REACH));
    }

    @Test
    void aFallWithAntiGravityIsCancelledWithNoDamage() {
        ServerPlayer player = playerIn(Dimension.CYAN_DIMENSION);
        // A duration of -1 makes the effect infinite.
        player.addEffect(new MobEffectInstance(Effect.ANTI_GRAVITY, -1, 0, false, false, true));
        LivingFallEvent fall = NeoForge.EVENT_BUS.post(new LivingFallEvent(player, 12.0, 1.0f));
        assertTrue(fall.isCanceled());
        assertEquals(0.0f, fall.getDamageMultiplier());
        // Besides cancelling, the handler sets both the distance and the damage multiplier to
        // zero.
        assertEquals(0.0, fall.getDistance());

        player.removeEffect(Effect.ANTI_GRAVITY);
        // Without the effect, the same 12-block fall passes through unchanged.
        fall = NeoForge.EVENT_BUS.post(new LivingFallEvent(player, 12.0, 1.0f));
        assertFalse(fall.isCanceled());
        assertEquals(1.0f, fall.getDamageMultiplier());
        assertEquals(12.0, fall.getDistance());
    }

    @Test
    void anAirbornePlayerInCyanSpeedsUpBySixPercentATick() {
        // The player is never set on the ground here, so it counts as airborne.
        ServerPlayer player = playerIn(Dimension.CYAN_DIMENSION);
        player.setDeltaMovement(1.0, -0.5, 2.0);
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(player));
        Vec3 motion = player.getDeltaMovement();
        // All three components, vertical included, are multiplied by 1.06: 1.0 becomes 1.06, -0.5
        // becomes -0.53 and 2.0 becomes 2.12. The 1e-9 tolerance absorbs floating-point rounding.
        assertEquals(1.06, motion.x, 1e-9);
        assertEquals(-0.53, motion.y, 1e-9);
        assertEquals(2.12, motion.z, 1e-9);
    }

    @Test
    void motionStaysOnTheGroundAndOutsideCyan() {
        ServerPlayer grounded = playerIn(Dimension.CYAN_DIMENSION);
        // Standing on the ground turns the cyan boost off.
        grounded.setOnGround(true);
        grounded.setDeltaMovement(1.0, 0.0, 2.0);
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(grounded));
        assertEquals(1.0, grounded.getDeltaMovement().x);

        ServerPlayer elsewhere = playerIn(Dimension.ORANGE_DIMENSION);
        elsewhere.setDeltaMovement(1.0, -0.5, 2.0);
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(elsewhere));
        // In orange, airborne motion keeps its -0.5 vertical speed.
        assertEquals(-0.5, elsewhere.getDeltaMovement().y);
    }

    @Test
    void inOrangeEachDiamondCarriedSpeedsTheUnbreakablePickaxe() {
        ServerPlayer player = playerIn(Dimension.ORANGE_DIMENSION);
        player.getInventory().setItem(0, unbreakablePickaxe());
        player.getInventory().setItem(8, new ItemStack(Items.DIAMOND, 10));
        player.getInventory().setItem(30, new ItemStack(Items.DIAMOND, 2));
        player.getInventory().setItem(Inventory.SLOT_OFFHAND, new ItemStack(Items.DIAMOND, 1));
        // Diamonds count across main slots 8 and 30 and the offhand, 10 + 2 + 1 = 13, so the speed
        // is 8.0 + 13 × 0.578125 = 15.515625.
        assertEquals(8.0f + 13 * 0.578125f, breakSpeed(player, Blocks.OBSIDIAN, 8.0f));
    }

    @Test
    void theOrangeBoostIsCappedAndNeedsDiamondsAndTheUnbreakablePickaxe() {
        ServerPlayer player = playerIn(Dimension.ORANGE_DIMENSION);
        player.getInventory().setItem(0, unbreakablePickaxe());
        // With no diamonds, the speed stays at the original 8.0.
        assertEquals(8.0f, breakSpeed(player, Blocks.OBSIDIAN, 8.0f), "no diamonds");

        player.getInventory().setItem(1, new ItemStack(Items.DIAMOND, 64));
        player.getInventory().setItem(2, new ItemStack(Items.DIAMOND, 36));
        // 100 diamonds across two stacks count as 64, giving 8.0 + 64 × 0.578125 = 45.0.
        assertEquals(8.0f + 64 * 0.578125f, breakSpeed(player, Blocks.OBSIDIAN, 8.0f), "capped at 64");

        // An ordinary pickaxe still has MAX_DAMAGE, so even 100 diamonds give no boost.
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND_PICKAXE));
        assertEquals(8.0f, breakSpeed(player, Blocks.OBSIDIAN, 8.0f), "an ordinary pickaxe");
    }

    @Test
    void inCyanAnyWoolBreaksAtForty() {
        ServerPlayer player = playerIn(Dimension.CYAN_DIMENSION);
        // Wool of any colour breaks at 40 whatever the original speed; obsidian keeps its 1.5.
        assertEquals(40.0f, breakSpeed(player, Blocks.RED_WOOL, 1.2f));
        assertEquals(40.0f, breakSpeed(player, Blocks.CYAN_WOOL, 1.2f));
        assertEquals(1.5f, breakSpeed(player, Blocks.OBSIDIAN, 1.5f));
    }

    @Test
    void theCreativeTabFollowsCombatWithTheBlueBedAndTheModsItemsInOrder() {
        OneNight.load();
        CreativeModeTab tab = Tab.DREAM_TAB.get();
        // getDisplayItems is only filled once buildContents has run.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));

        assertEquals(List.of(CreativeModeTabs.COMBAT), tab.getTabsBefore());
        assertTrue(tab.getIconItem().is(Items.BLUE_BED));
        List<net.minecraft.world.item.Item> expected = List.of(Item.YELLOW_DIAMOND.get(), Item.BLUE_DIAMOND.get(),
                Item.CYAN_DIAMOND.get(), Item.GREEN_DIAMOND.get(), Item.LIME_DIAMOND.get(), Item.ORANGE_DIAMOND.get(),
                Item.PURPLE_DIAMOND.get(), Item.RED_DIAMOND.get(), Item.MAGENTA_DIAMOND.get(), Item.AMULET.get(),
                Item.WAKE_UP_BLOCK_ITEM.get());
        // List equality checks both the order and that nothing else is in the tab.
        assertEquals(expected, tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }
}
