// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.core.component;

public class DataComponents {
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
}
