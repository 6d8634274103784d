/*
 * Stand-in for Google Analytics' ecommerce ProductAction, which can't be had here: the action's
 * fields, which HitBuilders puts into a hit.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.Map;
import java.util.TreeMap;

/**
 * Has none of the ACTION_ name constants of the Google Analytics class, so callers pass the action
 * name as a plain string.
 */
public class ProductAction {
    private final Map<String, String> fields = new TreeMap<>();

    public ProductAction(String action) {
        put("&pa", action);
    }

    private ProductAction put(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
        return this;
    }

    public ProductAction setProductActionList(String list) {
        return put("&pal", list);
    }

    public ProductAction setTransactionId(String id) {
        return put("&ti", id);
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return put("&ta", affiliation);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return put("&tr", Double.toString(revenue));
    }

    public ProductAction setTransactionTax(double tax) {
        return put("&tt", Double.toString(tax));
    }

    public ProductAction setTransactionShipping(double shipping) {
        return put("&ts", Double.toString(shipping));
    }

    public ProductAction setTransactionCouponCode(String couponCode) {
        return put("&tcc", couponCode);
    }

    public Map<String, String> build() {
        return new TreeMap<>(fields);
    }
}
