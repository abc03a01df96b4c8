// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> WOOL = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("wool"));
}
