// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

public class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed");
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision");
    public static final Holder<MobEffect> SATURATION = register("saturation");

    private static Holder<MobEffect> register(String id) {
        return BuiltInRegistries.<MobEffect>registry(Registries.MOB_EFFECT)
                .register(Identifier.withDefaultNamespace(id), new MobEffect(MobEffectCategory.BENEFICIAL, 0));
    }
}
