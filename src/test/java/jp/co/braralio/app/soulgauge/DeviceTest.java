/*
 * Checks soulgauge's device services and identity values under Robolectric. It covers vibration,
 * the wake lock behind the idle timer, an MD5-based device id, and two version strings derived
 * from the package's versionName and versionCode.
 */
package jp.co.braralio.app.soulgauge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;

import com.zentelio.DFVibration.VibrationControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVibrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	soulgauge activity;

	@Before
	public void start() throws Exception {
		activity = AppStart.installed(null).get();
	}

	@Test
	public void vibrationPlaysOneWaitVibratePattern() {
		// The two numbers become a one-shot pattern: wait 100 ms, then vibrate 250 ms; a repeat of
		// -1 means no repeat.
		VibrationControl.VibrationControl(100, 250);
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		assertArrayEquals(new long[]{100, 250}, vibrator.getPattern());
		assertEquals(-1, vibrator.getRepeat());
	}

	@Test
	public void idleTimerTakesAndFreesWakeLock() {
		// 1 takes a wake lock and 0 releases that same lock, which the shadow returns as the
		// latest.
		soulgauge.SetIdleTimerDisabled(1);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		soulgauge.SetIdleTimerDisabled(0);
		assertFalse(lock.isHeld());
	}

	@Test
	public void deviceIdentityAndVersions() {
		// The hash is lowercase hex; "abc" gives the well-known MD5 test value.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", soulgauge.getMD5Hash("abc"));
		// The UUID is the MD5 of the ANDROID_ID that AppStart sets, an underscore, and the build
		// fingerprint.
		assertEquals(soulgauge.getMD5Hash("a1b2c3d4e5f60718_" + Build.FINGERPRINT), soulgauge.getUUID());
		assertEquals("1.0.5", soulgauge.getAppVersionName());
		assertEquals("2.5.1", soulgauge.getDevVersionName());
		assertTrue(AppStart.engine().contains("nativeString(71, " + Build.MODEL + ")"));
	}

	@Test
	public void versionNamesOfOtherLengths() {
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		info.versionName = "2.1.0.4";
		assertEquals("2.1.0", soulgauge.getAppVersionName());
		assertEquals("2.1.0.4", soulgauge.getDevVersionName());
		// With six parts the dev version is built from part four, versionCode and part five:
		// "3.2.1.9.4.7" with code 12 gives 9.12.4, and the sixth part is dropped.
		info.versionName = "3.2.1.9.4.7";
		info.versionCode = 12;
		assertEquals("3.2.1", soulgauge.getAppVersionName());
		assertEquals("9.12.4", soulgauge.getDevVersionName());
		// A name with fewer than three parts passes through unchanged.
		info.versionName = "2.1";
		assertEquals("2.1", soulgauge.getAppVersionName());
	}
}
