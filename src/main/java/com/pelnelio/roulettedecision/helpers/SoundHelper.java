/*
 * Sounds go into one SoundPool in a fixed order, and each static player picks its sound by its
 * position in that order. The index constants and the load calls in init must therefore stay in
 * step. Any play call made before init runs is ignored.
 */
package com.pelnelio.roulettedecision.helpers;

import android.content.Context;
import android.media.SoundPool;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;

import java.util.ArrayList;

/**
 * Short UI sounds, played only while the sound setting (pref_spin_sound) is on. The static calls
 * play the app's own set, which MyApplication sets up once at start with init.
 */
public class SoundHelper {

    /**
     * Each constant is a position in soundIds, so it holds only while init keeps this load order,
     * with the click first.
     */
    private static final int CLICK = 0, DONE = 1, FORFEIT = 2, TIK_TIK = 3;
    private static SoundHelper appSounds;

    private final Context context;
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
    private final ArrayList<Integer> soundIds = new ArrayList<>();

    public SoundHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        appSounds = new SoundHelper(context);
        appSounds.loadClickSound();
        appSounds.load(R.raw.done);
        appSounds.load(R.raw.forfeit);
        appSounds.load(R.raw.tik_tik);
    }

    public void loadClickSound() {
        load(R.raw.click);
    }

    private void load(int resId) {
        // The sample id takes the next position at once, while SoundPool finishes loading in the
        // background.
        soundIds.add(soundPool.load(context, resId, 1));
    }

    public void playSound(int index) {
        // Sound is on unless the setting was turned off. An index past the loaded sounds, as on an
        // instance that loaded only the click, plays nothing instead of throwing.
        if (Prefs.getBoolean(ConstantMethod.PREF_IS_SOUND, true) && index < soundIds.size()) {
            soundPool.play(soundIds.get(index), 1, 1, 1, 0, 1);
        }
    }

    public static void playSound() {
        play(CLICK);
    }

    public static void playDone() {
        play(DONE);
    }

    public static void playForfeit() {
        play(FORFEIT);
    }

    public static void playTikTik() {
        play(TIK_TIK);
    }

    private static void play(int index) {
        if (appSounds != null) {
            appSounds.playSound(index);
        }
    }
}
