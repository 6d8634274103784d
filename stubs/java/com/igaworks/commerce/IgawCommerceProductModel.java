/*
 * Stand-in for IgaWorks' product model, which can't be had here: the product a purchase reports.
 */
package com.igaworks.commerce;

import java.util.Map;

public class IgawCommerceProductModel {
    private final String text;

    private IgawCommerceProductModel(String text) {
        this.text = text;
    }

    public static IgawCommerceProductModel create(String productId, String productName, Double price, Double discount,
                                                  Integer quantity, IgawCommerce.Currency currency,
                                                  IgawCommerceProductCategoryModel category, Map<String, String> extraAttrs) {
        return new IgawCommerceProductModel("{" + productId + ", " + productName + ", " + price + ", " + discount + ", "
                + quantity + ", " + currency + ", " + category + ", " + extraAttrs + "}");
    }

    @Override
    public String toString() {
        return text;
    }
}
