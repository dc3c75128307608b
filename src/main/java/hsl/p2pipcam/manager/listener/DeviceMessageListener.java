/*
 * Sends per-camera image and status updates keyed by userid and channel, plus a bare notice that
 * the data changed.
 */
package hsl.p2pipcam.manager.listener;

import android.graphics.Bitmap;

public interface DeviceMessageListener {
	void notifyChangeData();

	void receiveDeviceImage(long userid, Bitmap bitmap, int channel);

	void receiveDeviceStatus(long userid, int status, int channel);
}
