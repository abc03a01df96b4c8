// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class LightBlock extends Block {
    public static final Property<Integer> LEVEL = BlockStateProperties.LEVEL;

    public LightBlock(Properties properties) {
        super(properties.noOcclusion().lightLevel(state -> state.getValue(LEVEL)));
        registerDefaultState(new BlockState(this, Map.of(LEVEL, 15)));
    }
}
