// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
