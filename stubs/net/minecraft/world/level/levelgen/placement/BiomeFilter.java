// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

/** Keeps positions whose biome lists the feature; a level here has one biome, which lists every feature placed in it. */
public class BiomeFilter implements PlacementModifier {
    public static BiomeFilter biome() {
        return new BiomeFilter();
    }

    @Override
    public Stream<BlockPos> getPositions(WorldGenLevel level, RandomSource random, BlockPos pos) {
        return Stream.of(pos);
    }
}
