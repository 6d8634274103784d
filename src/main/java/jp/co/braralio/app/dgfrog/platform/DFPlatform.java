package jp.co.braralio.app.dgfrog.platform;

import android.app.Activity;
import android.content.Intent;

import jp.co.braralio.app.zentelio.DF_WebViewActivity;

/**
 * Opens web pages for the game in DF_WebViewActivity.
 */
public class DFPlatform {
	private static DFPlatform instance = null;

	public static DFPlatform getInstance() {
		if (instance == null) {
			instance = new DFPlatform();
		}
		return instance;
	}

	/**
	 * Opens url in DF_WebViewActivity with the given UI state (0 hides the bar, 2 hides back,
	 * forward and reload). The position, size and flag arguments are unused: the activity is
	 * always full screen.
	 */
	public void ShowWebView(boolean isFrame, int x, int y, int width, int height, Activity activity, String url, int uiState) {
		Intent intent = new Intent(activity, DF_WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("UIState", uiState);
		activity.startActivity(intent);
	}
}
