// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): there is no store here,
// so the user stays unpaid. Loading offerings and buying both report an error, later on the
// main thread.
package com.revenuecat.purchases;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

public class Purchases {
    private static final String STORE_UNAVAILABLE = "The store is not available: purchases cannot be made.";
    private static Purchases sharedInstance;

    public static synchronized Purchases getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new Purchases();
        }
        return sharedInstance;
    }

    public void getOfferings(final ReceiveOfferingsCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new PurchasesError(STORE_UNAVAILABLE));
            }
        });
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, final PurchaseCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new PurchasesError(STORE_UNAVAILABLE), false);
            }
        });
    }
}
