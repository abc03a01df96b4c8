// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class LeavesBlock extends Block {
    public static final Property<Boolean> PERSISTENT = BlockStateProperties.PERSISTENT;

    public LeavesBlock(Properties properties) {
        super(properties.noOcclusion());
        registerDefaultState(new BlockState(this, Map.of(PERSISTENT, false)));
    }
}
