/*
 * Stand-in for FMOD Ex's FMODAudioDevice, which can't be had here (nor can an audio device): it
 * only logs under "FMOD" that the app started or stopped it.
 */
package org.fmod;

import android.util.Log;

public class FMODAudioDevice {
    public void start() {
        Log.i("FMOD", "start");
    }

    public void stop() {
        Log.i("FMOD", "stop");
    }
}
