// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): a finished store
// purchase, by its order id.
package com.revenuecat.purchases.models;

public class StoreTransaction {
    private final String orderId;

    public StoreTransaction(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return orderId;
    }
}
