// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block.state.properties;

public record Property<T>(String name) {}
