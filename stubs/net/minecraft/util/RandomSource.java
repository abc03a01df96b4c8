// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    static RandomSource create(long seed) {
        return new LegacyRandomSource(seed);
    }

    void setSeed(long seed);

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    default int nextInt(int origin, int bound) {
        return origin + nextInt(bound - origin);
    }
}
