/*
 * Keeps the previous and current dimension keys in shared static fields, shifting current into
 * last only when update receives a different key by reference.
 */
package net.dorvario.dreamdimensions.dimension;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Tracker {

    public static ResourceKey<Level> lastDimension = null;
    public static ResourceKey<Level> currentDimension = null;

    public static void update(ResourceKey<Level> newDim) {
        if (newDim != currentDimension) {
            lastDimension = currentDimension;
            currentDimension = newDim;
        }
    }
}
