// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item(new Item.Properties().durability(1561)));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    /**
     * A plain Item here, though the real carved pumpkin is a block item.
     */
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin", new Item(new Item.Properties()));
    public static final Item OAK_BOAT = register("oak_boat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BLUE_BED = register("blue_bed", new BlockItem(Blocks.BLUE_BED, new Item.Properties().stacksTo(1)));

    private static Item register(String id, Item item) {
        BuiltInRegistries.registry(Registries.ITEM).register(Identifier.withDefaultNamespace(id), item);
        return item;
    }
}
