// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): the user's entitlements,
// keyed by entitlement id.
package com.revenuecat.purchases;

import java.util.Map;

public abstract class EntitlementInfos {
    /** The entitlements in force now. */
    public abstract Map<String, Object> getActive();
}
