// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ChestBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }

    /** Items: a list of {Slot, id, count}, as the game's templates store a chest. */
    @Override
    public void loadWithComponents(CompoundTag tag) {
        Arrays.fill(items, ItemStack.EMPTY);
        if (!(tag.get("Items") instanceof ListTag list)) return;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag slot = list.getCompoundOrEmpty(i);
            Item item = BuiltInRegistries.<Item>registry(Registries.ITEM).getOptional(Identifier.parse(slot.getString("id").orElseThrow())).orElseThrow();
            items[slot.getInt("Slot").orElseThrow()] = new ItemStack(item, slot.getInt("count").orElseThrow());
        }
    }
}
