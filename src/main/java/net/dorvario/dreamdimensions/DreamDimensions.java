package net.dorvario.dreamdimensions;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.dorvario.dreamdimensions.datagen.RecipeProvider;
import net.dorvario.dreamdimensions.dimension.Achievements;
import net.dorvario.dreamdimensions.dimension.Inventory;
import net.dorvario.dreamdimensions.music.Music;
import net.dorvario.dreamdimensions.thing.Block;
import net.dorvario.dreamdimensions.thing.Effect;
import net.dorvario.dreamdimensions.thing.Item;
import net.dorvario.dreamdimensions.thing.Tab;
import net.dorvario.dreamdimensions.worldgen.WorldGen;

/**
 * Common entry point. Every DeferredRegister of the mod is handed the mod event bus here, or its
 * holders never bind.
 */
@Mod("dreamdimensions")
public class DreamDimensions {
    public DreamDimensions(IEventBus modEventBus, ModContainer modContainer) { // passed in automatically by the mod loader
        Block.register(modEventBus);
        Item.register(modEventBus);
        Effect.register(modEventBus);
        Tab.register(modEventBus);
        Music.register(modEventBus);
        WorldGen.register(modEventBus);
        Achievements.TRIGGER_TYPES.register(modEventBus);
        Inventory.ATTACHMENT_TYPES.register(modEventBus);

        // The recipe provider only runs when the data generator gathers data.
        modEventBus.addListener(GatherDataEvent.Client.class, event -> event.createProvider(RecipeProvider.Runner::new));
    }
}
