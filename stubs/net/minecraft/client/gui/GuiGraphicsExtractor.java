// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
}
