// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.entity;

/** Which teleport coordinates are relative; the mod always passes none. */
public enum Relative {
}
