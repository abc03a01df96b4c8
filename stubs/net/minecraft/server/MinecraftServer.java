// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * The Overworld plus one level per dimension file of the data pack; a generator whose type is registered fills its
 * level, and the pack's configured and placed features, template pools, structures, structure sets and biomes
 * decorate it.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private final ServerAdvancementManager advancements;
    private final Map<ResourceKey<?>, Registry<?>> dataRegistries = new HashMap<>();
    private final List<StructureSet> structureSets = new ArrayList<>();

    public MinecraftServer(Path dataPack, long seed) {
        advancements = new ServerAdvancementManager(dataPack);
        Registry<StructureTemplatePool> pools = dataRegistry(Registries.TEMPLATE_POOL);
        for (Path file : dataFiles(dataPack, "worldgen/template_pool")) {
            List<Identifier> templates = new ArrayList<>();
            read(file).getAsJsonArray("elements").forEach(e -> {
                JsonObject entry = e.getAsJsonObject();
                for (int i = 0; i < entry.get("weight").getAsInt(); i++) {
                    templates.add(Identifier.parse(entry.getAsJsonObject("element").get("location").getAsString()));
                }
            });
            pools.register(idOf(dataPack, "worldgen/template_pool", file), new StructureTemplatePool(templates));
        }
        Registry<Structure> structures = dataRegistry(Registries.STRUCTURE);
        for (Path file : dataFiles(dataPack, "worldgen/structure")) {
            JsonObject json = read(file);
            StructureType<?> type = BuiltInRegistries.<StructureType<?>>registry(Registries.STRUCTURE_TYPE).getOptional(Identifier.parse(json.get("type").getAsString())).orElseThrow();
            structures.register(idOf(dataPack, "worldgen/structure", file), type.codec().decode(json));
        }
        for (Path file : dataFiles(dataPack, "worldgen/structure_set")) {
            JsonObject json = read(file), placement = json.getAsJsonObject("placement");
            List<Structure> members = new ArrayList<>();
            json.getAsJsonArray("structures").forEach(e -> members.add(structures.getOptional(Identifier.parse(e.getAsJsonObject().get("structure").getAsString())).orElseThrow()));
            // Only spacing, separation and salt are read; the game's random spread placement also
            // reads spread type, frequency, frequency reduction method, exclusion zone and locate
            // offset, and all of these are ignored here.
            structureSets.add(new StructureSet(members, new RandomSpreadStructurePlacement(placement.get("spacing").getAsInt(), placement.get("separation").getAsInt(), placement.get("salt").getAsInt())));
        }
        Registry<ConfiguredFeature<?, ?>> configured = dataRegistry(Registries.CONFIGURED_FEATURE);
        for (Path file : dataFiles(dataPack, "worldgen/configured_feature")) {
            Feature<?> feature = BuiltInRegistries.<Feature<?>>registry(Registries.FEATURE).getOptional(Identifier.parse(read(file).get("type").getAsString())).orElseThrow();
            configured.register(idOf(dataPack, "worldgen/configured_feature", file), configure(feature));
        }
        Registry<PlacedFeature> placedFeatures = dataRegistry(Registries.PLACED_FEATURE);
        for (Path file : dataFiles(dataPack, "worldgen/placed_feature")) {
            JsonObject json = read(file);
            List<PlacementModifier> modifiers = new ArrayList<>();
            // Only the heightmap and biome modifiers are known, and any other type throws. The
            // game decodes every registered placement modifier type, such as count or in_square.
            json.getAsJsonArray("placement").forEach(e -> modifiers.add(switch (e.getAsJsonObject().get("type").getAsString()) {
                case "minecraft:heightmap" -> PlacementUtils.HEIGHTMAP_WORLD_SURFACE; // a level here has the one heightmap
                case "minecraft:biome" -> BiomeFilter.biome();
                default -> throw new IllegalArgumentException("Unknown placement modifier in " + file);
            }));
            placedFeatures.register(idOf(dataPack, "worldgen/placed_feature", file),
                    new PlacedFeature(configured.getOrThrow(ResourceKey.create(Registries.CONFIGURED_FEATURE, Identifier.parse(json.get("feature").getAsString()))), modifiers));
        }
        Map<Identifier, Biome> biomes = new HashMap<>();
        for (Path file : dataFiles(dataPack, "worldgen/biome")) {
            List<List<PlacedFeature>> features = new ArrayList<>();
            // Only the features array of a biome file is read; the climate, effects, spawners and
            // carvers that the game decodes are ignored.
            read(file).getAsJsonArray("features").forEach(step -> {
                List<PlacedFeature> placed = new ArrayList<>();
                step.getAsJsonArray().forEach(id -> placed.add(placedFeatures.getOptional(Identifier.parse(id.getAsString())).orElseThrow()));
                features.add(placed);
            });
            biomes.put(idOf(dataPack, "worldgen/biome", file), new Biome(features));
        }

        // The Overworld gets no generator, biome or biome features here, where the game builds it
        // from the overworld's dimension settings.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, null, seed, null, null));
        for (Path file : dataFiles(dataPack, "dimension")) {
            JsonObject generator = read(file).getAsJsonObject("generator");
            ChunkGenerator chunkGenerator = BuiltInRegistries.<MapCodec<? extends ChunkGenerator>>registry(Registries.CHUNK_GENERATOR)
                    .getOptional(Identifier.parse(generator.get("type").getAsString()))
                    .<ChunkGenerator>map(codec -> codec.decode(generator)).orElse(null);
            // A flat generator names its biome in its settings and places that biome's features only if they are turned on.
            boolean flat = generator.has("settings");
            JsonObject biomeSource = generator.getAsJsonObject(flat ? "settings" : "biome_source");
            // Only a single named biome is read, as from a fixed biome source. A biome source
            // without a biome field, such as the game's multi-noise source, fails here.
            Identifier biome = Identifier.parse(biomeSource.get("biome").getAsString());
            boolean features = !flat || biomeSource.has("features") && biomeSource.get("features").getAsBoolean();
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, idOf(dataPack, "dimension", file));
            levels.put(key, new ServerLevel(this, key, chunkGenerator, seed, biome, features ? biomes.get(biome) : null));
        }
    }

    /** A feature with an empty configuration, the only kind the pack's configured features have. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ConfiguredFeature<?, ?> configure(Feature<?> feature) {
        // The file's config object is never read, where the game decodes it through the feature's
        // configuration codec.
        return new ConfiguredFeature(feature, NoneFeatureConfiguration.INSTANCE);
    }

    private <T> Registry<T> dataRegistry(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        dataRegistries.put(key, registry);
        return registry;
    }

    /** This server's data-driven registries, and the built-in ones for every other key. */
    @SuppressWarnings("unchecked")
    private <T> Registry<T> registry(ResourceKey<? extends Registry<? extends T>> key) {
        return dataRegistries.containsKey(key) ? (Registry<T>) dataRegistries.get(key) : BuiltInRegistries.registry(key);
    }

    public RegistryAccess registryAccess() { return this::registry; }
    public List<StructureSet> structureSets() { return structureSets; }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public StructureTemplateManager getStructureManager() { return structureTemplateManager; }
    public ServerAdvancementManager getAdvancements() { return advancements; }

    /** Files of data/<namespace>/<folder>/ in the pack, nested folders included. */
    protected static List<Path> dataFiles(Path pack, String folder) {
        try (Stream<Path> namespaces = Files.list(pack.resolve("data"))) {
            return namespaces.map(ns -> ns.resolve(folder)).filter(Files::isDirectory).flatMap(dir -> {
                try {
                    return Files.walk(dir).filter(f -> f.toString().endsWith(".json")).sorted().toList().stream();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** data/<namespace>/<folder>/<path>.json gives <namespace>:<path>. */
    protected static Identifier idOf(Path pack, String folder, Path file) {
        Path relative = pack.resolve("data").relativize(file);
        String path = relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/').substring(folder.length() + 1);
        return Identifier.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - 5));
    }

    protected static JsonObject read(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
