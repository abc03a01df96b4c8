/*
 * Registers the mod's custom advancement criterion triggers, nine in all, through one deferred
 * register bound to the vanilla trigger-type registry under the "dreamdimensions" namespace. Each
 * holder is filled with a fresh Achievement instance only when TRIGGER_TYPES has been registered
 * on the mod event bus, so the holders cannot be resolved before that registration runs.
 */
package net.dorvario.dreamdimensions.dimension;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class Achievements {

    // Register the Trigger Type specifically for the TRIGGER_TYPE registry
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGER_TYPES =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "dreamdimensions");

    // Register the specific triggers
    public static final DeferredHolder<CriterionTrigger<?>, Achievement> HARVESTED_CROP =
            TRIGGER_TYPES.register("harvested_crop", Achievement::new);
    /**
     * The string passed to register becomes the trigger id, here dreamdimensions:drove_boat, so
     * advancement data that refers to a trigger breaks if its string is renamed.
     */
    public static final DeferredHolder<CriterionTrigger<?>, Achievement> DROVE_BOAT =
            TRIGGER_TYPES.register("drove_boat", Achievement::new);
    public static final DeferredHolder<CriterionTrigger<?>, Achievement> REACHED_CLOUDS =
            TRIGGER_TYPES.register("reached_clouds", Achievement::new);
    public static final DeferredHolder<CriterionTrigger<?>, Achievement> PLANTED_TREE =
            TRIGGER_TYPES.register("planted_tree", Achievement::new);
    public static final DeferredHolder<CriterionTrigger<?>, Achievement> WORE_PUMPKIN =
            TRIGGER_TYPES.register("wore_pumpkin", Achievement::new);
    public static final DeferredHolder<CriterionTrigger<?>, Achievement> MINED_ORE_NO_SILK =
            TRIGGER_TYPES.register("mined_ore_no_silk", Achievement::new);
    public static final DeferredHolder<CriterionTrigger<?>, Achievement> RAN_OUT_OF_AIR =
            TRIGGER_TYPES.register("ran_out_of_air", Achievement::new);
    public static final DeferredHolder<CriterionTrigger<?>, Achievement> WALKED_FAR_FROM_BED =
            TRIGGER_TYPES.register("walked_far_from_bed", Achievement::new);
    public static final DeferredHolder<CriterionTrigger<?>, Achievement> TRADED_VILLAGER =
            TRIGGER_TYPES.register("traded_villager", Achievement::new);
}
