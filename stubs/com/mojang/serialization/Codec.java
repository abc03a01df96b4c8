// Stand-in, not the real serialization class: plain, with only what the mod and its runs call.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    /**
     * Returns JSON directly; the public Codec encodes through DynamicOps into a DataResult.
     */
    JsonElement encode(A value);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) { return encoder.apply(value); }
            public A decode(JsonElement json) { return decoder.apply(json); }
        };
    }

    static <A> Codec<A> stringResolver(Function<A, String> toString, Function<String, A> fromString) {
        return of(value -> new JsonPrimitive(toString.apply(value)), json -> fromString.apply(json.getAsString()));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        }, json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element)));
            return list;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public void encode(A value, JsonObject into) { into.add(name, self.encode(value)); }
            public A decode(JsonObject from) {
                // Throws on a missing key; the public field codec returns an error DataResult
                // instead.
                if (!from.has(name)) throw new IllegalArgumentException("No key " + name + " in " + from);
                return self.decode(from.get(name));
            }
        };
    }
}
