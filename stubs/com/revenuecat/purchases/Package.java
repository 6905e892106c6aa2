// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): one product of an
// offering.
package com.revenuecat.purchases;

public abstract class Package {
}
