// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

public record StructureSet(List<Structure> structures, RandomSpreadStructurePlacement placement) {}
