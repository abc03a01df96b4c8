// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

public interface RecipeOutput {
    void accept(Identifier id, JsonObject recipe, JsonObject advancement);
}
