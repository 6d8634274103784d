/*
 * Checks the bridge between the Glink cafe SDK and the engine. Glink listener calls become native
 * calls in the engine log, and DFNaverCafe calls show up in the Glink log. The screenshot path
 * reads pixels back from GL and writes a PNG. GL10 proxies act as a surface that returns fixed
 * pixels.
 */
package jp.co.braralio.app.soulgauge;

import android.graphics.Bitmap;

import com.naver.glink.android.sdk.Glink;
import com.zentelio.naver.cafesdk.DFNaverCafe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NaverCafeTest {
	soulgauge activity;

	@Before
	public void start() throws Exception {
		activity = AppStart.installed(null).get();
		// Shows up first in the Glink log as "initGlobal client 29", followed by startWidget.
		DFNaverCafe.init("client", "secret", 29);
	}

	/** A GL surface whose read-back gives these pixels, in GL's RGBA byte order, bottom row first. */
	static GL10 framebuffer(final int... pixels) {
		// Only glReadPixels acts, filling the seventh argument, an IntBuffer, with the pixels;
		// every other call does nothing.
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
			if (method.getName().equals("glReadPixels")) {
				((IntBuffer) args[6]).put(pixels);
			}
			return null;
		});
	}

	@Test
	public void cafeEventsReachEngineAndScreensOpen() {
		// Each listener call maps to one native call with the same arguments, so the last seven
		// engine lines are compared in order.
		Glink.sdkStartedListener.onSdkStarted();
		Glink.sdkStoppedListener.onSdkStopped();
		Glink.appSchemeBannerListener.onClickAppSchemeBanner("com.game.banner");
		Glink.joinedListener.onJoined();
		Glink.postedArticleListener.onPostedArticle(1, 2, 3);
		Glink.postedCommentListener.onPostedComment(4);
		Glink.votedListener.onVoted(5);
		List<String> engine = AppStart.engine();
		assertEquals(Arrays.asList("nativeOnSdkStarted()", "nativeOnSdkStopped()", "nativeOnClickAppSchemeBanner(com.game.banner)",
				"nativeOnJoined()", "nativeOnPostedArticle(1, 2, 3)", "nativeOnPostedComment(4)", "nativeOnVoted(5)"),
				engine.subList(engine.size() - 7, engine.size()));

		DFNaverCafe.startHome();
		DFNaverCafe.startNotice();
		DFNaverCafe.startEvent();
		DFNaverCafe.startMenu();
		DFNaverCafe.startProfile();
		DFNaverCafe.startWrite(1, "subject", "body");
		DFNaverCafe.startArticle(7);
		DFNaverCafe.syncGameUserId("user9");
		DFNaverCafe.initGlobal("key", 30, "channel");
		DFNaverCafe.setUseVideoRecord(true);
		// A finished recording opens a video write with its URI and is also reported to the
		// engine.
		Glink.recordFinishListener.onRecordFinished("file:///record.mp4");
		assertEquals(Arrays.asList("initGlobal client 29", "startWidget", "startHome", "startNotice", "startEvent", "startMenu",
				"startProfile", "startWrite 1 subject body", "startArticle 7", "syncGameUserId user9", "initGlobal key 30",
				"setUseVideoRecord true", "startVideoWrite file:///record.mp4"), AppStart.logs("Glink"));
		assertTrue(AppStart.engine().contains("nativeOnRecordFinished(file:///record.mp4)"));
	}

	@Test
	public void screenshotClickSavesNextFrameAsPng() {
		// The click only requests a shot; no PNG exists until the next frame is drawn.
		Glink.widgetScreenshotClickListener.onScreenshotClick();
		assertTrue(activity.getFilesDir().list((dir, name) -> name.endsWith(".png")).length == 0);
		// Two pixels for a 2x1 surface, one row.
		GL10 gl = framebuffer(0xFF0000FF, 0xFFFF0000);
		DemoGLSurfaceView.mRenderer.onSurfaceChanged(gl, 2, 1);
		DemoGLSurfaceView.mRenderer.onDrawFrame(gl);

		// The shot is written to filesDir as screenshot…png, and its file URI goes to
		// startImageWrite.
		File[] shots = activity.getFilesDir().listFiles((dir, name) -> name.startsWith("screenshot") && name.endsWith(".png"));
		assertEquals(1, shots.length);
		assertTrue(shots[0].length() > 0);
		assertTrue(AppStart.logs("Glink").contains("startImageWrite " + shots[0].toURI()));
		assertTrue(AppStart.engine().contains("nativeOnScreenshotClick()"));
	}

	@Test
	public void screenshotSwapsRedAndBlueAndFlipsRows() {
		final Bitmap[] shot = new Bitmap[1];
		// Read as ints, a GL RGBA pixel has red in the low byte: 0xFF0000FF is red, 0xFFFF0000 is
		// blue, and the first two values are the bottom row.
		GL10 gl = framebuffer(0xFF0000FF, 0xFF00FF00, 0xFFFF0000, 0x80FFFFFF);
		DemoGLSurfaceView.mRenderer.onSurfaceChanged(gl, 2, 2);
		// The callback gets the Bitmap made on the next draw.
		DemoGLSurfaceView.mRenderer.requestScreenshot(bitmap -> shot[0] = bitmap);
		DemoGLSurfaceView.mRenderer.onDrawFrame(gl);
		// The top-left pixel comes from the third value, the top row; 0xFFFF0000 (blue in GL
		// order) becomes ARGB 0xFF0000FF, while green and white keep their values, and the 0x80
		// alpha is kept.
		assertEquals(0xFF0000FF, shot[0].getPixel(0, 0));
		assertEquals(0x80FFFFFF, shot[0].getPixel(1, 0));
		assertEquals(0xFFFF0000, shot[0].getPixel(0, 1));
		assertEquals(0xFF00FF00, shot[0].getPixel(1, 1));
	}
}
