// Stand-in for the RevenueCat Purchases SDK (billing; a plain stand-in): one product of an
// offering, named by its identifier.
package com.revenuecat.purchases;

public class Package {
    private final String identifier;

    public Package(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return identifier;
    }
}
