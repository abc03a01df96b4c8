// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Predicate;

public abstract class SimpleCriterionTrigger<T> implements CriterionTrigger<T> {
    /** Completes, for the player, each loaded criterion on this trigger whose conditions pass the test. */
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        String id = BuiltInRegistries.<CriterionTrigger<?>>registry(Registries.TRIGGER_TYPE).getKey(this).toString();
        player.level().getServer().getAdvancements().criteria(id).forEach(criterion -> {
            if (test.test(codec().decode(criterion.conditions()))) player.getAdvancements().award(criterion);
        });
    }
}
