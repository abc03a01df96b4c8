// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Enchantments {
    public static final ResourceKey<Enchantment> SILK_TOUCH =
            ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("silk_touch"));

    static {
        BuiltInRegistries.registry(Registries.ENCHANTMENT).register(SILK_TOUCH.identifier(), new Enchantment());
    }
}
