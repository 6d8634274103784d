/*
 * Stand-in for IgaWorks' LiveOps, which can't be had here: each call is logged under "IgaWorks"
 * with what the app hands it.
 */
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IgawLiveOps {
    private static final String TAG = "IgaWorks";

    public static void initialize(Context context) {
        Log.i(TAG, "LiveOps initialize");
    }

    public static void enableService(Context context, boolean enable) {
        Log.i(TAG, "LiveOps enableService " + enable);
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "LiveOps resume");
    }

    public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color) {
        Log.i(TAG, "LiveOps setNotificationIconStyle " + smallIcon + " " + largeIcon + " " + Integer.toHexString(color));
    }

    public static void setTargetingData(Context context, String group, String value) {
        Log.i(TAG, "LiveOps setTargetingData " + group + " " + value);
    }

    public static void setTargetingData(Context context, String group, int value) {
        Log.i(TAG, "LiveOps setTargetingData " + group + " " + value);
    }

    /**
     * Only logs; unlike IgaWorks' LiveOps, nothing is scheduled to show after the given seconds,
     * so cancelClientPushEvent has nothing to cancel.
     */
    public static void setNormalClientPushEvent(Context context, int second, String contentText, int eventId,
                                                boolean alwaysIsShown) {
        Log.i(TAG, "LiveOps setNormalClientPushEvent " + second + " " + contentText + " " + eventId + " " + alwaysIsShown);
    }

    public static void cancelClientPushEvent(Context context, int eventId) {
        Log.i(TAG, "LiveOps cancelClientPushEvent " + eventId);
    }
}
