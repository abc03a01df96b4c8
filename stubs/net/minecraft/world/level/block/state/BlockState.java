// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return block.getTags().contains(tag); }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }
    public FluidState getFluidState() { return new FluidState(!block.properties().liquid); }

    /**
     * Any non-air block that occludes counts as sturdy on every face here, while the game tests
     * the block's support shape for that face.
     */
    public boolean isFaceSturdy(Object level, BlockPos pos, Direction face) {
        return !isAir() && block.properties().canOcclude;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        if (!hasProperty(property)) throw new IllegalArgumentException(block + " has no property " + property.name());
        return (T) values.get(property);
    }

    /**
     * Any value is taken for a property the state has, while the game's setValue throws when the
     * value is not one the property allows.
     */
    public <T, V extends T> BlockState setValue(Property<T> property, V value) {
        getValue(property);
        Map<Property<?>, Object> copy = new HashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    public BlockState rotate(Rotation rotation) {
        return hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? setValue(BlockStateProperties.HORIZONTAL_FACING, rotation.rotate(getValue(BlockStateProperties.HORIZONTAL_FACING)))
                : this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
