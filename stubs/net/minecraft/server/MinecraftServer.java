// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** The Overworld plus one level per dimension file of the data pack; a generator whose type is registered fills its level. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private final ServerAdvancementManager advancements;

    public MinecraftServer(Path dataPack, long seed) {
        advancements = new ServerAdvancementManager(dataPack);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, null, seed));
        for (Path file : dataFiles(dataPack, "dimension")) {
            JsonObject generator = read(file).getAsJsonObject("generator");
            ChunkGenerator chunkGenerator = BuiltInRegistries.<MapCodec<? extends ChunkGenerator>>registry(Registries.CHUNK_GENERATOR)
                    .getOptional(Identifier.parse(generator.get("type").getAsString()))
                    .<ChunkGenerator>map(codec -> codec.decode(generator)).orElse(null);
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, idOf(dataPack, file));
            levels.put(key, new ServerLevel(this, key, chunkGenerator, seed));
        }
    }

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

    protected static Identifier idOf(Path pack, Path file) {
        Path relative = pack.resolve("data").relativize(file);
        String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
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
