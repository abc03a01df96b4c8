// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** The advancements of the data pack: each with its criteria, all of which must be met. */
public class ServerAdvancementManager {
    private final Map<Identifier, List<Criterion>> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager(Path dataPack) {
        for (Path file : MinecraftServer.dataFiles(dataPack, "advancement")) {
            Identifier id = MinecraftServer.idOf(dataPack, "advancement", file);
            List<Criterion> criteria = new ArrayList<>();
            MinecraftServer.read(file).getAsJsonObject("criteria").entrySet().forEach(e -> {
                JsonObject criterion = e.getValue().getAsJsonObject();
                JsonElement conditions = criterion.has("conditions") ? criterion.get("conditions") : new JsonObject();
                criteria.add(new Criterion(id, e.getKey(), criterion.get("trigger").getAsString(), conditions));
            });
            advancements.put(id, criteria);
        }
    }

    public List<Criterion> criteria(String trigger) {
        return advancements.values().stream().flatMap(List::stream).filter(c -> c.trigger().equals(trigger)).toList();
    }

    public List<Criterion> criteriaOf(Identifier advancement) {
        return advancements.getOrDefault(advancement, List.of());
    }

    public record Criterion(Identifier advancement, String name, String trigger, JsonElement conditions) {}
}
