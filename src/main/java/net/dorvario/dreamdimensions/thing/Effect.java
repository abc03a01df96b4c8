/*
 * Registers two beneficial mob effects through a deferred register; AmuletItem applies both, and
 * the register must be hooked to the mod event bus before they exist.
 */
package net.dorvario.dreamdimensions.thing;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class Effect {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "dreamdimensions");

    /**
     * The empty anonymous body carries no attribute modifiers or tick logic, and the hex value is
     * the effect's colour.
     */
    public static final DeferredHolder<MobEffect, MobEffect> ANTI_GRAVITY = EFFECTS.register("anti_gravity", () ->
            new MobEffect(MobEffectCategory.BENEFICIAL, 0x32A852) {});

    /**
     * Each modifier adds 1.0 per effect level to block and entity interaction range, under
     * separate identifiers so the two do not clash.
     */
    public static final DeferredHolder<MobEffect, MobEffect> REACH = EFFECTS.register("reach", () ->
            new MobEffect(MobEffectCategory.BENEFICIAL, 0xADD8E6) {
            }.addAttributeModifier(
                    Attributes.BLOCK_INTERACTION_RANGE,
                    Identifier.fromNamespaceAndPath("dreamdimensions", "reach_modifier"),
                    1.0D,
                    AttributeModifier.Operation.ADD_VALUE
            ).addAttributeModifier(
                    Attributes.ENTITY_INTERACTION_RANGE,
                    Identifier.fromNamespaceAndPath("dreamdimensions", "entity_reach_modifier"),
                    1.0D,
                    AttributeModifier.Operation.ADD_VALUE
            ));

    public static void register(IEventBus eventBus) {
        EFFECTS.register(eventBus);
    }
}
