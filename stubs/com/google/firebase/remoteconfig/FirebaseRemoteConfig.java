// Stand-in for the Firebase Remote Config SDK (not served here): the "server" is the settings
// file /data/remote-config.json on the class path (stubs/data/remote-config.json). A fetch reads
// it, at most once per minimum fetch interval; its values, once activated, overlay the defaults
// that the app set.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String SETTINGS_FILE = "/data/remote-config.json";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long lastFetchMillis = -1;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return done(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return done(null);
    }

    /**
     * Fetches the settings file (unless the last fetch is younger than the minimum fetch interval)
     * and activates it; the result tells whether the active values changed.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        if (lastFetchMillis < 0 || now - lastFetchMillis >= settings.getMinimumFetchIntervalInSeconds() * 1000) {
            try {
                fetched = readSettingsFile();
                lastFetchMillis = now;
            } catch (IOException e) {
                TaskCompletionSource<Boolean> failed = new TaskCompletionSource<>();
                failed.setException(e);
                return failed.getTask();
            }
        }
        boolean changed = !fetched.equals(active);
        active = new HashMap<>(fetched);
        return done(changed);
    }

    /** "true", "yes", "on" and "1" (any case) are true; anything else, or no value, is false. */
    public synchronized boolean getBoolean(String key) {
        String value = value(key);
        return value != null && value.trim().toLowerCase().matches("true|yes|on|1");
    }

    /** The value, or "" when neither the active values nor the defaults have the key. */
    public synchronized String getString(String key) {
        String value = value(key);
        return value != null ? value : "";
    }

    private String value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    private static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    /** Each value as text; objects and arrays as their JSON. */
    private static Map<String, String> readSettingsFile() throws IOException {
        InputStream in = FirebaseRemoteConfig.class.getResourceAsStream(SETTINGS_FILE);
        if (in == null) {
            throw new IOException("Remote config settings " + SETTINGS_FILE + " is not on the class path");
        }
        Map<String, String> values = new HashMap<>();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                if (!value.isJsonNull()) {
                    values.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }
        return values;
    }
}
