/*
 * Suppresses the level loading screen's drawing whenever a dimension change leaves or enters a
 * dream dimension, so neither the screen nor its background is rendered for such transitions. Both
 * render hooks ask the same check, which also feeds the client's current dimension into Tracker
 * and, once per screen instance, copies Tracker's current dimension into its last one; the
 * per-instance start time marks that first pass.
 */
package net.dorvario.dreamdimensions.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.dorvario.dreamdimensions.dimension.Dimension;
import net.dorvario.dreamdimensions.dimension.Tracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelLoadingScreen.class)
public abstract class MixinLevelLoadingScreen extends Screen {

    /**
     * Minus one means this screen has not yet been checked; any other value is the wall-clock
     * millisecond of its first check.
     */
    @Unique
    private long dream$fadeStartTime = -1;

    protected MixinLevelLoadingScreen(Component title) {
        super(title);
    }

    @Unique
    private boolean isTargetedTransition() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            ResourceKey<Level> current = mc.level.dimension();
            // The first pass of each loading screen starts a new transition, so a dream left
            // before an earlier screen is no longer its origin.
            if (dream$fadeStartTime == -1) {
                dream$fadeStartTime = System.currentTimeMillis();
                Tracker.lastDimension = Tracker.currentDimension;
            }
            Tracker.update(current);

            boolean fromDream = Tracker.lastDimension != null && Dimension.isDreamDimension(Tracker.lastDimension);
            boolean toDream = Dimension.isDreamDimension(current);

            // Either end being a dream is enough; a null last dimension counts as not a dream.
            return fromDream || toDream;
        }
        return false;
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    public void onExtractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (isTargetedTransition()) {
            ci.cancel();
        }
    }

    @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true)
    public void onExtractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (isTargetedTransition()) {
            ci.cancel();
        }
    }
}
