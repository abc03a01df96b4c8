/*
 * Declares the mod's single custom sound event through a deferred register that only takes effect
 * once register is called with the mod event bus.
 */
package net.dorvario.dreamdimensions.music;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class Music {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "dreamdimensions");

    /**
     * Registry name and event identifier share one path; variable range lets audible distance
     * follow volume.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> DIMENSION_MUSIC =
            SOUNDS.register("my_dimension_music", () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("dreamdimensions", "my_dimension_music")
            ));

    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
