// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected Screen(Component title) {
    }
}
