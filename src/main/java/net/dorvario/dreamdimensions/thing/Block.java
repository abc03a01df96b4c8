/*
 * Defines four plain blocks and their material properties in a deferred register that only fills
 * the game registry once register is called with the mod event bus; Item builds block items from
 * these holders.
 */
package net.dorvario.dreamdimensions.thing;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class Block {
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("dreamdimensions"); // where blocks are supposed to come from

    /**
     * Hardness 2.0, blast resistance 6.0; drops only with the correct tool.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> COZY_HOUSE_TELEPORT_COBBLESTONE = BLOCKS.registerSimpleBlock("cozy_house_teleport_cobblestone", block -> block
            .mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops()
            .strength(2.0f, 6.0f)
            .sound(SoundType.STONE));

    /**
     * Emits the maximum light level, 15, in every state.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> LIT_STONE = BLOCKS.registerSimpleBlock("lit_stone", block -> block
            .mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops()
            .strength(1.5f, 6.0f)
            .sound(SoundType.STONE)
            .lightLevel(state -> 15));

    /**
     * A destroy time of -1 makes the block unbreakable by players, and the huge explosion
     * resistance keeps blasts from removing it.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> WAKE_UP_BLOCK = BLOCKS.registerSimpleBlock("wake_up_block", block -> block
            .mapColor(MapColor.STONE)
            .destroyTime(-1.0f)
            .explosionResistance(3_600_000.0F)
            .sound(SoundType.STONE));

    /**
     * One strength value sets hardness and resistance both to 0.8; drops need no tool.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> LIT_WHITE_WOOL = BLOCKS.registerSimpleBlock("lit_white_wool", block -> block
            .mapColor(MapColor.SNOW)
            .strength(0.8f)
            .sound(SoundType.WOOL)
            .lightLevel(state -> 15));

    public static void register(IEventBus eventBus) { // registers every block in the DeferredRegister on the event bus
        BLOCKS.register(eventBus);
    }
}
