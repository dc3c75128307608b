/*
 * Wraps one SDK handle. createDevice must run first, because every other call passes the userid it
 * stores, and destoryDevice ends the handle. The parameter and snapshot requests only send a query
 * and return nothing; their answers arrive later through SDK callbacks. The setters hold what
 * those answers report, such as the bitmap that the alarm tests read back.
 */
package hsl.p2pipcam.manager;

import android.content.Context;
import android.graphics.Bitmap;

import hsl.p2pipcam.bean.DeviceModel;
import hsl.p2pipcam.store.DeviceDao;

import java.util.HashMap;
import java.util.Map;

/**
 * One camera of the list. A type 1 device (WVR recorder) runs on WvrDeviceSDK, every other type
 * on DeviceSDK; userid is the handle that SDK gave it.
 */
public class Device {
	/** Parameter code of the user list (user1..3, pwd1..3). */
	private static final int PARAM_USER = 8195;
	/** Parameter code of a smart-alarm camera's alarm code list and zone arming. */
	private static final int PARAM_SMART_ALARM = 10003;

	private DeviceModel deviceModel;
	/**
	 * Zero until createDevice runs; the other methods pass it on without checking it.
	 */
	private long userid;
	private int status;
	private Bitmap bitmap;
	private String systemUser;
	private String systemPasswd;
	private int zoneArming;
	private boolean playing;
	/** A WVR recorder's mounted cameras, by channel. */
	private Map<Integer, MountDevice> wvrMountDeviceMap = new HashMap<Integer, MountDevice>();

	private boolean isWvr() {
		return deviceModel.getDeviceType() == 1;
	}

	/**
	 * The SDK receives credentials only here. reOpenDevice reuses the handle, so a change made
	 * through updateCamPasswd reaches the SDK only on the next createDevice.
	 */
	public void createDevice() {
		if (isWvr()) {
			userid = WvrDeviceSDK.createDevice(deviceModel.getDevID(), deviceModel.getUser(),
					deviceModel.getPwd());
			WvrDeviceSDK.openDevice(userid);
		} else {
			userid = DeviceSDK.createDevice(deviceModel.getDevID(), deviceModel.getUser(),
					deviceModel.getPwd());
			DeviceSDK.openDevice(userid);
		}
	}

	/**
	 * Closes and reopens the same handle, so userid stays unchanged.
	 */
	public void reOpenDevice() {
		if (isWvr()) {
			WvrDeviceSDK.closeDevice(userid);
			WvrDeviceSDK.openDevice(userid);
		} else {
			DeviceSDK.closeDevice(userid);
			DeviceSDK.openDevice(userid);
		}
	}

	/**
	 * Closes before destroying. userid is not cleared, so any later call on this Device would
	 * still pass the destroyed handle.
	 */
	public void destoryDevice() {
		if (isWvr()) {
			WvrDeviceSDK.closeDevice(userid);
			WvrDeviceSDK.destoryDevice(userid);
		} else {
			DeviceSDK.closeDevice(userid);
			DeviceSDK.destoryDevice(userid);
		}
	}

	public void getUserParam() {
		if (isWvr()) {
			WvrDeviceSDK.getDeviceParam(userid, PARAM_USER);
		} else {
			DeviceSDK.getDeviceParam(userid, PARAM_USER);
		}
	}

	/**
	 * Always goes through DeviceSDK, whatever the device type.
	 */
	public void getSmartAlarmCamList() {
		DeviceSDK.getDeviceParam(userid, PARAM_SMART_ALARM);
	}

	/**
	 * Always goes through WvrDeviceSDK. A reply to type 8474 is the one that
	 * WvrDeviceManager.CallBack_GetParam turns into mounted cameras.
	 */
	public void getWvrDeviceParam(int type) {
		WvrDeviceSDK.getDeviceParam(userid, type);
	}

	/**
	 * Only the request is sent here; the image arrives through the SDK's snapshot callback.
	 */
	public void getsnapShot() {
		DeviceSDK.getSnapShot(userid);
	}

	/** Keeps the new credentials on the model and in the store. */
	public void updateCamPasswd(Context context, String user, String pwd) {
		// Does not touch the SDK handle. The store row is matched by did, so did must stay the
		// same for the update to find the row.
		deviceModel.setUser(user);
		deviceModel.setPwd(pwd);
		DeviceDao.getInstance(context).updateDevice(deviceModel);
	}

	public DeviceModel getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(DeviceModel deviceModel) {
		this.deviceModel = deviceModel;
	}

	public long getUserid() {
		return userid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getSystemUser() {
		return systemUser;
	}

	public void setSystemUser(String systemUser) {
		this.systemUser = systemUser;
	}

	public String getSystemPasswd() {
		return systemPasswd;
	}

	public void setSystemPasswd(String systemPasswd) {
		this.systemPasswd = systemPasswd;
	}

	public int getZoneArming() {
		return zoneArming;
	}

	public void setZoneArming(int zoneArming) {
		this.zoneArming = zoneArming;
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Returns the live map, not a copy; WvrDeviceManager adds mounted cameras to it directly.
	 */
	public Map<Integer, MountDevice> getWvrMountDeviceMap() {
		return wvrMountDeviceMap;
	}
}
