// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block;

public class SaplingBlock extends Block {
    public SaplingBlock(Properties properties) {
        super(properties.noOcclusion());
    }
}
