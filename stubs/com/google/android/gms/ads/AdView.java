// Stand-in for the Google Mobile Ads SDK (not served here): a banner view that never fills.
// Each load reports "No fill." to the listener set at that time, later on the main thread, and
// the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final String TAG = "Ads";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private final Runnable reportNoFill = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "Banner " + adUnitId + " (" + adSize + ") failed to load: No fill.");
            if (adListener != null) {
                adListener.onAdFailedToLoad(NoFill.error());
            }
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mainHandler.post(reportNoFill);
    }

    /** Nothing to pause: an empty banner does not refresh. */
    public void pause() {
    }

    /** Nothing to resume: an empty banner does not refresh. */
    public void resume() {
    }

    /** Drops a failure report that has not been delivered yet, and the listener. */
    public void destroy() {
        mainHandler.removeCallbacks(reportNoFill);
        adListener = null;
    }
}
