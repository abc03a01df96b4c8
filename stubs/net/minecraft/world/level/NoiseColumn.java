// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

public record NoiseColumn(int minY, BlockState[] column) {}
