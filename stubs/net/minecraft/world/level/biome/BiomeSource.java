// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.biome;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

/** A fixed biome source: one biome everywhere. */
public record BiomeSource(Identifier biome) {
    public static final Codec<BiomeSource> CODEC = Codec.of(source -> {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:fixed");
        json.addProperty("biome", source.biome().toString());
        return json;
    }, json -> new BiomeSource(Identifier.parse(json.getAsJsonObject().get("biome").getAsString())));
}
