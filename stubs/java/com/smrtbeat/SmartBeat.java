/*
 * Stand-in for the SmartBeat crash-reporting SDK, which can't be had here: each call is logged
 * under "SmartBeat".
 */
package com.smrtbeat;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class SmartBeat {
    private static final String TAG = "SmartBeat";

    public static void initAndStartSession(Application application, String apiKey) {
        Log.i(TAG, "initAndStartSession " + apiKey);
    }

    public static void enableLogCat() {
        Log.i(TAG, "enableLogCat");
    }

    public static void notifyOnPause(Activity activity) {
        Log.i(TAG, "notifyOnPause " + activity.getLocalClassName());
    }

    public static void notifyOnResume(Activity activity) {
        Log.i(TAG, "notifyOnResume " + activity.getLocalClassName());
    }
}
