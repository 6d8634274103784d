/*
 * Broadcast receiver whose onReceive ignores every intent delivered to it.
 */
package com.zentelio.omg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {      
    public MyReceiver() {
    }

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
