// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    /** The steps of chunk decoration, in order; a biome lists its features by step. */
    public enum Decoration {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS,
        UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION
    }
}
