package jp.co.braralio.app.soulgauge;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric, and does the device's part that Robolectric
 * lacks: an ANDROID_ID, the storage permission granted when soulgauge asks, the waiting view's
 * frames, and the GL surface's frames. Prints what reached the engine stand-in and the view on
 * screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

	/** A GL10 that does nothing, as a surface with no GPU behind it. */
	static GL10 plainGL() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
				(proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
						: method.getReturnType() == int.class ? Integer.valueOf(0) : null);
	}

	static View screen(soulgauge activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static Intent launcher() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Launches soulgauge from the launcher intent, grants storage and runs until the GL view shows. */
	static soulgauge launch() {
		soulgauge activity = Robolectric.buildActivity(soulgauge.class, launcher()).setup().get();
		if (activity.checkSelfPermission(STORAGE[0]) != 0) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
			activity.onRequestPermissionsResult(80000, STORAGE, new int[]{0, 0});
		}
		Canvas canvas = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 100 && screen(activity) instanceof soulgaugeWatingView; frame++) {
			screen(activity).draw(canvas);
		}
		return activity;
	}

	/** Starts soulgauge from intent (the launcher's if null) with storage granted and its data installed. */
	static ActivityController<soulgauge> installed(Intent intent) throws IOException {
		Intent start = launcher();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ver005.dat")).close();
		return Robolectric.buildActivity(soulgauge.class, intent == null ? start : intent).setup();
	}

	/** What reached the engine stand-in so far, one call a line. */
	static List<String> engine() {
		return logs("bitmagelib");
	}

	static List<String> logs(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates, sizes and draws the GL surface for a few frames, as the GL thread would. */
	static void runSurface(GL10 gl, int frames) {
		DemoGLSurfaceView.mRenderer.onSurfaceCreated(gl, null);
		DemoGLSurfaceView.mRenderer.onSurfaceChanged(gl, 4, 4);
		for (int i = 0; i < frames; i++) {
			DemoGLSurfaceView.mRenderer.onDrawFrame(gl);
		}
	}

	@Test
	public void start() {
		soulgauge activity = launch();
		runSurface(plainGL(), 3);
		for (String line : engine()) {
			System.out.println("engine: " + line);
		}
		System.out.println("on screen: " + screen(activity).getClass().getName());
	}
}
