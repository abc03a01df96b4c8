// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FogType;

/** The camera at a block of a level: water there means the camera is in water. */
public class Camera {
    private final Level level;
    private final BlockPos pos;

    public Camera(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public FogType getFluidInCamera() {
        return level.getBlockState(pos).is(Blocks.WATER) ? FogType.WATER : FogType.NONE;
    }
}
