/*
 * Registers one creative tab that shows a fixed, ordered subset of the mod's items; entries are
 * fetched from their deferred holders only when the tab fills its contents, so the item registry
 * must already be populated by then, and register must be called with the mod event bus.
 */
package net.dorvario.dreamdimensions.thing;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class Tab {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "dreamdimensions");

    /**
     * The title string is used as a translation key, which displays literally when no translation
     * exists; withTabsBefore places this tab after the combat tab, and the icon supplier is
     * evaluated lazily.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> DREAM_TAB =
            CREATIVE_MODE_TABS.register("dream_tab", () ->
                    CreativeModeTab.builder()
                            .title(Component.translatable("Dream Dimensions"))
                            .withTabsBefore(CreativeModeTabs.COMBAT)
                            .icon(() -> Items.BLUE_BED.getDefaultInstance())
                            .displayItems((itemDisplayParameters, output) -> {
                                // Items appear in the order accepted, starting with the yellow
                                // gem.
                                output.accept(Item.YELLOW_DIAMOND.get());
                                output.accept(Item.BLUE_DIAMOND.get());
                                output.accept(Item.CYAN_DIAMOND.get());
                                output.accept(Item.GREEN_DIAMOND.get());
                                output.accept(Item.LIME_DIAMOND.get());
                                output.accept(Item.ORANGE_DIAMOND.get());
                                output.accept(Item.PURPLE_DIAMOND.get());
                                output.accept(Item.RED_DIAMOND.get());
                                output.accept(Item.MAGENTA_DIAMOND.get());

                                output.accept(Item.AMULET.get());

                                output.accept(Item.WAKE_UP_BLOCK_ITEM.get());
                            })
                            .build()
            );

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
