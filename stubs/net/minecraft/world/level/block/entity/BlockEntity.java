// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;

public class BlockEntity {
    /** Reads the block data a template stores for this block. */
    public void loadWithComponents(CompoundTag tag) {
    }

    public void setChanged() {
    }
}
