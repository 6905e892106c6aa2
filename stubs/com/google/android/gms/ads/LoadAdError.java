// Stand-in for the Google Mobile Ads SDK (not served here): the error of a load that did not
// fill, which is every load here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
