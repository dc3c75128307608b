/*
 * Receives the whole Device list, then per-camera updates keyed by userid: zone arming, changed
 * user name and password, and the latest image and status, the last two with a channel.
 */
package hsl.p2pipcam.manager.listener;

import android.graphics.Bitmap;

import hsl.p2pipcam.manager.Device;

import java.util.List;

public interface DeviceStatusListener {
	void loadListData(List<Device> deviceList);

	void receiveDeviceZoneArming(long userid, int zoneArming);

	void updateDeviceUsernameAndPwd(long userid, String userName, String passwd);

	void receiveDeviceImage(long userid, Bitmap bitmap, int channel);

	void receiveDeviceStatus(long userid, int status, int channel);
}
