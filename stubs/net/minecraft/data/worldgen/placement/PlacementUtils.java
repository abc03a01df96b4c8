// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.data.worldgen.placement;

import java.util.stream.Stream;

import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

public class PlacementUtils {
    /** Moves a position up or down to the world surface of its column. */
    public static final PlacementModifier HEIGHTMAP_WORLD_SURFACE = (level, random, pos) ->
            Stream.of(pos.atY(level.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ())));
}
