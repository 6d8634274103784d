/*
 * Checks how soulgauge's lifecycle, GL surface, touches and back key reach the engine, read from
 * the engine log. The surface test calls the renderer by hand, as the GL thread would, and then
 * pauses and resumes the activity controller. On a locked screen, resume waits for the
 * user-present broadcast. The touch tests build multi-pointer events and compare the nativeTouch
 * lines, which carry an action and coordinates for each of two pointers. The back-key test walks
 * through every choice of the exit dialog.
 */
package jp.co.braralio.app.soulgauge;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zentelio.soulgauge_google.ww.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	@Test
	public void surfaceAndLifecycleDriveEngine() throws Exception {
		ActivityController<soulgauge> controller = AppStart.installed(null);
		// One frame covers creation, sizing and a first draw.
		AppStart.runSurface(AppStart.plainGL(), 1);
		List<String> engine = AppStart.engine();
		// After GL init comes the maintenance init with version 1.0.5, then resume, then the first
		// render.
		int init = engine.indexOf("nativeGLInit()");
		assertTrue(engine.get(init + 1).startsWith("nativeInitWithMainTenanace(1.0.5, "));
		assertEquals(Arrays.asList("nativeResume()", "nativeRender()"), engine.subList(init + 2, init + 4));
		// frames are capped at 30 a second
		long drawn = System.nanoTime();
		// The bound is 30 ms in nanoseconds, a little under one frame at 30 per second, measured
		// from just before this draw.
		DemoGLSurfaceView.mRenderer.onDrawFrame(AppStart.plainGL());
		assertTrue(System.nanoTime() - drawn >= 30000000L);

		ShadowLog.clear();
		// Pause reports lost focus, pauses music, and logs onPause to SmartBeat and endSession to
		// IgaWorks.
		controller.pause();
		assertEquals(Arrays.asList("nativeAppFocustControl(1)", "nativeBgmPause(1)"), AppStart.engine());
		assertTrue(AppStart.logs("SmartBeat").contains("notifyOnPause " + soulgauge.class.getName()));
		assertTrue(AppStart.logs("IgaWorks").contains("endSession"));

		ShadowLog.clear();
		// Resume restores focus and music, then unpauses the engine with (0, 30).
		controller.resume();
		assertEquals(Arrays.asList("nativeAppFocustControl(0)", "nativeBgmPause(0)", "nativePause(0, 30)"), AppStart.engine());
		assertTrue(AppStart.logs("IgaWorks").contains("startSession " + soulgauge.class.getName()));

		// on a locked screen the game resumes only once the user is present
		Context app = RuntimeEnvironment.getApplication();
		// Restricted input mode makes the keyguard report as locked, so the resume below reports
		// only focus.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		controller.pause();
		ShadowLog.clear();
		controller.resume();
		assertEquals(Arrays.asList("nativeAppFocustControl(0)"), AppStart.engine());
		// The ACTION_USER_PRESENT broadcast completes the resume: music and the engine unpause
		// after the focus line.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		AppStart.idle();
		assertEquals(Arrays.asList("nativeAppFocustControl(0)", "nativeBgmPause(0)", "nativePause(0, 30)"), AppStart.engine());
	}

	/**
	 * Builds one pointer per x,y pair, with ids 0, 1 and so on; a trailing odd value is ignored.
	 */
	static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Both times are 0 and all other fields are defaults, apart from x and y precision of 1.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Keeps only the touch lines, since other engine calls are interleaved with them.
	 */
	static List<String> touches() {
		List<String> touches = new ArrayList<>();
		for (String line : AppStart.engine()) {
			if (line.startsWith("nativeTouch")) {
				touches.add(line);
			}
		}
		return touches;
	}

	@Test
	public void twoPointerTouchesReachEngine() throws Exception {
		DemoGLSurfaceView view = (DemoGLSurfaceView) AppStart.screen(AppStart.installed(null).get());
		// Putting index 1 into the action's pointer-index bits marks the second finger going down
		// or up.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		view.onTouchEvent(touch(secondDown, 100, 100, 300, 200));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 100, 330, 200));
		view.onTouchEvent(touch(secondUp, 130, 100, 330, 200));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 130, 100));
		// Each line gives action, x and y for pointer 0, then for pointer 1; 0 is down, 1 is up, 2
		// is move, and -1 means that pointer took no part.
		assertEquals(Arrays.asList(
				"nativeTouch(0, 100, 100, -1, 0, 0)",
				"nativeTouch(-1, 100, 100, 0, 300, 200)",
				"nativeTouch(2, 130, 100, 2, 330, 200)",
				"nativeTouch(-1, 130, 100, 1, 330, 200)",
				"nativeTouch(1, 130, 100, -1, 0, 0)"), touches());
	}

	@Test
	public void stillPressRepeatsUntilMovedPastSlop() throws Exception {
		DemoGLSurfaceView view = (DemoGLSurfaceView) AppStart.screen(AppStart.installed(null).get());
		ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// A 15 px move in each axis stays within the slop, so no move is sent; holding still for
		// 1000 ms repeats the press at the latest position, and again 500 ms later.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 115, 85));
		looper.idleFor(Duration.ofMillis(999));
		assertEquals(Arrays.asList("nativeTouch(0, 100, 100, -1, 0, 0)"), touches());
		looper.idleFor(Duration.ofMillis(1));
		looper.idleFor(Duration.ofMillis(500));
		assertEquals(3, touches().size());
		assertEquals("nativeTouch(0, 115, 85, 0, 0, 0)", touches().get(2));

		// 16 px from the down point is a move, and it stops the repeat
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 116));
		// Once past the slop no repeat follows, and later moves, even back near the start, are
		// sent as moves.
		looper.idleFor(Duration.ofMillis(2000));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 101, 101));
		assertEquals(Arrays.asList("nativeTouch(2, 100, 116, -1, 0, 0)", "nativeTouch(2, 101, 101, -1, 0, 0)"),
				touches().subList(3, touches().size()));

		// a gesture that the system cancels ends the press and its repeat
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 101, 101));
		// Cancel is sent as an up at the last position, the 1 px move is not sent, and no repeat
		// follows.
		view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 101, 101));
		looper.idleFor(Duration.ofMillis(2000));
		assertEquals(Arrays.asList("nativeTouch(0, 100, 100, -1, 0, 0)", "nativeTouch(1, 101, 101, -1, 0, 0)"),
				touches().subList(5, touches().size()));
	}

	@Test
	public void backKeyAndExitDialog() throws Exception {
		soulgauge activity = AppStart.installed(null).get();
		// The back key is consumed and passed on as nativeBackButton(1).
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(AppStart.engine().contains("nativeBackButton(1)"));

		// Yes comes last because it finishes the activity; each pass opens the menu again.
		String[] choices = {"No", "cancel", "Yes"};
		for (String choice : choices) {
			ShadowLog.clear();
			GameRenderer.OnExitMenu();
			AppStart.idle();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(activity.getString(R.string.app_exit_msg), shadowOf(dialog).getMessage());
			// Opening the menu sends a Title Key/Back event, the first hit after the clear.
			assertTrue(AppStart.logs("GoogleAnalytics").get(0).contains("&ea=Key, &ec=Title, &el=Back"));
			if (choice.equals("cancel")) {
				dialog.cancel();
			} else {
				// The positive button is No and the negative one is Yes.
				dialog.getButton(choice.equals("No") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			}
			AppStart.idle();
			String sent = AppStart.logs("GoogleAnalytics").get(1);
			// The second hit is Quit for Yes and Cancel for both No and a cancel.
			assertTrue(sent, sent.contains("&ec=Title Popup Exit, &el=" + (choice.equals("Yes") ? "Quit" : "Cancel")));
			// The engine unpauses only when the game goes on.
			assertEquals(!choice.equals("Yes"), AppStart.engine().contains("nativePause(0, 30)"));
			// Every choice resets the message-box flag to 0.
			assertEquals(0, soulgauge.m_ShowMessageBoxFlag);
		}
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
