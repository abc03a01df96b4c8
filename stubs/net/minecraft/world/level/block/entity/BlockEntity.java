// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
    public void setChanged() {
    }
}
