/*
 * Vibrates the device once, using the vibrator service of soulgauge.s_currentActivity: the pattern
 * waits idleTime ms, buzzes for _msTime ms, and the -1 repeat index stops it looping.
 */
package com.zentelio.DFVibration;

import android.content.Context;
import android.os.Vibrator;

import jp.co.braralio.app.soulgauge.soulgauge;

public class VibrationControl {
	public static void VibrationControl( long idleTime, long _msTime )
	{
		Vibrator vibrator = (Vibrator) soulgauge.s_currentActivity.getSystemService( Context.VIBRATOR_SERVICE );
		long [] pattern = { idleTime, _msTime };
		vibrator.vibrate( pattern , -1 );
	}
}
