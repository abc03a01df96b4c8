// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Builder builder;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<ResourceKey<CreativeModeTab>> getTabsBefore() { return builder.tabsBefore; }
    /**
     * Calls the icon supplier on every call, while the real tab builds its icon once and caches
     * it.
     */
    public ItemStack getIconItem() { return builder.icon.get(); }
    public List<ItemStack> getDisplayItems() { return displayItems; }

    /** Fills the tab from its generator, in the order it accepts items. */
    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Duplicate items are simply added twice here, while the real tab throws when the same
        // stack is added twice.
        builder.generator.accept(parameters, item -> displayItems.add(new ItemStack(item)));
    }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    public interface Output {
        void accept(ItemLike item);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title;
        private List<ResourceKey<CreativeModeTab>> tabsBefore = List.of();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (parameters, output) -> {};

        public Builder title(Component title) { this.title = title; return this; }
        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) { this.tabsBefore = List.of(tabs); return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
