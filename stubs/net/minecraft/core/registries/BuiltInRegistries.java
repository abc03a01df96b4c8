// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** Every registry of the stand-in by registry key; a server keeps the structures and template pools of its pack in its own. */
public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new HashMap<>();
    public static final Registry<net.minecraft.world.level.block.Block> BLOCK = registry(Registries.BLOCK);

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>((ResourceKey<Registry<T>>) k));
    }
}
