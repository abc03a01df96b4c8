// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class StairBlock extends Block {
    public StairBlock(Properties properties) {
        super(properties.noOcclusion());
        registerDefaultState(new BlockState(this, Map.of(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH)));
    }
}
