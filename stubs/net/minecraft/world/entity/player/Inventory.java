// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armour slots and the offhand at 40. */
public class Inventory {
    public static final int SLOT_OFFHAND = 40;
    private final ItemStack[] items = new ItemStack[41];
    private int selected;

    public Inventory() {
        clearContent();
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return items[selected]; }

    public void setChanged() {
    }

    public void clearContent() {
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    /** Tops up stacks of the same item first, then fills the first empty main slot. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack held = items[i];
            if (!held.isEmpty() && held.is(stack.getItem()) && held.getCount() < stack.getItem().getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), stack.getItem().getMaxStackSize() - held.getCount());
                held.setCount(held.getCount() + moved);
                stack.setCount(stack.getCount() - moved);
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}
