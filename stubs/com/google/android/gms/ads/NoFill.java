// Part of the stand-in for the Google Mobile Ads SDK (not served here), which never fills: the
// one "No fill." error that every load reports, always later on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private NoFill() {
    }

    public static LoadAdError error() {
        return new LoadAdError("No fill.");
    }

    /** Reports to the callback on the main thread that the load did not fill. */
    public static void report(final AdLoadCallback<?> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(error());
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
