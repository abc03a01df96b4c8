// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom implements RandomSource {
    private final RandomSource source;

    public WorldgenRandom(RandomSource source) {
        this.source = source;
    }

    /** Seeds from the world seed and a chunk position, so one chunk always gets the same draws. */
    public void setLargeFeatureSeed(long worldSeed, int chunkX, int chunkZ) {
        setSeed(worldSeed);
        long a = nextLong();
        long b = nextLong();
        setSeed(chunkX * a ^ chunkZ * b ^ worldSeed);
    }

    @Override public void setSeed(long seed) { source.setSeed(seed); }
    @Override public int nextInt(int bound) { return source.nextInt(bound); }
    @Override public long nextLong() { return source.nextLong(); }
    @Override public float nextFloat() { return source.nextFloat(); }
    @Override public double nextDouble() { return source.nextDouble(); }
    @Override public boolean nextBoolean() { return source.nextBoolean(); }
}
