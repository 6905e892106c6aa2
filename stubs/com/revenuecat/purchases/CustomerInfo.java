// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): what the user owns.
package com.revenuecat.purchases;

public abstract class CustomerInfo {
    public abstract EntitlementInfos getEntitlements();
}
