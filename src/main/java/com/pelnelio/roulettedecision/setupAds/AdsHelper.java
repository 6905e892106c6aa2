/*
 * The shared instance keeps at most one loaded interstitial and one app open ad. A load call
 * stores an ad only when ads are enabled and none is held, and a show call uses it up. After an
 * interstitial closes or fails to show, it is cleared and reloaded with the last unit id. An app
 * open ad is only cleared, so loadAppOpenAd must be called again. Native ads are not kept: each
 * showSmallNativeAd call sends its own request and fills the given frame.
 */
package com.pelnelio.roulettedecision.setupAds;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelnelio.roulettedecision.ConstantMethod;

/**
 * Interstitial, app open and small native ads. A flow that waits on a full-screen ad always goes
 * on through its AdCloseListener: when the ad is closed, fails to show, or is not loaded. Nothing
 * shows while ads are disabled.
 */
public class AdsHelper {
    public String TAG = "AdsHelper";
    public static AdsHelper instance;
    private InterstitialAd interstitialAd;
    private AppOpenAd appOpenAd;
    /**
     * The last unit ids passed to the load calls. They are saved even when loading is skipped, so
     * the reload after an interstitial uses the newest id.
     */
    private String interstitialAdUnit, appOpenAdUnit;

    public interface AdCloseListener {
        /**
         * taskId is ConstantMethod.AD_CLOSED after the ad was dismissed, or AD_FAILED when it was
         * not shown.
         */
        void onAdClosed(int taskId);
    }

    public static AdsHelper getInstance() {
        if (instance == null) {
            instance = new AdsHelper();
        }
        return instance;
    }

    public void loadInterstitialAd(Activity activity, String adUnit) {
        interstitialAdUnit = adUnit;
        // An ad already held is kept. No new request goes out until a show has cleared it.
        if (!ConstantMethod.isAdEnable() || interstitialAd != null) {
            return;
        }
        InterstitialAd.load(activity, adUnit, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failure only logs. interstitialAd stays null, so the next loadInterstitialAd
                // call tries again.
                Log.d(TAG, "Interstitial failed to load: " + error.getMessage());
            }
        });
    }

    public void showInterstitialAd(Activity activity, AdCloseListener listener) {
        // With no ad ready, the listener hears AD_FAILED at once within this call, so the caller's
        // flow goes on without waiting.
        if (!ConstantMethod.isAdEnable() || interstitialAd == null) {
            listener.onAdClosed(ConstantMethod.AD_FAILED);
            return;
        }
        // The callback is attached before show, so a dismissal and a show failure both reach the
        // listener.
        interstitialAd.setFullScreenContentCallback(fullScreenCallback(listener, () -> {
            // Cleared before reloading, because the load call returns early while an ad is still
            // held.
            interstitialAd = null;
            loadInterstitialAd(activity, interstitialAdUnit);
        }));
        interstitialAd.show(activity);
    }

    public void loadAppOpenAd(Activity activity, String adUnit) {
        appOpenAdUnit = adUnit;
        if (!ConstantMethod.isAdEnable() || appOpenAd != null) {
            return;
        }
        AppOpenAd.load(activity, adUnit, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.d(TAG, "App open ad failed to load: " + error.getMessage());
            }
        });
    }

    public void showAppOpenAd(Activity activity, AdCloseListener listener) {
        if (!ConstantMethod.isAdEnable() || appOpenAd == null) {
            listener.onAdClosed(ConstantMethod.AD_FAILED);
            return;
        }
        // Only clears the ad; unlike the interstitial path, no new app open ad is requested here.
        appOpenAd.setFullScreenContentCallback(fullScreenCallback(listener, () -> appOpenAd = null));
        appOpenAd.show(activity);
    }

    private FullScreenContentCallback fullScreenCallback(AdCloseListener listener, Runnable onDone) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // onDone runs before the listener, so the ad is already cleared, and for
                // interstitials a reload has started, by the time the caller continues.
                onDone.run();
                listener.onAdClosed(ConstantMethod.AD_CLOSED);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onDone.run();
                listener.onAdClosed(ConstantMethod.AD_FAILED);
            }
        };
    }

    /**
     * Loads a native ad into the frame, with the loader showing meanwhile; the frame hides when no
     * ad fills.
     */
    public void showSmallNativeAd(Activity activity, FrameLayout frameLayout, View loader, String adUnit) {
        // With ads disabled, both views hide and no request is made.
        if (!ConstantMethod.isAdEnable()) {
            frameLayout.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            return;
        }
        loader.setVisibility(View.VISIBLE);
        new AdLoader.Builder(activity, adUnit)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The ad view is built in code with only a headline text view registered.
                        NativeAdView adView = new NativeAdView(activity);
                        TextView headline = new TextView(activity);
                        headline.setText(nativeAd.getHeadline());
                        adView.addView(headline);
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(nativeAd);
                        loader.setVisibility(View.GONE);
                        // Any earlier ad view in the frame is replaced.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // On a failed load the loader and the frame both hide, so no empty space
                        // is left.
                        loader.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.GONE);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
