// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** A tag saves as [type, value], so numbers come back with the type they were put with. */
public interface Tag {
    JsonElement toJson();

    static Tag fromJson(JsonElement json) {
        JsonArray pair = json.getAsJsonArray();
        JsonElement value = pair.get(1);
        return switch (pair.get(0).getAsString()) {
            case "int" -> new NumericTag(value.getAsInt());
            case "float" -> new NumericTag(value.getAsFloat());
            case "double" -> new NumericTag(value.getAsDouble());
            case "byte" -> new NumericTag(value.getAsByte());
            case "string" -> StringTag.valueOf(value.getAsString());
            case "list" -> ListTag.fromJson(value.getAsJsonArray());
            default -> CompoundTag.CODEC.decode(value);
        };
    }

    record NumericTag(Number value) implements Tag {
        @Override
        public JsonElement toJson() {
            JsonArray pair = new JsonArray();
            pair.add(value.getClass().getSimpleName().replace("Integer", "int").toLowerCase());
            pair.add(new JsonPrimitive(value));
            return pair;
        }
    }
}
