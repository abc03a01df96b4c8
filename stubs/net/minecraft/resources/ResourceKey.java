// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

/** Keys are interned, as in the game, so one name always gives the same key object. */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    private static final Map<ResourceKey<?>, ResourceKey<?>> INTERNED = new ConcurrentHashMap<>();

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier id) {
        return intern(new ResourceKey<>(registryKey.identifier(), id));
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
        return intern(new ResourceKey<>(Identifier.withDefaultNamespace("root"), id));
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(ResourceKey<T> key) {
        return (ResourceKey<T>) INTERNED.computeIfAbsent(key, k -> k);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + identifier + "]";
    }
}
