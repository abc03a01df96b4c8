// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** The sounds playing now; a sound plays until it is stopped, as the engine stops it when it ends. */
public class SoundManager {
    private final List<SimpleSoundInstance> playing = new ArrayList<>();

    public void play(SimpleSoundInstance sound) { playing.add(sound); }
    public void stop(SimpleSoundInstance sound) { playing.remove(sound); }
    public boolean isActive(SimpleSoundInstance sound) { return playing.contains(sound); }
    public List<SimpleSoundInstance> playing() { return playing; }
}
