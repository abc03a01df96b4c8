// Stand-in, not the real NeoForge class: plain, with only what the mod and its runs call.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class SleepFinishedTimeEvent extends Event {
    private final Level level;

    public SleepFinishedTimeEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
