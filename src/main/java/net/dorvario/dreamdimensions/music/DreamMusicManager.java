/*
 * Plays one music track at a time with random pauses between tracks, driven by repeated calls to
 * tick: IDLE picks a pause, WAITING counts it down, PLAYING waits for the sound manager to report
 * the track finished, then the cycle restarts. All state is static, so there is one shared player
 * for the whole client, and playMusic or stopImmediately can reset it at any point.
 */
package net.dorvario.dreamdimensions.music;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;

public class DreamMusicManager {
    private static final boolean DEBUG_MODE = false;
    private static final int MIN_DELAY = 30;
    private static final int MAX_DELAY = 60;

    private enum MusicState { IDLE, WAITING, PLAYING }

    private static SimpleSoundInstance currentMusic = null;
    private static MusicState state = MusicState.IDLE;
    private static int delayTimer = 0;

    public static void playMusic(SoundEvent event) {
        SoundManager manager = Minecraft.getInstance().getSoundManager();
        // Stopping first ensures a previous track never overlaps the new one.
        stopImmediately();
        currentMusic = SimpleSoundInstance.forMusic(event);
        manager.play(currentMusic);
        state = MusicState.PLAYING;
    }

    public static void stopImmediately() {
        if (currentMusic != null) {
            Minecraft.getInstance().getSoundManager().stop(currentMusic);
            currentMusic = null;
        }
        state = MusicState.IDLE;
        delayTimer = 0;
    }

    public static void tick(SoundEvent nextTrack) {
        switch (state) {
            case IDLE:
                // nextInt excludes its upper bound, so the pause is 30 to 59 calls to tick; the
                // log labels these as seconds.
                delayTimer = Minecraft.getInstance().player.getRandom().nextInt(MIN_DELAY, MAX_DELAY);
                state = MusicState.WAITING;
                logToChat("Music finished. Waiting " + delayTimer + "s for next track.");
                break;

            case WAITING:
                if (delayTimer > 0) {
                    delayTimer--;
                    if (delayTimer > 0) {
                        logToChat("Next track in " + delayTimer + "s...");
                    }
                } else {
                    // With a pause of 30, thirty calls bring the timer to zero and the next call
                    // starts the track.
                    playMusic(nextTrack);
                    logToChat("Now playing: " + nextTrack.location().getPath());
                }
                break;

            case PLAYING:
                if (currentMusic == null || !Minecraft.getInstance().getSoundManager().isActive(currentMusic)) {
                    state = MusicState.IDLE;
                }
                break;

            default:
                break;
        }
    }

    private static void logToChat(String message) {} // debug output is disabled
}
