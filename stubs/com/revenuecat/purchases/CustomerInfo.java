// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): what the user owns.
package com.revenuecat.purchases;

public class CustomerInfo {
    private final EntitlementInfos entitlements;

    public CustomerInfo(EntitlementInfos entitlements) {
        this.entitlements = entitlements;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
