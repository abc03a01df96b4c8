// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class CropBlock extends Block {
    public static final Property<Integer> AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) {
        super(properties.noOcclusion());
        registerDefaultState(new BlockState(this, Map.of(AGE, 0)));
    }

    public int getMaxAge() {
        return 7;
    }

    public boolean isMaxAge(BlockState state) {
        return state.getValue(AGE) >= getMaxAge();
    }
}
