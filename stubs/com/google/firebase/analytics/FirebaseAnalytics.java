// Stand-in for the Firebase Analytics SDK (not served here): events are written to Logcat
// instead of being sent to a server.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // isEmpty() unparcels the bundle, so its toString() lists the parameters.
        if (params == null || params.isEmpty()) {
            Log.i(TAG, "Logging event: " + name);
        } else {
            Log.i(TAG, "Logging event: " + name + ", params: " + params);
        }
    }
}
