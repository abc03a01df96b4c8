package net.dorvario.dreamdimensions.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Plants one fully grown wheat crop at the surface position its placement gives. Nothing is placed
 * unless that spot is air and the block under it is not.
 */
public class WheatFeature extends Feature<NoneFeatureConfiguration> {

    public WheatFeature(Codec<NoneFeatureConfiguration> pCodec) {
        super(pCodec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();

        if (!level.getBlockState(origin).isAir() || level.getBlockState(origin.below()).isAir()) {
            return false;
        }

        CropBlock wheat = (CropBlock) Blocks.WHEAT;
        // Flag 2 sends the change to clients without neighbour updates.
        return level.setBlock(origin, wheat.defaultBlockState().setValue(CropBlock.AGE, wheat.getMaxAge()), 2);
    }
}
