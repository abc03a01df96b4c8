// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public boolean add(Tag tag) {
        return tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    /**
     * A negative index throws IndexOutOfBoundsException here, whereas the game gives an empty
     * result for any index out of range.
     */
    public Optional<String> getString(int index) {
        return index < tags.size() && tags.get(index) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        return index < tags.size() && tags.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public JsonElement toJson() {
        JsonArray values = new JsonArray();
        tags.forEach(tag -> values.add(tag.toJson()));
        JsonArray pair = new JsonArray();
        pair.add("list");
        pair.add(values);
        return pair;
    }

    static ListTag fromJson(JsonArray values) {
        ListTag list = new ListTag();
        values.forEach(value -> list.add(Tag.fromJson(value)));
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag l && l.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
