// Replacement for Firebase Remote Config (a Google config server, not reachable here): Server holds the values the
// server hands out (set by the host or a test) and whether it can be reached; the client keeps defaults, fetched
// and active values. fetch honours the cache expiration and answers on the main looper; activateFetched makes the
// fetched values active; the getters convert the String value of a key (active, else default).
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final List<String> TRUE_VALUES = Arrays.asList("1", "true", "t", "yes", "y", "on");

    /** The server side, set by the host or a test. */
    public static class Server {
        private static final Map<String, String> values = new HashMap<>();
        private static boolean reachable = true;

        public static synchronized void put(String key, String value) {
            values.put(key, value);
        }

        public static synchronized void setReachable(boolean isReachable) {
            reachable = isReachable;
        }

        private static synchronized Map<String, String> fetch() throws IOException {
            if (!reachable) {
                throw new IOException("Remote Config server unreachable");
            }
            return new HashMap<>(values);
        }
    }

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private long lastFetchMillis = -1;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Fetches from the server unless the last fetch is younger than cacheExpirationSeconds. */
    public Task<Void> fetch(final long cacheExpirationSeconds) {
        final Task<Void> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                fetchNow(cacheExpirationSeconds);
                task.setResult(null);
            } catch (IOException e) {
                task.setException(e);
            }
        });
        return task;
    }

    private synchronized void fetchNow(long cacheExpirationSeconds) throws IOException {
        long now = SystemClock.elapsedRealtime();
        Log.d(TAG, "fetch, cache expiration " + cacheExpirationSeconds + " s, developer mode "
                + settings.isDeveloperModeEnabled());
        if (lastFetchMillis >= 0 && now - lastFetchMillis < cacheExpirationSeconds * 1000) {
            return;
        }
        fetched = Server.fetch();
        lastFetchMillis = now;
    }

    /** Makes the fetched values active; false when nothing new was fetched. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = valueOf(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = valueOf(key);
        return value != null && TRUE_VALUES.contains(value.trim().toLowerCase(Locale.ROOT));
    }

    public double getDouble(String key) {
        String value = valueOf(key);
        if (value == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public byte[] getByteArray(String key) {
        String value = valueOf(key);
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    private synchronized String valueOf(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }
}
