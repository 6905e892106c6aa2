// Stand-in for the Google Mobile Ads SDK (not served here): told how a shown full-screen ad
// ended; each method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
