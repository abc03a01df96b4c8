// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Nothing is ever frozen here, so registering works at any time, whereas the game rejects new
     * entries once a built-in registry is frozen.
     */
    public Holder.Reference<T> register(Identifier id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id);
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        ids.put(value, id);
        return holder;
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.identifier()));
    }

    @Override
    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key + ": " + key));
    }

    public Identifier getKey(T value) {
        return ids.get(value);
    }
}
