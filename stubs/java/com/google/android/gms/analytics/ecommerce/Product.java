/*
 * Stand-in for Google Analytics' ecommerce Product, which can't be had here: the product's fields,
 * which HitBuilders puts into a hit under the product's prefix.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.Map;
import java.util.TreeMap;

/**
 * Setters skip null strings and keep each field under a short key. build puts the prefix before
 * every key, so build("&pr1") turns id "p1" into "&pr1id".
 */
public class Product {
    private final Map<String, String> fields = new TreeMap<>();

    private Product put(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
        return this;
    }

    public Product setId(String id) {
        return put("id", id);
    }

    public Product setName(String name) {
        return put("nm", name);
    }

    public Product setCategory(String category) {
        return put("ca", category);
    }

    public Product setBrand(String brand) {
        return put("br", brand);
    }

    public Product setVariant(String variant) {
        return put("va", variant);
    }

    public Product setPosition(int position) {
        return put("ps", Integer.toString(position));
    }

    public Product setCustomDimension(int index, String value) {
        return put("cd" + index, value);
    }

    public Product setPrice(double price) {
        return put("pr", Double.toString(price));
    }

    public Product setCouponCode(String couponCode) {
        return put("cc", couponCode);
    }

    public Product setQuantity(int quantity) {
        return put("qt", Integer.toString(quantity));
    }

    public Map<String, String> build(String prefix) {
        Map<String, String> hit = new TreeMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            hit.put(prefix + field.getKey(), field.getValue());
        }
        return hit;
    }
}
