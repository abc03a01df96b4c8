// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen;

import net.minecraft.resources.Identifier;

/** The noise state of a level, fixed by its seed; each level has its own object. */
public class RandomState {
    private final long seed;

    public RandomState(long seed) {
        this.seed = seed;
    }

    /** Randoms by position under a name, the same for every state of one seed. */
    public PositionalRandomFactory getOrCreateRandomFactory(Identifier id) {
        return new PositionalRandomFactory(seed ^ id.toString().hashCode() * 0x9E3779B97F4A7C15L);
    }
}
