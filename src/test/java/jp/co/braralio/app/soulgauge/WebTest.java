/*
 * Exercises the game's web features. These cover pages opened in DF_WebViewActivity with their
 * toolbar modes, pages handed to the browser, certificate errors, maintenance notice URLs, the
 * scaled notice dialog, the banner WebView and the store link. Every test starts from an installed
 * activity. Robolectric records started activities without launching them, so openedPage takes the
 * next one the game started, checks its target and builds it from that intent.
 */
package jp.co.braralio.app.soulgauge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.zentelio.soulgauge_google.ww.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.co.braralio.app.zentelio.DFNoticeWebViewDialog;
import jp.co.braralio.app.zentelio.DF_WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
	soulgauge activity;

	@Before
	public void start() throws Exception {
		activity = AppStart.installed(null).get();
	}

	/** Opens the web activity that the game started last, as Android would. */
	ActivityController<DF_WebViewActivity> openedPage() {
		// getNextStartedActivity removes the intent from the queue, so each call consumes one
		// page.
		AppStart.idle();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(DF_WebViewActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(DF_WebViewActivity.class, open).setup();
	}

	@Test
	public void webPageOpensWithoutNavigationAndCloses() {
		// Traced through these tests: a second value of 0 opens in-app and 1 opens the browser.
		// For the third value, 2 hides back, forward and reload but keeps close; 1 shows the bar
		// with back; 0 hides the whole bar.
		GameRenderer.OnCallWebPage("https://news.example/1", 0, 2);
		ActivityController<DF_WebViewActivity> controller = openedPage();
		DF_WebViewActivity page = controller.get();
		assertEquals("https://news.example/1", shadowOf(page.mWebView).getLastLoadedUrl());
		for (int id : new int[]{R.id.webBack, R.id.webForward, R.id.reload}) {
			assertEquals(View.GONE, page.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, page.findViewById(R.id.close).getVisibility());

		// mailto links are taken over and sent as ACTION_SENDTO with the same data. Ordinary https
		// links return false, so the WebView loads them itself.
		assertTrue(shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "mailto:help@news.example"));
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@news.example", mail.getDataString());
		assertFalse(shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "https://news.example/2"));

		page.findViewById(R.id.close).performClick();
		assertTrue(page.isFinishing());
		// Under Robolectric, finishing runs no lifecycle, so the controller drives pause, stop and
		// destroy before the engine log is read.
		controller.pause().stop().destroy();
		assertTrue(AppStart.engine().contains("nativeAppCloseHttps()"));
	}

	@Test
	public void barHiddenForStateZeroAndBackOrHashCloseFinish() throws Exception {
		GameRenderer.OnCallWebPage("https://news.example/1", 0, 0);
		DF_WebViewActivity page = openedPage().get();
		assertEquals(View.GONE, page.findViewById(R.id.webUi).getVisibility());
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());

		GameRenderer.OnCallWebPage("https://news.example/1", 0, 1);
		page = openedPage().get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.webBack).getVisibility());
		// The page registers a JavaScript interface under this name. setAccessible lets reflection
		// call finishWebViewActivity even if its class is not public.
		Object script = shadowOf(page.mWebView).getJavascriptInterface("WebVewJSI");
		java.lang.reflect.Method close = script.getClass().getMethod("finishWebViewActivity");
		close.setAccessible(true);
		close.invoke(script);
		assertTrue(page.isFinishing());

		// Here no DF_WebViewActivity is built; the game activity itself starts ACTION_VIEW with
		// the URL.
		GameRenderer.OnCallWebPage("https://news.example/1", 1, 1);
		AppStart.idle();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://news.example/1", browser.getDataString());
	}

	@Test
	public void certificateErrorsNeverLoadThePage() {
		GameRenderer.OnCallWebPage("https://news.example/1", 0, 1);
		WebView page = openedPage().get().mWebView;
		DFNoticeWebViewDialog.showNotice(3, "https://notice.example/3", 240, 160, 0);
		WebView notice = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView1);
		// The same check runs for the in-app page and for the notice dialog's WebView. Both show
		// the untrusted message, and the positive button still ends in cancel and never in
		// proceed.
		for (WebView web : new WebView[]{page, notice}) {
			final List<String> answers = new ArrayList<>();
			SslErrorHandler handler = new SslErrorHandler() {
				@Override
				public void proceed() {
					answers.add("proceed");
				}

				@Override
				public void cancel() {
					answers.add("cancel");
				}
			};
			SslCertificate certificate = new SslCertificate("news.example", "issuer", "2020-01-01", "2030-01-01");
			shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new SslError(SslError.SSL_UNTRUSTED, certificate, "https://news.example/1"));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("Certificate is untrusted.", shadowOf(dialog).getMessage());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppStart.idle();
			assertEquals(Arrays.asList("cancel"), answers);
		}
	}

	@Test
	public void maintenanceNoticeUrlsOpenBySlot() {
		// The JSON fills soulgauge.url_str: MSG goes to slot 0, and the URL array goes to slots 1
		// and 2 in order.
		GameRenderer.sendMaintenanceResultStr("{\"MSG_CNT\":1,\"NOTICE_URL_CNT\":2,\"MSG\":\"https://notice.example/msg\","
				+ "\"URL\":[\"https://notice.example/1\",\"https://notice.example/2\"]}");
		assertEquals("https://notice.example/msg", soulgauge.url_str[0]);
		assertEquals("https://notice.example/1", soulgauge.url_str[1]);
		assertEquals("https://notice.example/2", soulgauge.url_str[2]);

		// OnCallYahooADWebView(n) opens url_str[n]; slot 2 shows the bar and slot 0 hides it.
		GameRenderer.OnCallYahooADWebView(2);
		DF_WebViewActivity page = openedPage().get();
		assertEquals("https://notice.example/2", shadowOf(page.mWebView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.webUi).getVisibility());

		GameRenderer.OnCallYahooADWebView(0);
		page = openedPage().get();
		assertEquals("https://notice.example/msg", shadowOf(page.mWebView).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.webUi).getVisibility());
	}

	@Test
	public void noticeDialogIsSizedAndOffersDontShowAgainForTypeOne() {
		// Requested sizes are scaled by the smaller screen-to-base ratio and then truncated. For
		// example, on an 800 by 480 screen, aspect is min(480/320, 800/480) = min(1.5, 1.667) =
		// 1.5, so 240 by 160 becomes 360 by 240.
		DFNoticeWebViewDialog.Init(480, 320);
		Point screen = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screen);
		float aspect = Math.min(screen.y / 320f, screen.x / 480f);
		for (int type = 0; type < 2; type++) {
			DFNoticeWebViewDialog.showNotice(3, "https://notice.example/3", 240, 160, type);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals((int) (240 * aspect), dialog.getWindow().getAttributes().width);
			assertEquals((int) (160 * aspect), dialog.getWindow().getAttributes().height);
			assertEquals("https://notice.example/3", shadowOf((WebView) dialog.findViewById(R.id.webView1)).getLastLoadedUrl());
			// The box is visible only for type 1 and otherwise INVISIBLE, still taking space.
			// After OK, the engine gets nativeCloseNotice with the id and true only for type 1,
			// where the box was clicked.
			View again = dialog.findViewById(R.id.check_again);
			assertEquals(type == 1 ? View.VISIBLE : View.INVISIBLE, again.getVisibility());
			if (type == 1) {
				again.performClick();
			}
			dialog.findViewById(R.id.btn_ok).performClick();
			assertFalse(dialog.isShowing());
			assertTrue(AppStart.engine().contains("nativeCloseNotice(3, " + (type == 1) + ")"));
		}
	}

	@Test
	public void bannerShowsHidesAndGoes() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		GameRenderer.OnShowBanner();
		// The banner is added as the second child of the content view, after the game's own view.
		// Removing it leaves one child.
		WebView banner = (WebView) content.getChildAt(1);
		assertEquals("http://banner.studio.example/game/banner.php?tel=6", shadowOf(banner).getLastLoadedUrl());
		// A value of 0 hides the banner with GONE, and 1 shows it again.
		GameRenderer.OnBannerVisible(0);
		assertEquals(View.GONE, banner.getVisibility());
		GameRenderer.OnBannerVisible(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		GameRenderer.OnRemoveBanner();
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void updateOpensStoreUrlFromEngine() {
		GameRenderer.OnApkReinstall();
		// After idling, the game activity has started ACTION_VIEW on the market details page for
		// its own package.
		AppStart.idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zentelio.soulgauge_google.ww", store.getDataString());
	}
}
