/*
 * Checks how the game activity starts. On a first launch it shows the storage notice, writes the
 * data file and starts the engine. A later launch goes straight to the GL surface. A refused
 * storage permission leads first to the rationale dialog, then to the settings screen. The tests
 * also cover permission answers routed by request code, and two URL schemes that reach the engine.
 * Engine calls come from AppStart.engine() as an ordered list of strings, so neighbours of
 * nativeStart(0) are checked by index.
 */
package jp.co.braralio.app.soulgauge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.zentelio.soulgauge_google.ww.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import game.util.DFPermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartInstallsDataAndStartsEngine() {
		soulgaugeWatingView.view_count = 0;
		soulgauge activity = AppStart.launch();

		assertEquals(activity.getString(R.string.STORAGE_MSG_INFO), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(new File(activity.getFilesDir(), "ver005.dat").isFile());
		assertTrue(AppStart.screen(activity) instanceof DemoGLSurfaceView);
		List<String> engine = AppStart.engine();
		// The three string calls must follow nativeStart(0) directly and in this order. If
		// nativeStart(0) is missing, the failure message prints the whole log.
		int start = engine.indexOf("nativeStart(0)");
		assertTrue(engine.toString(), start >= 0);
		assertEquals("nativeString(80, a1b2c3d4e5f60718)", engine.get(start + 1));
		// The path is whatever Environment reports in this run, not a fixed string.
		assertEquals("nativeString(100, " + Environment.getExternalStorageDirectory().getAbsolutePath() + ")", engine.get(start + 2));
		assertEquals("nativeString(110, com.zentelio.soulgauge_google.ww)", engine.get(start + 3));
	}

	@Test
	public void laterStartGoesStraightToEngine() throws Exception {
		soulgauge activity = AppStart.installed(null).get();

		assertTrue(AppStart.screen(activity) instanceof DemoGLSurfaceView);
		assertTrue(AppStart.engine().contains("nativeStart(0)"));
	}

	/** Refuses the permission request that the activity made last, as the device answers it. */
	static void refuse(soulgauge activity) {
		// Names and results pair by index, and -1 is PackageManager.PERMISSION_DENIED. The answer
		// goes back as the result of the activity that the permission request started.
		Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, AppStart.STORAGE)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1, -1});
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, answer);
	}

	@Test
	public void refusedStorageAsksAgainThenSendsToSettings() {
		Application app = RuntimeEnvironment.getApplication();
		soulgauge activity = Robolectric.buildActivity(soulgauge.class, AppStart.launcher()).setup().get();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.STORAGE_MSG), shadowOf(ask).getMessage());
		// Accepting the notice leads to the system permission request once posted work has run.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(AppStart.STORAGE, first.requestedPermissions);

		// refused, but Android may still ask: the rationale dialog, and cancelling it asks again
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AppStart.STORAGE[0], true);
		refuse(activity);
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		// With rationale on for the first storage permission, a refusal shows a new dialog, not
		// the first notice.
		assertTrue(rationale != ask && rationale.isShowing());
		rationale.cancel();
		AppStart.idle();
		// Cancelling the rationale produces a fresh request object, so the identity check proves
		// the permission was asked for again.
		assertTrue(shadowOf(activity).getLastRequestedPermission() != first);

		// refused for good: only the settings screen can grant it
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AppStart.STORAGE[0], false);
		refuse(activity);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppStart.idle();
		// With rationale off, the neutral button opens this package's details settings. The
		// activity then finishes without reaching the GL surface.
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:com.zentelio.soulgauge_google.ww", settings.getDataString());
		assertTrue(activity.isFinishing());
		assertTrue(!(AppStart.screen(activity) instanceof DemoGLSurfaceView));
	}

	@Test
	public void permissionAnswersReachTheListenerOfTheirRequestCode() throws Exception {
		DFPermissionHelper helper = new DFPermissionHelper(AppStart.installed(null).get());
		List<Boolean> answers = new ArrayList<>();
		// Storage is answered true at once, with no result for 123. Camera is answered only
		// through the result for 124, where 0 is PERMISSION_GRANTED. Each answer reaches the
		// listener of its own code.
		helper.checkSelfPermission(AppStart.STORAGE, 123, "storage", answers::add);
		String[] camera = {Manifest.permission.CAMERA};
		helper.checkSelfPermission(camera, 124, "camera", answers::add);
		helper.onRequestPermissionsResult(124, camera, new int[]{0});
		assertEquals(Arrays.asList(true, true), answers);
	}

	@Test
	public void urlSchemesReachEngine() throws Exception {
		// Each URL must resolve to this activity through the manifest. The coupon code goes both
		// to a toast and to the engine. The login auth value reaches the engine only once the
		// surface is run.
		Intent coupon = new Intent(Intent.ACTION_VIEW, Uri.parse("serial-soulgauge://coupon?code=X12"));
		assertEquals(soulgauge.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(coupon, 0).activityInfo.name);
		AppStart.installed(coupon);
		assertEquals("X12", ShadowToast.getTextOfLatestToast());
		assertTrue(AppStart.engine().contains("nativeString(72, X12)"));

		Intent login = new Intent(Intent.ACTION_VIEW, Uri.parse("soulgauge://login?auth=Y34"));
		assertEquals(soulgauge.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(login, 0).activityInfo.name);
		AppStart.installed(login);
		AppStart.runSurface(AppStart.plainGL(), 1);
		assertTrue(AppStart.engine().contains("nativeInitWithMainTenanace(1.0.5, Y34, 2.5.1)"));
	}
}
