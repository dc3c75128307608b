/*
 * Builds the DeviceManager singleton on this Application and calls initialize once, when the
 * process starts.
 */
package hsl.p2pipcam;

import android.app.Application;

import hsl.p2pipcam.manager.DeviceManager;

/** The app's start: loads the stored cameras and brings up both SDKs. */
public class P2PCamApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		DeviceManager.getDeviceManager(this).initialize();
	}
}
