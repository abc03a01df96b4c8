// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.neoforged.neoforge.common.Tags;

public class Blocks {
    /**
     * Every block here gets default properties, with no strength, sound or map colour, unlike the
     * game's blocks, which set them one by one.
     */
    public static final Block AIR = register("air", new Block(Properties.of().noOcclusion()));
    /**
     * Water is a plain block marked liquid, with no level property, unlike the game, where it is a
     * liquid block that has one.
     */
    public static final Block WATER = register("water", new Block(Properties.of().liquid()));
    public static final Block CHEST = register("chest", new Block(Properties.of()));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of()));
    public static final Block LAPIS_BLOCK = register("lapis_block", new Block(Properties.of()));
    public static final Block QUARTZ_BLOCK = register("quartz_block", new Block(Properties.of()));
    public static final Block GLASS = register("glass", new Block(Properties.of()));
    public static final Block WHITE_STAINED_GLASS = register("white_stained_glass", new Block(Properties.of()));
    public static final Block GREEN_STAINED_GLASS = register("green_stained_glass", new Block(Properties.of()));
    public static final Block JUNGLE_LOG = register("jungle_log", new Block(Properties.of()));
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", new LeavesBlock(Properties.of()));
    public static final Block MUSHROOM_STEM = register("mushroom_stem", new Block(Properties.of()));
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", new Block(Properties.of()));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(Properties.of()));
    public static final Block LIGHT = register("light", new LightBlock(Properties.of()));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(Properties.of()));
    /**
     * Diamond ore carries only the NeoForge ores tag in this stub, while the game's data gives it
     * more tags.
     */
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(Properties.of()), Tags.Blocks.ORES);
    public static final Block RED_WOOL = wool("red");
    public static final Block ORANGE_WOOL = wool("orange");
    public static final Block YELLOW_WOOL = wool("yellow");
    public static final Block LIME_WOOL = wool("lime");
    public static final Block BLUE_WOOL = wool("blue");
    public static final Block CYAN_WOOL = wool("cyan");
    public static final Block PURPLE_WOOL = wool("purple");
    public static final Block BLUE_BED = bed("blue");
    public static final Block CYAN_BED = bed("cyan");
    public static final Block GREEN_BED = bed("green");
    public static final Block LIME_BED = bed("lime");
    public static final Block ORANGE_BED = bed("orange");
    public static final Block PURPLE_BED = bed("purple");

    static {
        // These blocks get no constant here, unlike the game's Blocks, which has a field for each.
        for (String id : new String[]{"bedrock", "stone", "dirt", "grass_block", "sand"}) {
            register(id, new Block(Properties.of()));
        }
        for (String colour : new String[]{"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"}) {
            register(colour + "_concrete", new Block(Properties.of()));
        }
    }

    private static Block wool(String colour) {
        return register(colour + "_wool", new Block(Properties.of()), BlockTags.WOOL);
    }

    private static Block bed(String colour) {
        return register(colour + "_bed", new BedBlock(Properties.of()));
    }

    @SafeVarargs
    private static Block register(String id, Block block, TagKey<Block>... tags) {
        BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(id), block.tagged(Set.of(tags)));
        return block;
    }
}
