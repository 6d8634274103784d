/*
 * Stand-in for IgaWorks' IgawCommon, which can't be had here: each call is logged under
 * "IgaWorks" with what the app hands it.
 */
package com.igaworks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IgawCommon {
    private static final String TAG = "IgaWorks";

    public static void startSession(Activity activity) {
        Log.i(TAG, "startSession " + activity.getLocalClassName());
    }

    public static void endSession() {
        Log.i(TAG, "endSession");
    }

    public static void setUserId(Context context, String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void setAge(int age) {
        Log.i(TAG, "setAge " + age);
    }

    public static void setGender(int gender) {
        Log.i(TAG, "setGender " + gender);
    }
}
