// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE, WORLD_SURFACE_WG
    }
}
