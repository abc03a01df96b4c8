// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

public record Criterion(String trigger, JsonObject conditions) {
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("trigger", trigger);
        json.add("conditions", conditions);
        return json;
    }
}
