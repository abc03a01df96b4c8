// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    public static final int UPDATE_ALL = 3;

    private final Properties properties;
    private BlockState defaultState;
    private Set<TagKey<Block>> tags = Set.of();

    public Block(Properties properties) {
        this.properties = properties;
        this.defaultState = new BlockState(this, Map.of());
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public Properties properties() {
        return properties;
    }

    public Set<TagKey<Block>> getTags() {
        return tags;
    }

    /**
     * Tags are fixed here when Blocks registers the block, while the game fills block tags from
     * loaded data.
     */
    Block tagged(Set<TagKey<Block>> tags) {
        this.tags = tags;
        return this;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
