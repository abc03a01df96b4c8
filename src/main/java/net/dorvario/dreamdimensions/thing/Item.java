/*
 * Registers the mod's items in a deferred register: a block item for each of the four blocks in
 * Block, nine plain coloured gems, and the single-stack amulet; Tab reads these holders, and
 * nothing exists in the game until register is called with the mod event bus.
 */
package net.dorvario.dreamdimensions.thing;

import net.minecraft.world.item.BlockItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class Item {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("dreamdimensions"); // where items are supposed to come from

    /**
     * Each block item reuses its block's name so the pair share one identifier; reading Block's
     * fields here forces that class to initialise first, and the holders resolve lazily, so the
     * blocks need not be registered yet when this field is set.
     */
    public static final DeferredItem<BlockItem> COZY_HOUSE_TELEPORT_COBBLESTONE_ITEM = ITEMS.registerSimpleBlockItem("cozy_house_teleport_cobblestone", Block.COZY_HOUSE_TELEPORT_COBBLESTONE);
    public static final DeferredItem<BlockItem> LIT_STONE_ITEM = ITEMS.registerSimpleBlockItem("lit_stone", Block.LIT_STONE);
    public static final DeferredItem<BlockItem> WAKE_UP_BLOCK_ITEM = ITEMS.registerSimpleBlockItem("wake_up_block", Block.WAKE_UP_BLOCK);
    public static final DeferredItem<BlockItem> LIT_WHITE_WOOL_ITEM =  ITEMS.registerSimpleBlockItem("lit_white_wool", Block.LIT_WHITE_WOOL);

    /**
     * The identity function keeps default item properties unchanged.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> BLUE_DIAMOND = ITEMS.registerSimpleItem("blue_diamond", p -> p);
    public static final DeferredItem<net.minecraft.world.item.Item> CYAN_DIAMOND = ITEMS.registerSimpleItem("cyan_diamond", p -> p);
    public static final DeferredItem<net.minecraft.world.item.Item> GREEN_DIAMOND = ITEMS.registerSimpleItem("green_diamond", p -> p);
    public static final DeferredItem<net.minecraft.world.item.Item> LIME_DIAMOND = ITEMS.registerSimpleItem("lime_diamond", p -> p);
    public static final DeferredItem<net.minecraft.world.item.Item> ORANGE_DIAMOND = ITEMS.registerSimpleItem("orange_diamond", p -> p);
    public static final DeferredItem<net.minecraft.world.item.Item> PURPLE_DIAMOND = ITEMS.registerSimpleItem("purple_diamond", p -> p);
    public static final DeferredItem<net.minecraft.world.item.Item> RED_DIAMOND = ITEMS.registerSimpleItem("red_diamond", p -> p);
    public static final DeferredItem<net.minecraft.world.item.Item> MAGENTA_DIAMOND = ITEMS.registerSimpleItem("magenta_diamond", p -> p);
    public static final DeferredItem<net.minecraft.world.item.Item> YELLOW_DIAMOND = ITEMS.registerSimpleItem("yellow_diamond", p -> p);

    /**
     * registerItem passes the default properties to the factory; stacksTo(1) caps a stack at one
     * amulet.
     */
    public static final DeferredItem<AmuletItem> AMULET = ITEMS.registerItem(
            "amulet",
            props -> new AmuletItem(props.stacksTo(1))
    );

    public static void register(IEventBus eventBus) { // registers every item in the DeferredRegister on the event bus
        ITEMS.register(eventBus);
    }
}
