// Stand-in, not the real NeoForge class: plain, with only what the mod and its runs call.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public class Tags {
    public static class Blocks {
        public static final TagKey<net.minecraft.world.level.block.Block> ORES =
                TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores"));
    }
}
