/*
 * Init and Resume each post an empty Runnable to the UI thread of soulgauge.s_currentActivity; no
 * method reads its arguments or _userName, and measureEvent returns at once.
 */
package com.zentelio.omg;

import jp.co.braralio.app.soulgauge.soulgauge;

public class DFMATHelper {
	private static String _userName = null;

	public static void Init( String in_advertiserID, String in_conversionKey ) {
		soulgauge.s_currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	public static void  Resume() {
		soulgauge.s_currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void measureEvent(String category, String name, double value, int track_type) {
	}
}
