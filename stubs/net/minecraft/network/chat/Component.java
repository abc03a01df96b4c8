// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.network.chat;

public record Component(String key) {
    public static Component translatable(String key) {
        return new Component(key);
    }
}
