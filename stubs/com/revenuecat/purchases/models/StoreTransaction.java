// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): a finished store
// purchase.
package com.revenuecat.purchases.models;

public abstract class StoreTransaction {
}
