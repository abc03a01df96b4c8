/*
 * Hooks two client sky queries so that, while the player's current dimension counts as a dream
 * dimension, the horizon sits at the world's lowest Y and void darkness has zero onset range; in
 * any other dimension, or with no level loaded, the vanilla values are returned unchanged.
 */
package net.dorvario.dreamdimensions.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.dorvario.dreamdimensions.dimension.Dimension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.ClientLevelData.class)
public class MixinClientLevelData {

    /**
     * Injecting at HEAD with cancellable and calling setReturnValue skips the vanilla body
     * entirely; the dimension is read from the client's loaded level, not from the accessor passed
     * in.
     */
    @Inject(method = "getHorizonHeight", at = @At("HEAD"), cancellable = true)
    private void onGetHorizonHeight(LevelHeightAccessor level, CallbackInfoReturnable<Double> cir) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            ResourceKey<Level> current = mc.level.dimension();

            if (Dimension.isDreamDimension(current)) {
                cir.setReturnValue((double) level.getMinY());
            }
        }
    }

    @Inject(method = "voidDarknessOnsetRange", at = @At("HEAD"), cancellable = true)
    private void onVoidDarknessOnsetRange(CallbackInfoReturnable<Float> cir) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            ResourceKey<Level> current = mc.level.dimension();

            if (Dimension.isDreamDimension(current)) {
                cir.setReturnValue(0.0F); // stops void fog effects
            }
        }
    }
}
