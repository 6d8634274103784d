/*
 * Stand-in for IgaWorks' adbrix, which can't be had here: each call is logged under "IgaWorks"
 * with what the app hands it.
 */
package com.igaworks.adbrix;

import android.content.Context;
import android.util.Log;

import com.igaworks.adbrix.interfaces.ADBrixInterface;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

/**
 * Every method here only writes a log line and sends nothing to IgaWorks, unlike the real adbrix
 * SDK.
 */
public class IgawAdbrix {
    private static final String TAG = "IgaWorks";

    public static void firstTimeExperience(String name) {
        Log.i(TAG, "firstTimeExperience " + name);
    }

    public static void buy(String name) {
        Log.i(TAG, "buy " + name);
    }

    public static void retention(String name) {
        Log.i(TAG, "retention " + name);
    }

    public static void setCustomCohort(ADBrixInterface.CohortVariable cohort, String value) {
        Log.i(TAG, "setCustomCohort " + cohort + " " + value);
    }

    public static void purchase(Context context, String orderId, IgawCommerceProductModel product,
                                IgawCommerce.IgawPaymentMethod paymentMethod) {
        Log.i(TAG, "purchase " + orderId + " " + product + " " + paymentMethod);
    }
}
