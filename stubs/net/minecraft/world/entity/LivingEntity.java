// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20.0f;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() { return health; }
    /**
     * The cap comes from the fixed maximum below, so health always stays between 0 and 20.
     */
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    /**
     * Always 20 here, where the real LivingEntity reads its max-health attribute.
     */
    public float getMaxHealth() { return 20.0f; }

    /**
     * This stub always replaces any effect of the same kind and returns true, while the real
     * method can refuse an effect or keep the stronger one.
     */
    public boolean addEffect(MobEffectInstance instance) {
        effects.put(instance.getEffect().value(), instance);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect.value()); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect.value()); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect.value()) != null; }

    /** The attribute's default plus what active effects add, each amount times the effect level. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        double value = attribute.value().defaultValue();
        for (MobEffectInstance instance : effects.values()) {
            for (MobEffect.Modifier m : instance.getEffect().value().modifiers()) {
                if (m.attribute().value() == attribute.value()) value += m.modifier().amount() * (instance.getAmplifier() + 1);
            }
        }
        return value;
    }
}
