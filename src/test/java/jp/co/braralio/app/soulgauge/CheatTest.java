/*
 * Runs soulgauge's cheat checks against packages added through Robolectric's package manager
 * shadow. A hit either pauses the engine or shows a dialog whose quit button finishes the activity
 * and kills the process. Each test begins from an activity that is already installed and running.
 */
package jp.co.braralio.app.soulgauge;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheatTest {
	soulgauge activity;

	@Before
	public void start() throws Exception {
		activity = AppStart.installed(null).get();
	}

	/**
	 * A package name on both PackageInfo and its ApplicationInfo is enough to make the package
	 * appear as installed.
	 */
	void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/**
	 * The negative button is the quit choice; idling runs what the click posted before the finish
	 * and the process kill are checked.
	 */
	void quitWithYes(String message) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(message, shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppStart.idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void listedCheatAppBlocksGameUntilQuit() {
		install("com.cih.gamecih2");
		// Runs the check through the activity's handler; the engine log must then show
		// nativePause(1, 30).
		activity.AppProcHandler.sendEmptyMessage(soulgauge.HANDLE_CHEAT_CHECK);
		AppStart.idle();
		assertTrue(AppStart.engine().contains("nativePause(1, 30)"));
		quitWithYes("error");
	}

	@Test
	public void cheatListMatchesPackageNameParts() {
		install("org.example.game");
		// With one entry, setCheatAppName asks the engine for entry 0; the package installed above
		// does not match, so no dialog appears.
		activity.m_CheatAppNum = 1;
		activity.setCheatAppName();
		assertTrue(AppStart.engine().contains("nativegetCheatAppData(0)"));
		assertNull(ShadowDialog.getLatestDialog());

		// A package with gamekiller as one of its dot-separated parts is caught by NetCheatChect.
		install("net.example.gamekiller.plus");
		activity.NetCheatChect();
		quitWithYes("error");
	}

	@Test
	public void blackListedUserQuits() {
		activity.BlackListUserFinish();
		quitWithYes("Black User");
	}

	@Test
	public void noCheatEndsGameWhenCheatToolInstalled() {
		// With no such tool present, noCheat leaves the game running; after one is installed it
		// shows a toast and finishes without a dialog.
		activity.noCheat();
		assertTrue(!activity.isFinishing());
		install("cn.maocai.gamekiller");
		activity.noCheat();
		assertEquals("aa", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
