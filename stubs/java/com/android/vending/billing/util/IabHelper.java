/*
 * Stand-in for the in-app billing helper (IabHelper). Google Play billing can't be had here, and
 * this stand-in answers unpaid: setup succeeds, every purchase flow ends as not paid (a failure
 * result and no Purchase), the inventory holds only what a test itself marked owned (empty
 * otherwise), and consuming a purchase that isn't owned fails. Calls are logged under "IabHelper".
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final List<Purchase> owned = new ArrayList<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /** For a test's own call only: the store then holds this purchase as owned, not consumed. */
    public static void markOwned(Purchase purchase) {
        owned.add(purchase);
    }

    public IabHelper(Context context, String publicKey) {
        Log.i(TAG, "IabHelper " + context.getPackageName());
    }

    public void enableDebugLogging(boolean enable) {
        Log.i(TAG, "enableDebugLogging " + enable);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Log.i(TAG, "startSetup");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        Log.i(TAG, "launchPurchaseFlow " + sku + " " + requestCode);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid: " + sku), null);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Log.i(TAG, "queryInventoryAsync " + owned.size() + " owned");
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(new ArrayList<>(owned)));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        boolean consumed = false;
        for (Purchase own : owned) {
            if (own.getOrderId().equals(purchase.getOrderId())) {
                consumed = owned.remove(own);
                break;
            }
        }
        Log.i(TAG, "consumeAsync " + purchase.getOrderId() + (consumed ? " consumed" : " not owned"));
        listener.onConsumeFinished(purchase, consumed
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
