// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): one set of packages on sale.
package com.revenuecat.purchases;

import java.util.List;

public abstract class Offering {
    public abstract List<Package> getAvailablePackages();
}
