// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /** Saves an empty stack as {}, so list positions survive. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(stack -> {
        JsonObject json = new JsonObject();
        if (!stack.isEmpty()) {
            json.addProperty("id", BuiltInRegistries.registry(Registries.ITEM).getKey(stack.item).toString());
            json.addProperty("count", stack.count);
            JsonObject enchantments = new JsonObject();
            stack.enchantments.forEach((e, level) -> enchantments.addProperty(
                    BuiltInRegistries.registry(Registries.ENCHANTMENT).getKey(e.value()).toString(), level));
            json.add("enchantments", enchantments);
        }
        return json;
    }, element -> {
        JsonObject json = element.getAsJsonObject();
        if (!json.has("id")) return EMPTY;
        Item item = BuiltInRegistries.<Item>registry(Registries.ITEM).getOptional(Identifier.parse(json.get("id").getAsString())).orElseThrow();
        ItemStack stack = new ItemStack(item, json.get("count").getAsInt());
        json.getAsJsonObject("enchantments").entrySet().forEach(e -> stack.enchant(BuiltInRegistries.<Enchantment>registry(Registries.ENCHANTMENT)
                .getOrThrow(net.minecraft.resources.ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(e.getKey()))), e.getValue().getAsInt()));
        return stack;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
        this.components = new HashMap<>(this.item.components());
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public boolean is(Item other) { return getItem() == other; }
    /**
     * Enchantments live in their own map here, so this answers false for an enchantments component
     * even on an enchanted stack.
     */
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    public void remove(DataComponentType<?> type) { components.remove(type); }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        // Overwrites the level, so a lower level replaces a higher one, while the real enchant
        // keeps the higher of the two.
        enchantments.put(enchantment, level);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.getCount() == b.getCount() && a.components.equals(b.components)
                && a.enchantments.equals(b.enchantments);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
