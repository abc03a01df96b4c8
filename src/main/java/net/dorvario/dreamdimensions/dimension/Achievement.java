package net.dorvario.dreamdimensions.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * A criterion trigger with no conditions: an advancement criterion on it is met as soon as the
 * trigger fires for the player.
 */
public class Achievement extends SimpleCriterionTrigger<Achievement.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player) {
        this.trigger(player, instance -> true);
    }

    public record TriggerInstance() {
        public static final Codec<TriggerInstance> CODEC = MapCodec.unit(TriggerInstance::new).codec();
    }
}
