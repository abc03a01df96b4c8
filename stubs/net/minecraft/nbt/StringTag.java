// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public JsonElement toJson() {
        JsonArray pair = new JsonArray();
        pair.add("string");
        pair.add(value);
        return pair;
    }
}
