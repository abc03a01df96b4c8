// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/** The template of each single pool element, listed once per weight. */
public record StructureTemplatePool(List<Identifier> templates) {
    public Identifier getRandomTemplate(RandomSource random) {
        return templates.get(random.nextInt(templates.size()));
    }
}
