// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, null, 0L);
    }

    public static class ClientLevelData {
    }
}
