/*
 * Wraps one lazily built SoundPool with game audio usage and up to four streams. init must run
 * before load, unload or play, which pass straight through to the pool. Calling init again keeps
 * the existing pool, so sound ids already loaded stay valid.
 */
package com.pelnelio.roulettedecision.helpers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * One SoundPool for the wheel screens' tick and selection sounds.
 */
public class SoundManager {

    private static SoundManager instance;
    private SoundPool soundPool;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public SoundManager init(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                    .build();
        }
        return this;
    }

    public int load(Context context, int resId, int priority) {
        // Returns the pool's sound id, which play and unload take later.
        return soundPool.load(context, resId, priority);
    }

    public void unload(int soundId) {
        soundPool.unload(soundId);
    }

    public void play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        soundPool.play(soundId, leftVolume, rightVolume, priority, loop, rate);
    }
}
