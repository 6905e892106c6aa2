// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): the user's entitlements,
// keyed by entitlement id.
package com.revenuecat.purchases;

import java.util.Map;

public class EntitlementInfos {
    private final Map<String, Object> active;

    public EntitlementInfos(Map<String, Object> active) {
        this.active = active;
    }

    /** The entitlements in force now. */
    public Map<String, Object> getActive() {
        return active;
    }
}
