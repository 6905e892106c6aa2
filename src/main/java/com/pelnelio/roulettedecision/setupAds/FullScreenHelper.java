/*
 * Manages two interstitial ad slots that all callers share through one lazily created instance.
 * Each slot is loaded through InterstitialAd.load and shown on request. Callers normally go
 * through showInterstitialAd_1, which falls back to slot 2 when slot 1 is empty or fails to show.
 * showInterstitialAd_2 has no fallback and reports AD_FAILED to the caller. Public flags record
 * whether a slot is loading, whether its one-time follow-up load has been used, and whether an ad
 * is on screen. With isClick set, a persisted click counter lets only every CLICK_COUNT-th request
 * actually show an ad. A dismissed ad empties its slot and starts the next load.
 */
package com.pelnelio.roulettedecision.setupAds;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.helpers.Prefs;

public class FullScreenHelper {
    public String TAG = "FullScreenHelper";
    /**
     * Created on the first getInstance call; every caller then shares the same loaded ads, flags
     * and counters.
     */
    public static FullScreenHelper instance;
    /**
     * A null slot is empty. A slot is set back to null after its ad is dismissed or fails to show,
     * which lets the load guard start a new request.
     */
    public InterstitialAd mInterstitialAd_1 = null, mInterstitialAd_2 = null;
    /**
     * Slot 1's and slot 2's isReloaded flags are cleared only by a successful load or by an
     * exception in load. The failed-to-show flag is cleared only when a slot 2 ad actually shows.
     * isShowingFullScreen is set when an ad appears and cleared on dismissal or on a failure to
     * show.
     */
    public boolean isReloadedInterstitialAd_1 = false, isReloadedInterstitialAd_2 = false,
            isReloadedInterstitialAdFailedToShow = false, isShowingFullScreen = false, isLoadingInterstitialAd_1 = false, isLoadingInterstitialAd_2 = false;
    /**
     * These count show requests that found the slot empty. Once a counter passes 3, the show path
     * starts no more loads for that slot until a successful load or a load exception resets it to
     * 0.
     */
    private int retryAttempt = 0,retryAttemptAd2 = 0 ;

    public FullScreenHelper() {

    }

    public static FullScreenHelper getInstance() {
        if (instance == null) {
            instance = new FullScreenHelper();
        }
        return instance;
    }

    /**
     * Does nothing while a load is in flight or an ad is already held, so repeated calls don't
     * stack requests. The load is asynchronous, and mInterstitialAd_1 is filled later in
     * onAdLoaded.
     */
    public void loadFullScreenAd_1(Activity context) {
        if (isLoadingInterstitialAd_1 || mInterstitialAd_1 != null) {
            Log.d(TAG, "1st full screen is loading.....:= ");
            Log.d(TAG, "1st full screen is Not NULL");
            return;
        }
        try {
            // The flag is set before the request, so any call arriving while the load is pending
            // returns at the guard above.
            isLoadingInterstitialAd_1 = true;
            InterstitialAd.load(context, ConstantMethod.getInterstitialsID_1(context), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Log.d(TAG, "1st full screen Loaded: ");
                    mInterstitialAd_1 = interstitialAd;
                    isReloadedInterstitialAd_1 = false;
                    isLoadingInterstitialAd_1 = false;
                    // A successful load gives the show path a fresh budget of three reload
                    // attempts.
                    retryAttempt = 0;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError e1) {
                    Log.d(TAG, "1st full screen is Failed to load" + e1.getMessage());
                    isLoadingInterstitialAd_1 = false;
                    // Only the first failure since the last success triggers a follow-up load, and
                    // that follow-up is for slot 2, not slot 1. Later failures only clear the
                    // loading flag.
                    if (!isReloadedInterstitialAd_1) {
                        Log.d(TAG, "1st full screen is reload call");
                        isReloadedInterstitialAd_1 = true;
                        loadFullScreenAd_2(context);
                    }
                }
            });
        } catch (Exception exception) {

            Log.d(TAG, "1st full screen ExceptionException: ");
            // Resets all slot 1 state so the next call starts from scratch.
            mInterstitialAd_1 = null;
            isLoadingInterstitialAd_1 = false;
            isReloadedInterstitialAd_1 = false;
            retryAttempt = 0;
        }

    }

    /**
     * With isClick false, the ad shows whenever one is held. With isClick true, the stored reserve
     * count is compared with CLICK_COUNT (default 2), and the ad shows only when the two are
     * equal. Otherwise CLICK_NUMBER is incremented and stored as the reserve, and the listener
     * gets AD_CLOSED at once. Example with CLICK_COUNT 2 and both counters at 1: the first request
     * stores 2 and returns AD_CLOSED; the second finds 2 == 2, resets the count to 1 and shows the
     * ad.
     */
    private void showFullScreenAd1(Activity activity, boolean isClick, AdCloseListenerInterstitial adCloseListenerInterstitialGG) {
        if (isClick) {
            Log.d(TAG, "1st full screen is click TRUE");
            if (mInterstitialAd_1 != null) {
                // A reserve above the limit could never match again, so it is pulled back to 1
                // before the comparison.
                if (Prefs.getInt(ConstantMethod.CLICK_COUNT_RESERVE) > Prefs.getInt(ConstantMethod.CLICK_COUNT, 2)) {
                    ConstantMethod.CLICK_NUMBER = 1;
                    Prefs.putInt(ConstantMethod.CLICK_COUNT_RESERVE, 1);
                }
                Log.d(TAG, "1st full screen Count" + Prefs.getInt(ConstantMethod.CLICK_COUNT));
                if (Prefs.getInt(ConstantMethod.CLICK_COUNT, 2) == Prefs.getInt(ConstantMethod.CLICK_COUNT_RESERVE)) {
                    Log.d(TAG, "1st full screen is click count match and ad show");
                    ConstantMethod.CLICK_NUMBER = 1;
                    Prefs.putInt(ConstantMethod.CLICK_COUNT_RESERVE, 1);
                    // No listener call is made here; the caller hears back through the
                    // FullScreenContentCallback installed in showInterstitialAd_1.
                    mInterstitialAd_1.show(activity);
                } else {
                    Log.d(TAG, "1st full screen is click ++ Ad closed ");
                    ConstantMethod.CLICK_NUMBER++;
                    Prefs.putInt(ConstantMethod.CLICK_COUNT_RESERVE, ConstantMethod.CLICK_NUMBER);
                    adCloseListenerInterstitialGG.onAdClosed(ConstantMethod.AD_CLOSED);
                }
            } else {
                adCloseListenerInterstitialGG.onAdClosed(ConstantMethod.AD_FAILED);
            }
        } else {
            Log.d(TAG, "1st full screen is click false and ad show");
            if (mInterstitialAd_1 != null) {
                mInterstitialAd_1.show(activity);
            } else {
                adCloseListenerInterstitialGG.onAdClosed(ConstantMethod.AD_FAILED);
            }
        }
    }

    /**
     * Applies the same click counting as showFullScreenAd1 to slot 2. Both methods share the same
     * counters, so a click counted on either slot advances one common count.
     */
    private void showFullScreenAd2(Activity activity, boolean isClick, AdCloseListenerInterstitial adCloseListenerInterstitial2) {
        if (isClick) {
            Log.d(TAG, "2nd full screen is click TRUE");
            if (mInterstitialAd_2 != null) {
                if (Prefs.getInt(ConstantMethod.CLICK_COUNT_RESERVE) > Prefs.getInt(ConstantMethod.CLICK_COUNT, 2)) {
                    ConstantMethod.CLICK_NUMBER = 1;
                    Prefs.putInt(ConstantMethod.CLICK_COUNT_RESERVE, 1);
                }
                if (Prefs.getInt(ConstantMethod.CLICK_COUNT, 2) == Prefs.getInt(ConstantMethod.CLICK_COUNT_RESERVE)) {
                    Log.d(TAG, "2nd full screen is click count match and ad show");
                    ConstantMethod.CLICK_NUMBER = 1;
                    Prefs.putInt(ConstantMethod.CLICK_COUNT_RESERVE, 1);
                    mInterstitialAd_2.show(activity);
                } else {
                    Log.d(TAG, "2nd full screen is click ++ Ad closed ");
                    ConstantMethod.CLICK_NUMBER++;
                    Prefs.putInt(ConstantMethod.CLICK_COUNT_RESERVE, ConstantMethod.CLICK_NUMBER);
                    adCloseListenerInterstitial2.onAdClosed(ConstantMethod.AD_CLOSED);
                }
            } else {
                adCloseListenerInterstitial2.onAdClosed(ConstantMethod.AD_FAILED);
            }
        } else {
            Log.d(TAG, "2nd full screen is click false and ad show");
            if (mInterstitialAd_2 != null) {
                mInterstitialAd_2.show(activity);
            } else {
                adCloseListenerInterstitial2.onAdClosed(ConstantMethod.AD_FAILED);
            }
        }
    }

    /**
     * flag is ConstantMethod.AD_CLOSED when the caller may continue after a shown, skipped or
     * premium request. It is AD_FAILED when no ad could be shown.
     */
    public interface AdCloseListenerInterstitial {
        void onAdClosed(int flag);
    }

    /**
     * Uses the same guard as slot 1: it does nothing while a load is in flight or an ad is already
     * held.
     */
    public void loadFullScreenAd_2(Activity context) {
        Log.d(TAG, "loadFullScreenAd_2: ");
        try {
            if (isLoadingInterstitialAd_2 || mInterstitialAd_2 != null) {
                Log.d(TAG, "2nd FullScreen Ad already loading....");
                Log.d(TAG, "2nd FullScreen Ad not null");

                return;
            }

            isLoadingInterstitialAd_2 = true;
            InterstitialAd.load(context, ConstantMethod.getInterstitialsID_2(context), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Log.d(TAG, "2nd FullScreen Ad Loaded");
                    mInterstitialAd_2 = interstitialAd;
                    retryAttemptAd2=0;
                    isLoadingInterstitialAd_2 = false;
                    isReloadedInterstitialAd_2 = false;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError e1) {
                    Log.d(TAG, "2nd FullScreen Ad onAdFailedToLoad" + e1.getMessage());
                    isLoadingInterstitialAd_2 = false;
                    // Slot 2 retries itself once after a failure. The flag stays set until a
                    // success or an exception, so back-to-back failures stop after that single
                    // retry.
                    if (!isReloadedInterstitialAd_2) {
                        isReloadedInterstitialAd_2 = true;
                        loadFullScreenAd_2(context);
                    }
                }
            });

        } catch (Exception exception) {
            Log.d(TAG, "2nd FullScreen Ad Exception");
            mInterstitialAd_2 = null;
            isLoadingInterstitialAd_2 = false;
            isReloadedInterstitialAd_2 = false;
            retryAttemptAd2 = 0;
        }
    }

    /**
     * Premium users get AD_CLOSED at once. While an ad is on screen, the call returns without
     * calling the listener at all. isShowingFullScreen is only set in onAdShowedFullScreenContent,
     * so a request made between show and that callback is not blocked.
     */
    public void showInterstitialAd_1(Activity activity, boolean isClick, AdCloseListenerInterstitial adCloseListenerInterstitialGG) {
        if (ConstantMethod.isPremium()) {
            adCloseListenerInterstitialGG.onAdClosed(ConstantMethod.AD_CLOSED);
            return;
        }
        if (isShowingFullScreen) {
            Log.d(TAG, "1st full screen Already Showing");
            return;
        }
        if (mInterstitialAd_1 == null) {
            Log.d(TAG, "1st full screen NULL & closed");
            // Each request that finds slot 1 empty uses one of three reload attempts. From the
            // fourth such request on, no load starts from here until the counter is reset.
            retryAttempt++;
            if (retryAttempt <= 3) {
                Log.d(TAG, "reload ad : " + retryAttempt);
                loadFullScreenAd_1(activity);
            }
            // The request passes to slot 2 with the same isClick and listener, so the caller still
            // gets its result from there.
            showInterstitialAd_2(activity, isClick, adCloseListenerInterstitialGG);
            return;
        } else {
            // The callback is installed before showFullScreenAd1 runs, so dismissal and failure
            // events from this show reach this caller's listener.
            mInterstitialAd_1.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "1st full screen DISMISS");
                    mInterstitialAd_1 = null;
                    isShowingFullScreen = false;
                    adCloseListenerInterstitialGG.onAdClosed(ConstantMethod.AD_CLOSED);
                    // Reloads right after dismissal so the next request finds an ad ready.
                    loadFullScreenAd_1(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    Log.d(TAG, "1st full screen failed to show " + e.getMessage());
                    isShowingFullScreen = false;
                    // An ad that failed to show is spent: clearing the slot lets the next request
                    // load a new one.
                    mInterstitialAd_1 = null;
                    // Falls back to slot 2 only once, because the flag stays set until a slot 2 ad
                    // shows; a repeated failure ends in AD_CLOSED. If slot 2 is empty here, the
                    // load just started is still pending, so showInterstitialAd_2 reports
                    // AD_FAILED.
                    if (!isReloadedInterstitialAdFailedToShow) {
                        Log.d(TAG, "1st full screen failed to show isReloadedInterstitialAdFailedToShow");
                        isReloadedInterstitialAdFailedToShow = true;
                        loadFullScreenAd_2(activity);
                        // The click count already matched and was reset for this request, so
                        // slot 2 shows without counting the click again.
                        showInterstitialAd_2(activity, false, adCloseListenerInterstitialGG);
                    } else {
                        adCloseListenerInterstitialGG.onAdClosed(ConstantMethod.AD_CLOSED);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingFullScreen = true;
                    Log.d(TAG, "1st full screen show successfully");

                }
            });
            showFullScreenAd1(activity, isClick, adCloseListenerInterstitialGG);
        }

    }

    /**
     * Shows slot 2 with no further fallback: an empty slot or a failure to show ends in AD_FAILED
     * for the caller.
     */
    public void showInterstitialAd_2(Activity activity, boolean isClick, AdCloseListenerInterstitial adCloseListenerInterstitial2) {
        if (ConstantMethod.isPremium()) {
            adCloseListenerInterstitial2.onAdClosed(ConstantMethod.AD_CLOSED);
            return;
        }
        if (isShowingFullScreen) {
            Log.d(TAG, "2nd Interstitial ad is already showing....");
            return;
        }
        if (mInterstitialAd_2 == null) {
            Log.d(TAG, "2nd Interstitial ad NULLL");
            retryAttemptAd2++;
            // Uses the same three-attempt budget as slot 1, counted separately.
            if (retryAttemptAd2 <= 3) {
                Log.d(TAG, "reload ad : " + retryAttemptAd2);
                loadFullScreenAd_2(activity);
            }
            adCloseListenerInterstitial2.onAdClosed(ConstantMethod.AD_FAILED);
            return;

        } else {
            mInterstitialAd_2.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "2nd Interstitial ad DISMISS");
                    mInterstitialAd_2 = null;
                    isShowingFullScreen = false;
                    adCloseListenerInterstitial2.onAdClosed(ConstantMethod.AD_CLOSED);
                    loadFullScreenAd_2(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    Log.d(TAG, "2nd Interstitial ad Faild to show " + e.getMessage());
                    isShowingFullScreen = false;
                    mInterstitialAd_2 = null;
                    // When this show was a fallback from slot 1, this AD_FAILED reaches the
                    // original caller's listener.
                    adCloseListenerInterstitial2.onAdClosed(ConstantMethod.AD_FAILED);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingFullScreen = true;
                    // A successful slot 2 show re-arms the one-time fallback from slot 1.
                    isReloadedInterstitialAdFailedToShow = false;
                    Log.d(TAG, "2nd Interstitial ad show successfully");

                }
            });

            showFullScreenAd2(activity, isClick, adCloseListenerInterstitial2);
        }

    }

}
