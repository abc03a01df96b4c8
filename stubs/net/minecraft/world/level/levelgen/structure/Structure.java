// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** A codec for a structure whose only field is its settings. */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return new MapCodec<>() {
            public void encode(S value, JsonObject into) {}
            public S decode(JsonObject from) { return factory.apply(StructureSettings.decode(from)); }
        };
    }

    public Identifier biomes() { return settings.biomes(); }
    public GenerationStep.Decoration step() { return settings.step(); }

    public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /** Finds the generation point for a chunk and collects the pieces; an invalid start when there is none. */
    public StructureStart generate(GenerationContext context) {
        return findGenerationPoint(context).map(stub -> {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            stub.generator().accept(builder);
            return new StructureStart(this, builder.pieces);
        }).orElse(StructureStart.INVALID_START);
    }

    /** The one biome the structure file names, and the decoration step its pieces are placed in. */
    public record StructureSettings(Identifier biomes, GenerationStep.Decoration step) {
        public static StructureSettings decode(JsonObject from) {
            return new StructureSettings(Identifier.parse(from.get("biomes").getAsString()),
                    GenerationStep.Decoration.valueOf(from.get("step").getAsString().toUpperCase()));
        }
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState,
                                    StructureTemplateManager structureTemplateManager, WorldgenRandom random, long seed,
                                    ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {}

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {}

    public static class StructurePiecesBuilder {
        private final List<StructurePiece> pieces = new ArrayList<>();

        public void addPiece(StructurePiece piece) {
            pieces.add(piece);
        }
    }
}
