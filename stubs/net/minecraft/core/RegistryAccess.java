// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILT_IN = BuiltInRegistries::registry;

    @Override
    <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
}
