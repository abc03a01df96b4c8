/*
 * Declares the mod's world-generation registry entries under the dreamdimensions namespace and
 * ties them to the mod event bus. Most features follow a three-step chain. A Feature is
 * registered, a configured feature wraps it with the empty NoneFeatureConfiguration, and a placed
 * feature wraps that configured feature with a list of placement modifiers. Each later link
 * reaches the earlier one through its holder's get(), so the earlier entry must be bound first.
 * Nothing binds until register is called.
 */
package net.dorvario.dreamdimensions.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.dorvario.dreamdimensions.worldgen.feature.CloudBedFeature;
import net.dorvario.dreamdimensions.worldgen.feature.GlassTreeFeature;
import net.dorvario.dreamdimensions.worldgen.feature.MineBedFeature;
import net.dorvario.dreamdimensions.worldgen.feature.PalmFeature;
import net.dorvario.dreamdimensions.worldgen.feature.RiverFeature;
import net.dorvario.dreamdimensions.worldgen.feature.WheatFeature;
import net.dorvario.dreamdimensions.worldgen.generator.CloudChunkGenerator;
import net.dorvario.dreamdimensions.worldgen.generator.ConcreteChunkGenerator;
import net.dorvario.dreamdimensions.worldgen.structure.BridgePiece;
import net.dorvario.dreamdimensions.worldgen.structure.BridgeStructure;

/**
 * Features, configured features, and placed features used for world generation.
 */
public class WorldGen {
    
    /**
     * Entries in every register here become ids of the form dreamdimensions:name, for example
     * dreamdimensions:wheat for WHEAT below.
     */
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.FEATURE, "dreamdimensions");
    /**
     * Configured and placed features are data pack entries, which get no registration event: the
     * game reads them from data/dreamdimensions/worldgen/configured_feature and placed_feature,
     * whose files carry the ids below.
     */
    public static final DeferredRegister<ConfiguredFeature<?, ?>> CONFIGURED_FEATURES = DeferredRegister.create(Registries.CONFIGURED_FEATURE, "dreamdimensions");
    public static final DeferredRegister<PlacedFeature> PLACED_FEATURES = DeferredRegister.create(Registries.PLACED_FEATURE, "dreamdimensions");

    /**
     * Wheat and river generation features.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> WHEAT =
        FEATURES.register("wheat", () -> new WheatFeature(NoneFeatureConfiguration.CODEC));
    /**
     * WHEAT.get() only succeeds once the wheat Feature is bound, so this supplier cannot run
     * before FEATURES has registered its entries; every configured and placed pair below depends
     * on the same ordering.
     */
    public static final DeferredHolder<ConfiguredFeature<?, ?>, ConfiguredFeature<?, ?>> WHEAT_CONFIGURED =
        CONFIGURED_FEATURES.register("wheat_configured", () -> new ConfiguredFeature<>(WHEAT.get(), NoneFeatureConfiguration.INSTANCE));
    /**
     * Holder.direct wraps the configured object itself rather than a registry reference.
     * HEIGHTMAP_WORLD_SURFACE replaces the origin's y with the world-surface height at that x and
     * z, so WheatFeature is handed a surface position.
     */
    public static final DeferredHolder<PlacedFeature, PlacedFeature> WHEAT_PLACED =
        PLACED_FEATURES.register("wheat_placed", () -> new PlacedFeature(
            Holder.direct(WHEAT_CONFIGURED.get()),
            List.of(PlacementUtils.HEIGHTMAP_WORLD_SURFACE)
        ));

    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> RIVER =
        FEATURES.register("river", () -> new RiverFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<ConfiguredFeature<?, ?>, ConfiguredFeature<?, ?>> RIVER_CONFIGURED =
        CONFIGURED_FEATURES.register("river_configured", () -> new ConfiguredFeature<>(RIVER.get(), NoneFeatureConfiguration.INSTANCE));
    /**
     * With an empty modifier list the origin passes through once, unchanged. RiverFeature
     * therefore runs a single time per decoration call, and any spread across the chunk is left to
     * the feature itself.
     */
    public static final DeferredHolder<PlacedFeature, PlacedFeature> RIVER_PLACED =
        PLACED_FEATURES.register("river_placed", () -> new PlacedFeature(
            Holder.direct(RIVER_CONFIGURED.get()),
            List.of()
        ));

    /**
     * Bridge structure.
     */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister.create(Registries.STRUCTURE_TYPE, "dreamdimensions");
    public static final DeferredRegister<StructurePieceType> PIECE_TYPES = DeferredRegister.create(Registries.STRUCTURE_PIECE, "dreamdimensions");
    /**
     * The outer lambda is the registration supplier; the inner lambda is the StructureType itself,
     * whose one method hands back the codec that reads and writes bridge structures.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<BridgeStructure>> BRIDGE =
        STRUCTURE_TYPES.register("bridge", () -> () -> BridgeStructure.CODEC);
    /**
     * The method reference implements StructurePieceType's load method, so BridgePiece needs a
     * constructor taking the piece serialization context and the saved tag; that constructor
     * rebuilds saved bridge pieces.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> BRIDGE_PIECE =
        PIECE_TYPES.register("bridge_piece", () -> BridgePiece::new);

    /**
     * Cloud and Glass blocks chunk generators.
     */
    public static final DeferredRegister<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATORS =
        DeferredRegister.create(Registries.CHUNK_GENERATOR, "dreamdimensions");
    /**
     * The registered name is the id that a dimension's generator type field uses to pick this
     * codec; the rest of that generator object is decoded by CloudChunkGenerator.CODEC.
     */
    public static final DeferredHolder<MapCodec<? extends ChunkGenerator>, MapCodec<CloudChunkGenerator>> CLOUD_GEN =
        CHUNK_GENERATORS.register("cloud_generator", () -> CloudChunkGenerator.CODEC);
    /**
     * The id glass_generator resolves to ConcreteChunkGenerator's codec, so dimension data naming
     * glass_generator gets a ConcreteChunkGenerator.
     */
    public static final DeferredHolder<MapCodec<? extends ChunkGenerator>, MapCodec<ConcreteChunkGenerator>> GLASS_GEN =
        CHUNK_GENERATORS.register("glass_generator", () -> ConcreteChunkGenerator.CODEC);
    
    /**
     * Cloud Bed features.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> CLOUD_BED =
        FEATURES.register("cloud_bed", () -> new CloudBedFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<ConfiguredFeature<?, ?>, ConfiguredFeature<?, ?>> CLOUD_BED_CONFIGURED =
        CONFIGURED_FEATURES.register("cloud_bed_configured", () -> new ConfiguredFeature<>(CLOUD_BED.get(), NoneFeatureConfiguration.INSTANCE));
    /**
     * CloudBedFeature gets the origin once and walks the 16 by 16 columns from it on its own.
     */
    public static final DeferredHolder<PlacedFeature, PlacedFeature> CLOUD_BED_PLACED =
        PLACED_FEATURES.register("cloud_bed_placed", () -> new PlacedFeature(
            Holder.direct(CLOUD_BED_CONFIGURED.get()),
            List.of()
        ));

    /**
     * Palm tree features.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> PALM =
        FEATURES.register("palm", () -> new PalmFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<ConfiguredFeature<?, ?>, ConfiguredFeature<?, ?>> PALM_CONFIGURED =
        CONFIGURED_FEATURES.register("palm_configured", () -> new ConfiguredFeature<>(PALM.get(), NoneFeatureConfiguration.INSTANCE));
    /**
     * PalmFeature pins its own height at y=96, so the origin's y has no effect on where palms go.
     */
    public static final DeferredHolder<PlacedFeature, PlacedFeature> PALM_PLACED =
        PLACED_FEATURES.register("palm_placed", () -> new PlacedFeature(
            Holder.direct(PALM_CONFIGURED.get()),
            List.of()
        ));

    /**
     * Mine bed features.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> MINE_BED =
        FEATURES.register("mine_bed", () -> new MineBedFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<ConfiguredFeature<?, ?>, ConfiguredFeature<?, ?>> MINE_BED_CONFIGURED =
        CONFIGURED_FEATURES.register("mine_bed_configured", () -> new ConfiguredFeature<>(MINE_BED.get(), NoneFeatureConfiguration.INSTANCE));
    /**
     * MineBedFeature resets y to each value from -61 to 199 in every column, so only the origin's
     * x and z matter here.
     */
    public static final DeferredHolder<PlacedFeature, PlacedFeature> MINE_BED_PLACED =
        PLACED_FEATURES.register("mine_bed_placed", () -> new PlacedFeature(
            Holder.direct(MINE_BED_CONFIGURED.get()),
            List.of()
        ));

    
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> GLASS_TREE =
        FEATURES.register("glass_tree", () -> new GlassTreeFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<ConfiguredFeature<?, ?>, ConfiguredFeature<?, ?>> GLASS_TREE_CONFIGURED =
        CONFIGURED_FEATURES.register("glass_tree_configured", () -> new ConfiguredFeature<>(GLASS_TREE.get(), NoneFeatureConfiguration.INSTANCE));
    /**
     * BiomeFilter.biome() drops the origin unless the biome at that position lists this placed
     * feature, so the glass tree is the only entry here that checks its biome when placed.
     */
    public static final DeferredHolder<PlacedFeature, PlacedFeature> GLASS_TREE_PLACED =
        PLACED_FEATURES.register("glass_tree_placed", () -> new PlacedFeature(
            Holder.direct(GLASS_TREE_CONFIGURED.get()),
            List.of(BiomeFilter.biome())
        ));
    
    /**
     * Call this during mod initialization.
     */
    public static void register(IEventBus eventBus) {
        // Each call subscribes one register to the mod bus's registry events. Any register left
        // out never binds its holders, and get() on them then throws. This must run during mod
        // construction, before those events fire.
        FEATURES.register(eventBus);
        CONFIGURED_FEATURES.register(eventBus);
        PLACED_FEATURES.register(eventBus);
        STRUCTURE_TYPES.register(eventBus);
        PIECE_TYPES.register(eventBus);
        CHUNK_GENERATORS.register(eventBus);
    }
}
