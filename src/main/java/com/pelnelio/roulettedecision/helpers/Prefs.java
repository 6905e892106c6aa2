/*
 * Wraps one static SharedPreferences with typed getters and setters. The Builder sets it on build,
 * choosing either the context's default preferences or a named file opened with the given mode.
 * Any getter or setter used before build finds the field null. Writes use apply, so they reach
 * disk in the background, while reads right after already see the new value in memory.
 */
package com.pelnelio.roulettedecision.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's SharedPreferences. MyApplication builds it once through the Builder;
 * unset keys read as "", false or 0 unless a default is given.
 */
public final class Prefs {

    private static SharedPreferences prefs;

    /**
     * Private so that only the static members are used.
     */
    private Prefs() {
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void putString(String key, String value) {
        // With apply, a failed disk write is not reported back to the caller.
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public static class Builder {
        private Context context;
        /**
         * MODE_PRIVATE unless setMode changes it; the mode is not used when useDefault is set.
         */
        private int mode = Context.MODE_PRIVATE;
        private String prefsName;
        private boolean useDefault;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public void build() {
            // Each build replaces the static instance, so every later call, from any class, goes
            // to the newest one.
            prefs = useDefault ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(prefsName, mode);
        }
    }
}
