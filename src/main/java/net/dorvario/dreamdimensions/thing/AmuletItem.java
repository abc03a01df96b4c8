/*
 * Grants a fixed set of endless, particle-free effects to any player holding this item in either
 * hand, reapplying them on every inventory tick, and offers helpers that strip those effects again
 * but only where their duration is infinite.
 */
package net.dorvario.dreamdimensions.thing;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class AmuletItem extends net.minecraft.world.item.Item {
    public AmuletItem(net.minecraft.world.item.Item.Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack itemStack, ServerLevel level, Entity owner, @Nullable EquipmentSlot slot) {
        super.inventoryTick(itemStack, level, owner, slot);

        // Other slots, including a null slot, grant nothing.
        if (owner instanceof Player player && (slot == EquipmentSlot.OFFHAND || slot == EquipmentSlot.MAINHAND)) {
            // Duration -1 is infinite, amplifier 3 is level IV, and the flags mean not ambient, no
            // particles, icon shown.
            player.addEffect(new MobEffectInstance(MobEffects.SPEED, -1, 3, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, -1, 0, false, false, true));
            player.addEffect(new MobEffectInstance(Effect.ANTI_GRAVITY, -1, 0, false, false, true));
            // Amplifier 4 scales each REACH modifier of 1.0 by five.
            player.addEffect(new MobEffectInstance(Effect.REACH, -1, 4, false, false, true));
        }
    }

    public static void clearAmuletEffects(Player player) {
        removeInfiniteEffect(player, MobEffects.SPEED);
        removeInfiniteEffect(player, MobEffects.NIGHT_VISION);
        removeInfiniteEffect(player, Effect.ANTI_GRAVITY);
        removeInfiniteEffect(player, Effect.REACH);
    }

    public static void removeInfiniteEffect(Player player, Holder<MobEffect> effect) {
        MobEffectInstance inst = player.getEffect(effect);
        // Timed effects of the same type, such as from a potion, are left alone.
        if (inst != null && inst.getDuration() == -1) {
            player.removeEffect(effect);
        }
    }
}
