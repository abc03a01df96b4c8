// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    private final Supplier<Item> dropItem;

    public Boat(EntityType<? extends Boat> type, Level level, Supplier<Item> dropItem) {
        super(type, level);
        this.dropItem = dropItem;
    }

    /** The item a player picks from the boat, the same one it drops when broken. */
    public ItemStack getPickResult() {
        return new ItemStack(dropItem.get());
    }
}
