// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Only its generation settings: the placed features of each decoration step. */
public record Biome(List<List<PlacedFeature>> features) {}
