/*
 * Stand-in for the in-app billing helper's Inventory: the purchases the store holds as owned.
 */
package com.android.vending.billing.util;

import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
