// Stand-in for the Google Mobile Ads SDK (not served here): told how a banner or native ad load
// ended; each method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
