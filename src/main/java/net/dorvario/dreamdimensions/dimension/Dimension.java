/*
 * Holds the resource keys of the ten dream levels and the lookups that connect them to dreams and
 * rewards. getDimensionForDream turns a dream type into a destination level, isDreamDimension
 * decides which levels count as dreams, and getCrystal maps a level back to the diamond it
 * rewards. The yellow void level counts as a dream and yields the yellow diamond, but neither
 * random selection nor any dream type returns it.
 */
package net.dorvario.dreamdimensions.dimension;

import java.util.List;
import java.util.Random;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredItem;

public class Dimension {

    /**
     * Each key pairs the "dreamdimensions" namespace with a path, and keys with the same registry
     * and identifier are equal, so the equals checks below match keys built elsewhere from the
     * same names.
     */
    public static final ResourceKey<Level> BLUE_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("dreamdimensions", "blue_dimension"));
    public static final ResourceKey<Level> CYAN_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("dreamdimensions", "cyan_dimension"));
    public static final ResourceKey<Level> GREEN_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("dreamdimensions", "green_dimension"));
    public static final ResourceKey<Level> LIME_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("dreamdimensions", "lime_dimension"));
    public static final ResourceKey<Level> ORANGE_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("dreamdimensions", "orange_dimension"));
    public static final ResourceKey<Level> PURPLE_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("dreamdimensions", "purple_dimension"));
    public static final ResourceKey<Level> RED_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("dreamdimensions", "red_dimension"));
    public static final ResourceKey<Level> MAGENTA_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("dreamdimensions", "magenta_dimension"));
    public static final ResourceKey<Level> YELLOW_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("dreamdimensions", "yellow_dimension"));
    public static final ResourceKey<Level> YELLOW_VOID_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("dreamdimensions", "yellow_void_dimension"));

    /**
     * Only nine of the ten keys are listed. YELLOW_VOID_DIMENSION is left out so random selection
     * never returns it, and isDreamDimension tests for it separately.
     */
    private static final List<ResourceKey<Level>> DREAM_DIMENSIONS = List.of(
            BLUE_DIMENSION,
            CYAN_DIMENSION,
            GREEN_DIMENSION,
            LIME_DIMENSION,
            ORANGE_DIMENSION,
            PURPLE_DIMENSION,
            RED_DIMENSION,
            MAGENTA_DIMENSION,
            YELLOW_DIMENSION
    );

    /**
     * One unseeded generator is shared by every call, so picks differ from run to run.
     */
    private static final Random RANDOM = new Random();

    public static boolean isDreamDimension(ResourceKey<Level> dimension) {
        // A List.of list throws NullPointerException from contains(null), so a null key fails here
        // instead of returning false.
        return DREAM_DIMENSIONS.contains(dimension) || dimension.equals(YELLOW_VOID_DIMENSION);
    }

    public static ResourceKey<Level> getRandomDreamDimension() {
        // nextInt(9) returns 0 to 8, so each listed level has the same chance; for example, 4
        // selects ORANGE_DIMENSION.
        return DREAM_DIMENSIONS.get(RANDOM.nextInt(DREAM_DIMENSIONS.size()));
    }

    /**
     * NO_DREAM and any type not listed fall through to the default and send the player to the
     * overworld. HARVEST_CROP leads to the plain yellow level, not the void one.
     */
    public static ResourceKey<Level> getDimensionForDream(DreamFlags.DreamType type) {
        return switch (type) {
            case HARVEST_CROP -> Dimension.YELLOW_DIMENSION;
            case DRIVE_BOAT -> Dimension.BLUE_DIMENSION;
            case REACH_CLOUDS -> Dimension.CYAN_DIMENSION;
            case PLANT_TREE -> Dimension.GREEN_DIMENSION;
            case WORE_PUMPKIN -> Dimension.LIME_DIMENSION;
            case MINED_ORE -> Dimension.ORANGE_DIMENSION;
            case RAN_OUT_OF_AIR -> Dimension.PURPLE_DIMENSION;
            case WALKED_FAR -> Dimension.RED_DIMENSION;
            case TRADED_VILLAGER -> Dimension.MAGENTA_DIMENSION;
            default -> Level.OVERWORLD;
        };
    }

    /**
     * Both yellow levels reward the yellow diamond. The overworld and any other unlisted key
     * return null, so callers must handle a null result.
     */
    public static DeferredItem<Item> getCrystal(ResourceKey<Level> dimension) {
        if (dimension.equals(BLUE_DIMENSION)) return net.dorvario.dreamdimensions.thing.Item.BLUE_DIAMOND;
        if (dimension.equals(CYAN_DIMENSION)) return net.dorvario.dreamdimensions.thing.Item.CYAN_DIAMOND;
        if (dimension.equals(GREEN_DIMENSION)) return net.dorvario.dreamdimensions.thing.Item.GREEN_DIAMOND;
        if (dimension.equals(LIME_DIMENSION)) return net.dorvario.dreamdimensions.thing.Item.LIME_DIAMOND;
        if (dimension.equals(ORANGE_DIMENSION)) return net.dorvario.dreamdimensions.thing.Item.ORANGE_DIAMOND;
        if (dimension.equals(PURPLE_DIMENSION)) return net.dorvario.dreamdimensions.thing.Item.PURPLE_DIAMOND;
        if (dimension.equals(RED_DIMENSION)) return net.dorvario.dreamdimensions.thing.Item.RED_DIAMOND;
        if (dimension.equals(MAGENTA_DIMENSION)) return net.dorvario.dreamdimensions.thing.Item.MAGENTA_DIAMOND;
        if (dimension.equals(YELLOW_DIMENSION)) return net.dorvario.dreamdimensions.thing.Item.YELLOW_DIAMOND;
        if (dimension.equals(YELLOW_VOID_DIMENSION)) return net.dorvario.dreamdimensions.thing.Item.YELLOW_DIAMOND;
        return null;
    }
}
