// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.data.recipes;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeProvider {
    protected final HolderLookup.Provider registries;
    protected final RecipeOutput output;

    protected RecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        this.registries = registries;
        this.output = output;
    }

    protected abstract void buildRecipes();

    protected Criterion has(ItemLike item) {
        JsonObject predicate = new JsonObject();
        predicate.addProperty("items", ShapelessRecipeBuilder.id(item));
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        items.add(predicate);
        JsonObject conditions = new JsonObject();
        conditions.add("items", items);
        return new Criterion("minecraft:inventory_changed", conditions);
    }

    /** Writes data/<ns>/recipe/<id>.json and data/<ns>/advancement/recipes/<id>.json under the pack output. */
    public abstract static class Runner implements DataProvider {
        private final PackOutput packOutput;
        private final CompletableFuture<HolderLookup.Provider> registries;

        protected Runner(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> registries) {
            this.packOutput = packOutput;
            this.registries = registries;
        }

        protected abstract RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output);

        @Override
        public CompletableFuture<?> run() {
            return registries.thenAccept(lookup -> createRecipeProvider(lookup, (id, recipe, advancement) -> {
                Path data = packOutput.getOutputFolder().resolve("data").resolve(id.namespace());
                write(data.resolve("recipe").resolve(id.getPath() + ".json"), recipe);
                // Advancements go straight under advancement/recipes with no category folder,
                // unlike the game's runner, which nests them by recipe category and writes through
                // a cached output rather than with plain file writes.
                write(data.resolve("advancement/recipes").resolve(id.getPath() + ".json"), advancement);
            }).buildRecipes());
        }

        private static void write(Path file, JsonObject json) {
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
