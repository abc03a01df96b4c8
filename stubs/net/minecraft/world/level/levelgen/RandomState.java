// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen;

/** The noise state of a level, fixed by its seed. */
public record RandomState(long seed) {}
