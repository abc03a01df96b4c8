// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.inventory;

/** The open menu; there is no client here to send slot changes to. */
public class AbstractContainerMenu {
    public void broadcastChanges() {
    }
}
