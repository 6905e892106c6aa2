// Stand-in for the Google Mobile Ads SDK (not served here): the state after initializing. There
// are no mediation adapters here, so it carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
