/*
 * Application subclass whose onCreate starts a SmartBeat session with logcat capture and activates
 * Facebook app event logging, so both run when the process starts, before any activity.
 */
package jp.co.braralio.app.soulgauge;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;
import com.smrtbeat.SmartBeat;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
    	/*
	     --------------------------------------------------
	     Load SDK
	     --------------------------------------------------
	     */
    	SmartBeat.initAndStartSession(this, "YOUR_SMARTBEAT_API_KEY"); 
    	SmartBeat.enableLogCat();
    	
    	/* Facebook app events */
    	AppEventsLogger.activateApp(this);

    }
}
