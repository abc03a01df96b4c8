// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T> {
    Codec<T> codec();
}
