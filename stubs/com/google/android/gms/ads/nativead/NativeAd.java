// Stand-in for the Google Mobile Ads SDK (not served here): a loaded native ad. None ever loads
// here, so nothing extends it.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
