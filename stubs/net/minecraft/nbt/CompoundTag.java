// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = Codec.of(tag -> {
        JsonObject object = new JsonObject();
        tag.tags.forEach((key, value) -> object.add(key, value.toJson()));
        return object;
    }, json -> {
        CompoundTag tag = new CompoundTag();
        json.getAsJsonObject().entrySet().forEach(e -> tag.put(e.getKey(), Tag.fromJson(e.getValue())));
        return tag;
    });

    /**
     * Keys keep their insertion order here, so encoding and toString list them as they were put,
     * while the game's CompoundTag uses a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public void remove(String key) { tags.remove(key); }

    public void putInt(String key, int value) { put(key, new NumericTag(value)); }
    public void putFloat(String key, float value) { put(key, new NumericTag(value)); }
    public void putDouble(String key, double value) { put(key, new NumericTag(value)); }
    public void putBoolean(String key, boolean value) { put(key, new NumericTag((byte) (value ? 1 : 0))); }

    private Optional<Number> number(String key) {
        return tags.get(key) instanceof NumericTag n ? Optional.of(n.value()) : Optional.empty();
    }

    public Optional<Integer> getInt(String key) { return number(key).map(Number::intValue); }
    public Optional<Float> getFloat(String key) { return number(key).map(Number::floatValue); }
    public Optional<Double> getDouble(String key) { return number(key).map(Number::doubleValue); }
    public Optional<Boolean> getBoolean(String key) { return number(key).map(n -> n.byteValue() != 0); }
    public Optional<String> getString(String key) { return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty(); }

    public CompoundTag getCompoundOrEmpty(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public JsonElement toJson() {
        JsonArray pair = new JsonArray();
        pair.add("compound");
        pair.add(CODEC.encode(this));
        return pair;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Gives the JSON form built by CODEC, not the game's SNBT text.
        return CODEC.encode(this).toString();
    }
}
