// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** A random source for each block position, fixed by the seed. */
public record PositionalRandomFactory(long seed) {
    public RandomSource at(int x, int y, int z) {
        return new LegacyRandomSource(seed ^ x * 3129871L ^ z * 116129781L ^ y);
    }
}
