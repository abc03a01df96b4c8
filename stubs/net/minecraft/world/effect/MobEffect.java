// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final List<Modifier> modifiers = new ArrayList<>();

    /**
     * Category and colour are dropped here, whereas the game's MobEffect keeps them for
     * getCategory and getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
        modifiers.add(new Modifier(attribute, new AttributeModifier(id, amount, operation)));
        return this;
    }

    public List<Modifier> modifiers() {
        return modifiers;
    }

    public record Modifier(Holder<Attribute> attribute, AttributeModifier modifier) {}
}
