// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor STONE = new MapColor();
    public static final MapColor SNOW = new MapColor();
}
