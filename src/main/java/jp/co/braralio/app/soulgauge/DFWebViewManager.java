package jp.co.braralio.app.soulgauge;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The banner: a web page shown in a WebView over the bottom of the game's view.
 */
class DFWebViewManager {
	private final Activity mActivity;
	private WebView mWebView = null;

	DFWebViewManager(Activity activity) {
		mActivity = activity;
	}

	/** Shows url in the banner, creating the banner first if there is none. */
	public void createNOpen(String url) {
		if (mWebView == null) {
			mWebView = new WebView(mActivity);
			mActivity.addContentView(mWebView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		mWebView.loadUrl(url);
	}

	public void setVisible(boolean isVisible) {
		if (mWebView != null) {
			mWebView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/** Takes the banner away; a later createNOpen makes a new one. */
	public void remove() {
		if (mWebView != null) {
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
	}
}
