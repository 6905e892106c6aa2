// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): the products on sale.
package com.revenuecat.purchases;

public abstract class Offerings {
    /** The offering to show, or null when there is none. */
    public abstract Offering getCurrent();
}
