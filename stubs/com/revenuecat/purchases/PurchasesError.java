// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): why a billing call failed.
package com.revenuecat.purchases;

public class PurchasesError {
    private final String message;

    public PurchasesError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
