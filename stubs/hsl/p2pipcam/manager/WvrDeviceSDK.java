/*
 * Uses DeviceSDK.Library's logic, so mount handles sit in the same devices map and request list as
 * the recorders.
 */
package hsl.p2pipcam.manager;

/**
 * STAND-IN for the camera vendor's native library for WVR recorders (device type 1), a device that
 * is not rebuilt here. Like DeviceSDK, whose Library it uses, it hands out handles from a counter,
 * in a range that DeviceSDK's never reaches, keeps what a device would know and returns success. It
 * never calls back on its own: tests play the library's part by calling WvrDeviceManager's
 * CallBack_ methods.
 */
public class WvrDeviceSDK {
	public static final DeviceSDK.Library library = new DeviceSDK.Library(1L << 32);

	public static int initializeWvr(String initString) {
		library.initialized = true;
		return 1;
	}

	public static void setWvrCallback(Object callback) {
		library.callback = callback;
	}

	public static int NetworkDetect() {
		return 1;
	}

	public static int unInitLibWvr() {
		library.initialized = false;
		return 1;
	}

	public static long createDevice(String did, String user, String pwd) {
		return library.create(did);
	}

	public static int openDevice(long userid) {
		return library.send(userid, "open");
	}

	public static int closeDevice(long userid) {
		return library.send(userid, "close");
	}

	public static int destoryDevice(long userid) {
		return library.destroy(userid);
	}

	public static int getDeviceParam(long userid, int type) {
		return library.send(userid, "param " + type);
	}

	/** A camera mounted on the recorder's channel gets a handle of its own. */
	public static long createMountDevice(long wvrUserid, int channel) {
		return library.create(wvrUserid + " channel " + channel);
	}

	public static int destoryMountDevice(long userid) {
		return library.destroy(userid);
	}
}
