/*
 * Forwards event callbacks, and alarm callbacks with 1 as the last argument, straight to
 * DeviceManager. The one callback handled here is the reply for parameter 8474: it finds the
 * recorder through DeviceManager and adds a MountDevice for each listed channel that is not
 * already in the map. The setters only store the listener references that DeviceManager passes in.
 */
package hsl.p2pipcam.manager;

import android.content.Context;

import hsl.p2pipcam.manager.listener.DateListener;
import hsl.p2pipcam.manager.listener.DeviceMessageListener;
import hsl.p2pipcam.manager.listener.DeviceStatusListener;
import hsl.p2pipcam.manager.listener.MailListener;
import hsl.p2pipcam.manager.listener.RecorderListener;
import hsl.p2pipcam.manager.listener.SmartAlarmSetListener;
import hsl.p2pipcam.manager.listener.SwitchListener;
import hsl.p2pipcam.manager.listener.UserListener;
import hsl.p2pipcam.manager.listener.WifiListener;
import hsl.p2pipcam.manager.listener.WvrDevicePlayListener;
import hsl.p2pipcam.manager.listener.WvrDeviceSettingListener;
import hsl.p2pipcam.manager.listener.WvrMessageListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WVR library's callback object: routes a type 1 recorder's callbacks to DeviceManager and to
 * the listeners that DeviceManager hands on.
 */
public class WvrDeviceManager {
	/** Parameter code of a recorder's mounted cameras: {"list":[{"channel":1},...]}. */
	private static final int PARAM_MOUNT_DEVICES = 8474;

	private DeviceManager deviceManager;
	private DeviceStatusListener deviceStatusListener;
	private DeviceMessageListener deviceMessageListener;
	private WifiListener wifiListener;
	private UserListener userListener;
	private MailListener mailListener;
	private DateListener dateListener;
	private RecorderListener recorderListener;
	private SwitchListener switchListener;
	private SmartAlarmSetListener smartAlarmSetListener;
	private WvrDevicePlayListener wvrDevicePlayListener;
	private WvrDeviceSettingListener deviceSettingListener;
	private WvrMessageListener wvrMessageListener;

	public WvrDeviceManager(DeviceManager deviceManager, Context context) {
		// The context is not kept.
		this.deviceManager = deviceManager;
	}

	/** A recorder's status event is handled as a camera's; DeviceManager holds the same listeners. */
	public void CallBack_Event(long userid, long nType) {
		deviceManager.CallBack_Event(userid, nType);
	}

	public void CallBack_AlarmMessage(long userid, int alarmtype) {
		// The alarm handling itself happens in DeviceManager.alarmMessage; this call only adds 1
		// as its last argument.
		deviceManager.alarmMessage(userid, alarmtype, 1);
	}

	/** Fills the recorder's mounted cameras, one MountDevice per channel, from the 8474 reply. */
	public void CallBack_GetParam(long userid, long nType, String param) {
		// Every other parameter code is ignored, including replies to getWvrDeviceParam for other
		// types.
		if (nType != PARAM_MOUNT_DEVICES) {
			return;
		}
		// Looks the device up by handle with 1 as the second argument; a reply whose handle
		// matches no device is dropped.
		Device device = deviceManager.getDevice(userid, 1);
		if (device == null) {
			return;
		}
		try {
			// Example: the reply {"list":[{"channel":1},{"channel":3}]} on an empty map adds
			// channels 1 and 3. A later reply listing channels 1 and 2 adds only 2 and leaves 3 in
			// place, because entries are never removed here.
			JSONArray list = new JSONObject(param).getJSONArray("list");
			Map<Integer, MountDevice> map = device.getWvrMountDeviceMap();
			for (int i = 0; i < list.length(); i++) {
				int channel = list.getJSONObject(i).getInt("channel");
				// The check stops a repeated reply from opening a second handle for a channel that
				// is already mounted, which would leave the first handle unreleased.
				if (!map.containsKey(channel)) {
					map.put(channel, new MountDevice(userid, channel));
				}
			}
		} catch (JSONException e) {
			// Thrown for a malformed reply or a missing list or channel; the loop stops there, and
			// channels added before the bad entry stay in the map.
			e.printStackTrace();
		}
	}

	public void setDeviceStatusListener(DeviceStatusListener deviceStatusListener) {
		this.deviceStatusListener = deviceStatusListener;
	}

	public void setDeviceMessageListener(DeviceMessageListener deviceMessageListener) {
		this.deviceMessageListener = deviceMessageListener;
	}

	public void setWifiListener(WifiListener wifiListener) {
		this.wifiListener = wifiListener;
	}

	public void setUserListener(UserListener userListener) {
		this.userListener = userListener;
	}

	public void setMailListener(MailListener mailListener) {
		this.mailListener = mailListener;
	}

	public void setDateListener(DateListener dateListener) {
		this.dateListener = dateListener;
	}

	public void setRecorderListener(RecorderListener recorderListener) {
		this.recorderListener = recorderListener;
	}

	public void setSwitchListener(SwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	public void setSmartAlarmSetListener(SmartAlarmSetListener smartAlarmSetListener) {
		this.smartAlarmSetListener = smartAlarmSetListener;
	}

	public void setWvrDevicePlayListener(WvrDevicePlayListener wvrDevicePlayListener) {
		this.wvrDevicePlayListener = wvrDevicePlayListener;
	}

	public void setDeviceSettingListener(WvrDeviceSettingListener deviceSettingListener) {
		this.deviceSettingListener = deviceSettingListener;
	}

	public void setWvrMessageListener(WvrMessageListener wvrMessageListener) {
		this.wvrMessageListener = wvrMessageListener;
	}
}
