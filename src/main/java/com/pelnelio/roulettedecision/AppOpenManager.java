/*
 * Counts started activities to tell when the whole app has gone to the background and come back.
 * The constructor registers the instance for the application's activity callbacks.
 * onActivityStopped sets the background flag when the count drops to zero. onActivityStarted, on a
 * start from zero after that, asks AdsHelper to show the app open ad, then loads the next one with
 * the first app open unit once the ad closes.
 */
package com.pelnelio.roulettedecision;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelnelio.roulettedecision.activity.SplashActivity;
import com.pelnelio.roulettedecision.setupAds.AdsHelper;

/**
 * Shows the app open ad when the app comes back to the foreground (the splash shows the first
 * one), then loads the next.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities started and not yet stopped; zero means none of the app's screens is visible.
     */
    private int startedActivities;
    private boolean wasInBackground;

    public AppOpenManager(MyApplication application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the count from before this start, so only a start from zero
        // counts as a return. The splash is skipped because it shows its own ad. Example: the last
        // screen stops and the count is 0; the next start sees 0 and shows the ad, and the count
        // becomes 1.
        if (startedActivities++ == 0 && wasInBackground && !(activity instanceof SplashActivity)) {
            AdsHelper.getInstance().showAppOpenAd(activity, new AdsHelper.AdCloseListener() {
                @Override
                public void onAdClosed(int taskId) {
                    AdsHelper.getInstance().loadAppOpenAd(activity, ConstantMethod.getAppOpenAdUnit(activity).get(0));
                }
            });
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            wasInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
