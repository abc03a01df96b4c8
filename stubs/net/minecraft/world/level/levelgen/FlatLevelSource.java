// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

/** The game's flat generator: layers of blocks stacked up from the bottom of the level. */
public class FlatLevelSource extends ChunkGenerator {
    public static final MapCodec<FlatLevelSource> CODEC = new MapCodec<>() {
        // Only block ids are written, so a layer's state properties are lost and the settings
        // carry no biome, unlike the game's flat settings.
        public void encode(FlatLevelSource value, JsonObject into) {
            JsonArray layers = new JsonArray();
            value.layers.forEach(state -> {
                JsonObject layer = new JsonObject();
                layer.addProperty("block", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
                layer.addProperty("height", 1);
                layers.add(layer);
            });
            JsonObject settings = new JsonObject();
            settings.add("layers", layers);
            into.add("settings", settings);
        }

        public FlatLevelSource decode(JsonObject from) {
            List<BlockState> layers = new ArrayList<>();
            from.getAsJsonObject("settings").getAsJsonArray("layers").forEach(element -> {
                JsonObject layer = element.getAsJsonObject();
                BlockState state = BuiltInRegistries.BLOCK.getOptional(Identifier.parse(layer.get("block").getAsString())).orElseThrow().defaultBlockState();
                for (int i = 0; i < layer.get("height").getAsInt(); i++) layers.add(state);
            });
            return new FlatLevelSource(layers);
        }
    };

    private final List<BlockState> layers;

    public FlatLevelSource(List<BlockState> layers) {
        super(null);
        this.layers = layers;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < layers.size(); i++) {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    chunk.setBlockState(pos.set(x, getMinY() + i, z), layers.get(i), 2);
                }
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        return new NoiseColumn(getMinY(), layers.toArray(BlockState[]::new));
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        // With four layers this gives -64 + 4 = -60 for any heightmap type, even if the top layers
        // are air, while the game counts only up to the highest layer that the type treats as
        // opaque.
        return getMinY() + layers.size();
    }

    @Override public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk) {}
    @Override public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {}
    @Override public void spawnOriginalMobs(WorldGenRegion region) {}
    @Override public int getGenDepth() { return 384; }
    @Override public int getSeaLevel() { return -63; }
    @Override public int getMinY() { return -64; }
    @Override public void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos) {}
}
