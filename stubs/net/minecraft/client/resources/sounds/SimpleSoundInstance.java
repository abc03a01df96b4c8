// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    private final SoundEvent sound;

    private SimpleSoundInstance(SoundEvent sound) {
        this.sound = sound;
    }

    public static SimpleSoundInstance forMusic(SoundEvent sound) {
        return new SimpleSoundInstance(sound);
    }

    public SoundEvent getSound() {
        return sound;
    }
}
