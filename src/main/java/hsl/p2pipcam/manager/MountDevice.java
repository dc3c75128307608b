/*
 * Creating one opens a channel handle on the recorder straight away; destoryWvrMountDevice is the
 * only call that releases that handle.
 */
package hsl.p2pipcam.manager;

/** A camera mounted on a WVR recorder's channel, with a WvrDeviceSDK handle of its own. */
public class MountDevice {
	private final long userid;

	public MountDevice(long wvrUserid, int channel) {
		userid = WvrDeviceSDK.createMountDevice(wvrUserid, channel);
	}

	public void destoryWvrMountDevice() {
		WvrDeviceSDK.destoryMountDevice(userid);
	}
}
