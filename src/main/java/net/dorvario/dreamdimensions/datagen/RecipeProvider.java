/*
 * Generates one shapeless crafting recipe during data generation: one diamond of each of nine
 * colours combines into the amulet. The nested Runner is what the data generator drives; it
 * receives the pack output and a future of registry lookups, and once those resolve it builds a
 * RecipeProvider whose buildRecipes writes into the supplied RecipeOutput.
 */
package net.dorvario.dreamdimensions.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.dorvario.dreamdimensions.thing.Item;

/**
 * It shares its simple name with the vanilla superclass, so the parent type is always written with
 * its fully qualified name.
 */
public class RecipeProvider extends net.minecraft.data.recipes.RecipeProvider {
    public RecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // The item lookup comes from the registries field set by the super constructor. Each
        // requires call adds one ingredient, so all nine diamonds must be in the grid together.
        // The unlockedBy criteria are combined with OR by the vanilla builder, so holding any
        // single diamond unlocks the recipe.
        ShapelessRecipeBuilder.shapeless(this.registries.lookupOrThrow(Registries.ITEM), RecipeCategory.MISC, Item.AMULET)
                .requires(Item.RED_DIAMOND.get())
                .requires(Item.BLUE_DIAMOND.get())
                .requires(Item.CYAN_DIAMOND.get())
                .requires(Item.GREEN_DIAMOND.get())
                .requires(Item.LIME_DIAMOND.get())
                .requires(Item.ORANGE_DIAMOND.get())
                .requires(Item.PURPLE_DIAMOND.get())
                .requires(Item.MAGENTA_DIAMOND.get())
                .requires(Item.YELLOW_DIAMOND.get())
                .unlockedBy("has_blue_diamond", has(Item.BLUE_DIAMOND.get()))
                .unlockedBy("has_cyan_diamond", has(Item.CYAN_DIAMOND.get()))
                .unlockedBy("has_green_diamond", has(Item.GREEN_DIAMOND.get()))
                .unlockedBy("has_lime_diamond", has(Item.LIME_DIAMOND.get()))
                .unlockedBy("has_orange_diamond", has(Item.ORANGE_DIAMOND.get()))
                .unlockedBy("has_purple_diamond", has(Item.PURPLE_DIAMOND.get()))
                .unlockedBy("has_red_diamond", has(Item.RED_DIAMOND.get()))
                .unlockedBy("has_magenta_diamond", has(Item.MAGENTA_DIAMOND.get()))
                .unlockedBy("has_yellow_diamond", has(Item.YELLOW_DIAMOND.get()))
                .save(output);
    }

    /**
     * The data generator creates this runner, which waits for registries to resolve before asking
     * createRecipeProvider for the provider.
     */
    public static class Runner extends net.minecraft.data.recipes.RecipeProvider.Runner {
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected net.minecraft.data.recipes.RecipeProvider createRecipeProvider(
                HolderLookup.Provider registries,
                RecipeOutput output) {
            return new RecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // The data generator uses this label to identify this provider's run.
            return "Dream Mod Recipes";
        }
    }
}
