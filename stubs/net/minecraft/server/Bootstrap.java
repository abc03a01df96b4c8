// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.server;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** Registers the vanilla content, blocks before the items that name them; the host calls it first. */
public class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Blocks.AIR.hashCode();
        Items.AIR.hashCode();
        MobEffects.SPEED.hashCode();
        Enchantments.SILK_TOUCH.hashCode();
        BuiltInRegistries.registry(Registries.CHUNK_GENERATOR).register(Identifier.withDefaultNamespace("flat"), FlatLevelSource.CODEC);
        BuiltInRegistries.registry(Registries.STRUCTURE_TYPE).register(Identifier.withDefaultNamespace("jigsaw"), StructureType.JIGSAW);
    }
}
