// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A level with one biome everywhere; biome is null for a level whose generator places no features. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final StructureManager structureManager = new StructureManager();
    private final long seed;
    private final Identifier biomeId;
    private final Biome biome;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, long seed, Identifier biomeId, Biome biome) {
        super(dimension, false, generator, seed);
        this.server = server;
        this.seed = seed;
        this.biomeId = biomeId;
        this.biome = biome;
    }

    public MinecraftServer getServer() { return server; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }
    public StructureManager structureManager() { return structureManager; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }

    public List<ServerPlayer> players() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    /**
     * Step by step, the starts of the structures whose sets pick this chunk, placed whole and recorded, then the
     * biome's features of that step; pieces and features draw from one random seeded by the level seed and the chunk.
     */
    @Override
    protected void decorate(ChunkPos chunk) {
        // One random serves the whole chunk here. The game reseeds for each feature with a
        // decoration seed and a feature seed per step and index, so the draws differ from the
        // game's.
        WorldgenRandom random = chunkRandom(chunk);
        BlockPos origin = new BlockPos(chunk.getMinBlockX(), getMinY(), chunk.getMinBlockZ());
        List<Structure> starts = new ArrayList<>();
        for (StructureSet set : server.structureSets()) {
            if (!set.placement().getPotentialStructureChunk(seed, chunk.x(), chunk.z()).equals(chunk)) continue;
            // The game draws one of a set's structures by weight; each set here lists one.
            for (Structure structure : set.structures()) {
                if (structure.biomes().equals(biomeId)) starts.add(structure);
            }
        }
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            for (Structure structure : starts) {
                if (structure.step() == step) placeStart(structure, chunk, random);
            }
            if (biome != null && step.ordinal() < biome.features().size()) {
                for (PlacedFeature feature : biome.features().get(step.ordinal())) feature.place(this, generator, random, origin);
            }
        }
    }

    private WorldgenRandom chunkRandom(ChunkPos chunk) {
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureSeed(seed, chunk.x(), chunk.z());
        return random;
    }

    private void placeStart(Structure structure, ChunkPos chunk, WorldgenRandom random) {
        StructureStart start = structure.generate(new Structure.GenerationContext(registryAccess(), generator, randomState,
                getStructureManager(), chunkRandom(chunk), seed, chunk, this));
        if (!start.isValid()) return;
        BoundingBox first = start.getPieces().get(0).getBoundingBox();
        BlockPos pivot = first.getCenter().atY(first.minY());
        // Each piece is given its own bounding box, so a start is written whole in the chunk where
        // it begins. The game clips every piece to the chunk being decorated.
        for (StructurePiece piece : start.getPieces()) piece.postProcess(this, structureManager, generator, random, piece.getBoundingBox(), chunk, pivot);
        structureManager.addStart(start);
    }
}
