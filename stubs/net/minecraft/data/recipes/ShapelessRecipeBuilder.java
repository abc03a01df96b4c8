// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class ShapelessRecipeBuilder {
    private final RecipeCategory category;
    private final Item result;
    private final JsonArray ingredients = new JsonArray();
    private final Map<String, Criterion> criteria = new LinkedHashMap<>();

    private ShapelessRecipeBuilder(RecipeCategory category, Item result) {
        this.category = category;
        this.result = result;
    }

    /**
     * The item lookup argument is ignored here.
     */
    public static ShapelessRecipeBuilder shapeless(HolderLookup.RegistryLookup<Item> items, RecipeCategory category, ItemLike result) {
        return new ShapelessRecipeBuilder(category, result.asItem());
    }

    static String id(ItemLike item) {
        return BuiltInRegistries.registry(Registries.ITEM).getKey(item.asItem()).toString();
    }

    public ShapelessRecipeBuilder requires(ItemLike item) {
        ingredients.add(id(item));
        return this;
    }

    public ShapelessRecipeBuilder unlockedBy(String name, Criterion criterion) {
        criteria.put(name, criterion);
        return this;
    }

    /** Saves under the result's id, with the advancement that unlocks it once any one criterion is met. */
    public void save(RecipeOutput output) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shapeless");
        recipe.addProperty("category", category.name().toLowerCase(Locale.ROOT));
        recipe.add("ingredients", ingredients);
        JsonObject resultJson = new JsonObject();
        resultJson.addProperty("id", id(result));
        resultJson.addProperty("count", 1);
        recipe.add("result", resultJson);

        JsonObject advancement = new JsonObject();
        JsonObject criteriaJson = new JsonObject();
        JsonArray anyOf = new JsonArray();
        criteria.forEach((name, criterion) -> {
            criteriaJson.add(name, criterion.toJson());
            anyOf.add(name);
        });
        advancement.add("criteria", criteriaJson);
        JsonArray requirements = new JsonArray();
        requirements.add(anyOf);
        advancement.add("requirements", requirements);
        output.accept(Identifier.parse(id(result)), recipe, advancement);
    }
}
