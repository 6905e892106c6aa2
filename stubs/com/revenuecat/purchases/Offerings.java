// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): the products on sale.
package com.revenuecat.purchases;

public class Offerings {
    private final Offering current;

    public Offerings(Offering current) {
        this.current = current;
    }

    /** The offering to show, or null when there is none. */
    public Offering getCurrent() {
        return current;
    }
}
