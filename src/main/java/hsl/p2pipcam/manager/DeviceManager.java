/*
 * Keeps the in-memory list of devices loaded from DeviceDao, starts both device SDKs, and receives
 * their callbacks. Each callback result is routed by user ID and command code to whichever UI
 * listener is registered, and a missing listener simply drops it. Alarm callbacks become stored
 * messages, a system notification with optional sound, vibration and pop-up activity and, for most
 * device types, a snapshot whose file path is written back onto the saved message. Snapshot
 * requests and their returned frames are paired through snapQueue and the isSnapShot flag, while
 * two Handlers time the delayed snapshot and the end of the alert. One shared instance comes from
 * getDeviceManager; initialize must run before devices are used, and destory tears both SDKs down.
 */
package hsl.p2pipcam.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import camspot.p2pipcamovermaxx.R;

import hsl.p2pipcam.activity.AlarmNotifytionActivity;
import hsl.p2pipcam.activity.DoorbellNotifytionActivity1;
import hsl.p2pipcam.bean.DeviceModel;
import hsl.p2pipcam.bean.MessageModel;
import hsl.p2pipcam.manager.listener.AlarmListener;
import hsl.p2pipcam.manager.listener.AlarmNotityListener;
import hsl.p2pipcam.manager.listener.AliasListener;
import hsl.p2pipcam.manager.listener.ApListener;
import hsl.p2pipcam.manager.listener.DateListener;
import hsl.p2pipcam.manager.listener.DdnsListener;
import hsl.p2pipcam.manager.listener.DeviceMessageListener;
import hsl.p2pipcam.manager.listener.DeviceStatusListener;
import hsl.p2pipcam.manager.listener.FtpListener;
import hsl.p2pipcam.manager.listener.MailListener;
import hsl.p2pipcam.manager.listener.MessageListener;
import hsl.p2pipcam.manager.listener.PlayListener;
import hsl.p2pipcam.manager.listener.RecorderListener;
import hsl.p2pipcam.manager.listener.SdCardListener;
import hsl.p2pipcam.manager.listener.SmartAlarmSetListener;
import hsl.p2pipcam.manager.listener.SwitchListener;
import hsl.p2pipcam.manager.listener.UserListener;
import hsl.p2pipcam.manager.listener.WifiListener;
import hsl.p2pipcam.manager.listener.WvrDevicePlayListener;
import hsl.p2pipcam.manager.listener.WvrDeviceSettingListener;
import hsl.p2pipcam.manager.listener.WvrMessageListener;
import hsl.p2pipcam.store.DeviceDao;
import hsl.p2pipcam.store.MessageDao;
import hsl.p2pipcam.util.FileHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManager {
	public static boolean isBackgroundRunning = false;
	/**
	 * Keyed by device ID; a true value makes alarmMessage drop further type 32 and 41 alarms from
	 * that type 4 device. This class only ever stores true, and the map is public and static so
	 * other classes can clear an entry to let doorbell alarms through again.
	 */
	public static Map<String, Boolean> doorBellAlarmMap = new HashMap<String, Boolean>();
	/**
	 * Posts and cancels the single alarm notification, which always uses ID 0x05EA, so only the
	 * newest alarm is shown at a time.
	 */
	private NotificationManager mCustomMgr;
	/**
	 * One Device per stored DeviceModel. Every lookup scans this list in order and returns the
	 * first match, so user IDs are expected to be unique within a device type group.
	 */
	private List<Device> deviceList = new ArrayList<Device>();
	private Context context;
	private DeviceDao deviceDao;
	private MessageDao messageDao;
	private WvrDeviceManager wvrDeviceManager;
	private static DeviceManager instance;

	private DeviceStatusListener deviceStatusListener;
	private WifiListener wifiListener;
	private UserListener userListener;
	private MailListener mailListener;
	private SdCardListener sdCardListener;
	private DateListener dateListener;
	private AlarmListener alarmListener;
	private PlayListener playListener;
	private MessageListener messageListener;
	private DeviceMessageListener deviceMessageListener;
	private FtpListener ftpListener;
	private AlarmNotityListener alarmNotityListener;
	private RecorderListener recorderListener;
	private ApListener apListener;
	private DdnsListener ddnsListener;
	private AliasListener aliasListener;
	private SmartAlarmSetListener smartAlarmSetListener;
	private WvrDevicePlayListener wvrDevicePlayListener;
	/**
	 * Formats the time shown in the notification and passed to the pop-up activity as the "time"
	 * extra.
	 */
	private SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Used only to prefix snapshot file names, so files sort by capture time.
	 */
	SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	private long lastNofifyTime = 0l;
	/**
	 * Set just before an alarm snapshot is requested; the next CallBack_SnapShot clears it and
	 * treats that frame as the alarm picture instead of a plain preview.
	 */
	private boolean isSnapShot = false;
	/**
	 * Message IDs waiting for a snapshot, in request order; each flagged snapshot callback
	 * consumes the head entry.
	 */
	private Vector<Integer> snapQueue = new Vector<Integer>();
	/**
	 * Serializes alarmMessage so that saving the message, queueing the snapshot and posting the
	 * notification happen as one step per alarm.
	 */
	private Object alarmLock = new Object();
	// 提示音/振动时长结束后取消报警通知
	private Handler pauseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The ID matches the one in showNotification, so whatever alarm notification is
			// showing when the timer fires is removed, which also stops its insistent sound and
			// vibration.
			mCustomMgr.cancel(0x05EA);
		}

	};
	// 延时抓拍，抓拍结果保存到 msg.arg1 对应的报警消息
	private Handler snapShotHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 is the ID returned by messageDao.saveMessage in alarmMessage, and obj is the
			// device that raised the alarm.
			int id = msg.arg1;
			Device dev = (Device) msg.obj;
			// The queue and the flag must be set before the request, because the SDK answers
			// through CallBack_SnapShot and that callback only saves a picture when both are in
			// place.
			snapQueue.add(id);
			isSnapShot = true;
			dev.getsnapShot();
		}
	};

	/**
	 * Both Handler fields use the no-argument constructor, so they bind to the Looper of the
	 * thread that builds this object; the first getDeviceManager call must therefore run on a
	 * thread that has one.
	 */
	public DeviceManager(Context context) {
		this.context = context;
		deviceDao = DeviceDao.getInstance(context);
		messageDao = MessageDao.getInstance(context);
		mCustomMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The secondary manager gets this instance, and most listener setters below forward the
		// same listener to it, so both device families report to one UI object.
		wvrDeviceManager = new WvrDeviceManager(this, context);
	}

	/**
	 * Lazily creates the shared instance with the first Context given; Contexts passed on later
	 * calls are ignored.
	 */
	public static DeviceManager getDeviceManager(Context context) {
		if (instance == null) {
			instance = new DeviceManager(context);
		}
		return instance;
	}

	/**
	 * Rebuilds deviceList from the database, then starts and registers both SDKs, and only
	 * afterwards opens each device. createDevice therefore runs against an initialized SDK whose
	 * callbacks already reach this object.
	 */
	public void initialize() {
		List<DeviceModel> deviceModelList = deviceDao.queryDevices();
		deviceList.clear();
		// An empty table leaves the list empty, but both SDKs are still initialized.
		if (deviceModelList.size() > 0) {
			for (DeviceModel deviceModel : deviceModelList) {
				Device device = new Device();
				device.setDeviceModel(deviceModel);
				deviceList.add(device);
			}
		}
		DeviceSDK.initialize("");
		DeviceSDK.setCallback(this);
		DeviceSDK.networkDetect();

		// 初始化副主机SDK
		WvrDeviceSDK.initializeWvr("");
		WvrDeviceSDK
				.setWvrCallback(wvrDeviceManager);
		WvrDeviceSDK.NetworkDetect();
		// Every stored device is opened here, whatever its type.
		for (Device device : deviceList) {
			device.createDevice();
		}
	}

	/**
	 * Search results go to the given handler object, not to this class; pair this with
	 * unInitSearchDevice once searching ends.
	 */
	public void initSearchDevice(Object handler) {
		DeviceSDK.initSearchDevice();
		DeviceSDK.setSearchCallback(handler);
	}

	public void searchDevice() {
		DeviceSDK.searchDevice();
	}

	public void unInitSearchDevice() {
		DeviceSDK.unInitSearchDevice();
	}

	/**
	 * Reopens every device with a 50 ms pause between them, so the SDK is not asked to reconnect
	 * all devices at once.
	 */
	public void refreshDeviceList() {
		for (Device dev : deviceList) {
			try {
				dev.reOpenDevice();
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes the device from memory, from the device table and from its stored messages, then
	 * tells the list and message listeners to redraw.
	 */
	public void deleteDevice(Device device) {
		// Only type 0 devices have their SDK handle destroyed here; other types are removed from
		// the list without that call.
		if (device.getDeviceModel().getDeviceType() == 0) {
			device.destoryDevice();
		}
		deviceList.remove(device);
		deviceDao.deleteDevice(device.getDeviceModel().getDevID());
		messageDao.deleteDeviceMessage(device.getDeviceModel().getDevID());
		if (deviceStatusListener != null)
			deviceStatusListener.loadListData(deviceList);
		if (deviceMessageListener != null)
			deviceMessageListener.notifyChangeData();
	}

	public void updateDevice(Device device) {
		deviceDao.updateDevice(device.getDeviceModel());
	}

	/**
	 * Each device is destroyed first, and type 1 devices also destroy every mount device in their
	 * map. Both SDKs are uninitialized only after that, and the emptied list means initialize must
	 * run again before any lookup can succeed.
	 */
	public void destory() {
		for (Device device : deviceList) {
			device.destoryDevice();
			if (device.getDeviceModel().getDeviceType() == 1) {
				Map<Integer, MountDevice> map = device.getWvrMountDeviceMap();
				for (Map.Entry<Integer, MountDevice> entry : map.entrySet()) {
					MountDevice mountDevice = entry.getValue();
					mountDevice.destoryWvrMountDevice();
				}
			}
		}
		DeviceSDK.unInitialize();
		WvrDeviceSDK.unInitLibWvr();
		deviceList.clear();
	}

	/**
	 * Called from CallBack_Event with the raw event code as the status; only the first device with
	 * this user ID is updated.
	 */
	public void setDeviceStatus(long userid, int status) {
		for (Device device : deviceList) {
			if (device.getUserid() == userid) {
				device.setStatus(status);
				// On status code 100 the device is asked for more data according to its type: type
				// 3 requests its smart alarm camera list, type 1 requests parameter 8474, and
				// every type then requests user parameters.
				if (status == 100) {
					if (device.getDeviceModel().getDeviceType() == 3) {
						device.getSmartAlarmCamList();
					} else if (device.getDeviceModel().getDeviceType() == 1) {
						device.getWvrDeviceParam(8474);
					}
					device.getUserParam();
				}
				break;
			}
		}
	}

	public void setDeviceBitmap(long userid, Bitmap bitmap) {
		for (Device device : deviceList) {
			if (device.getUserid() == userid) {
				device.setBitmap(bitmap);
				break;
			}
		}
	}

	/**
	 * Compares each stored ID against did, so a null did matches nothing and the method returns
	 * null.
	 */
	public Device getDevice(String did) {
		for (Device device : deviceList) {
			if (device.getDeviceModel().getDevID().equals(did))
				return device;
		}
		return null;
	}

	/**
	 * Returns the first type 1 device with this user ID; alarmMessage calls it only when devicType
	 * is 1.
	 */
	public Device getDevice(long userid, int type) {
		for (Device device : deviceList) {
			if (device.getDeviceModel().getDeviceType() == 0x01) {
				if (device.getUserid() == userid)
					return device;
			}
		}
		return null;
	}

	/**
	 * Skips type 1 devices, so a type 1 device and another device with the same user ID resolve to
	 * different lookups.
	 */
	public Device getDevice(long userid) {
		for (Device device : deviceList) {
			if (device.getUserid() == userid
					&& device.getDeviceModel().getDeviceType() != 1) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Persists the model first, then creates the SDK device and adds it to the list, so the
	 * listeners notified last already see the new entry.
	 */
	public void saveDevice(DeviceModel deviceModel) {
		deviceDao.saveDevice(deviceModel);
		Device device = new Device();
		device.setDeviceModel(deviceModel);
		device.createDevice();
		deviceList.add(device);
		if (deviceStatusListener != null)
			deviceStatusListener.loadListData(deviceList);
		if (deviceMessageListener != null)
			deviceMessageListener.notifyChangeData();
	}

	/**
	 * Parses the user parameter JSON and stores only user3 and pwd3 on the matching device.
	 * getString throws if any of the six keys is missing, so a partial reply changes nothing and
	 * is only printed.
	 */
	public void setDeviceSystemUser(long userid, String str) {
		try {
			JSONObject json = new JSONObject(str);
			json.getString("user1");
			json.getString("pwd1");
			json.getString("user2");
			json.getString("pwd2");
			String user3 = json.getString("user3");
			String pwd3 = json.getString("pwd3");
			for (Device device : deviceList) {
				if (device.getUserid() == userid) {
					device.setSystemUser(user3);
					device.setSystemPasswd(pwd3);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads zone_arming from a parameter reply and applies it only to a type 3 device with this
	 * user ID; other device types sharing the ID are skipped, and the listener hears only when a
	 * match is found.
	 */
	private void setDeviceProtectionStatus(long userid, String str) {
		try {
			JSONObject json = new JSONObject(str);
			int zone_arming = json.getInt("zone_arming");
			for (Device device : deviceList) {
				if (device.getDeviceModel().getDeviceType() == 3
						&& device.getUserid() == userid) {
					device.setZoneArming(zone_arming);
					if (deviceStatusListener != null) {
						deviceStatusListener.receiveDeviceZoneArming(userid,
								zone_arming);
					}
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the oldest queued message ID, saves the bitmap as a picture and records its path on
	 * that message. The caller holds the snapQueue lock and has checked that the queue is not
	 * empty.
	 */
	private void saveSnapShot(Bitmap bitmap, long userid) {
		// The ID is removed even when no device matches, so an unmatched frame never leaves a
		// stale entry at the head of the queue.
		int id = snapQueue.remove(0);
		Device device = getDevice(userid);
		if (device != null) {
			int count = messageDao.getPictureCount(device.getDeviceModel()
					.getDevID());
			String curTime = fileNameFormat.format(new Date());
			// With 4 pictures already stored for the device, the name is the yyyyMMdd_HHmmss time,
			// then "_", the device ID, "_snap_5" and ".jpg".
			String picturename = curTime + "_"
					+ device.getDeviceModel().getDevID() + "_snap_" + (count + 1)
					+ ".jpg";
			String path = FileHelper.savePicture(bitmap, picturename);
			// This fills in the empty path that alarmMessage saved with the message.
			messageDao.setPicturePaht(id, path);
		}
	}

	/**
	 * 更新设备的用户名和密码
	 * 
	 * @param device
	 * @param userName
	 * @param passwd
	 */
	public void updateDeviceUserNameAndPasswd(Device device, String userName,
			String passwd) {
		// The device handles the password change itself; the listener is then told the new
		// credentials keyed by the device's user ID.
		device.updateCamPasswd(context, userName, passwd);
		if (deviceStatusListener != null)
			deviceStatusListener.updateDeviceUsernameAndPwd(device.getUserid(),
					userName, passwd);

	}

	/**
	 * Returns the live list, so changes made by callers change the list this manager iterates.
	 */
	public List<Device> getDeviceList() {
		return deviceList;
	}

	/**
	 * Listener setters that also call wvrDeviceManager make one listener receive results from both
	 * SDKs; setters that only assign a field serve callbacks of this class alone.
	 */
	public void setDeviceStatusListener(DeviceStatusListener deviceStatusListener) {
		this.deviceStatusListener = deviceStatusListener;
		wvrDeviceManager
				.setDeviceStatusListener(deviceStatusListener);
	}

	public void setWifiListener(WifiListener wifiListener) {
		this.wifiListener = wifiListener;
		wvrDeviceManager.setWifiListener(wifiListener);
	}

	public void setUserListener(UserListener userListener) {
		this.userListener = userListener;
		wvrDeviceManager.setUserListener(userListener);
	}

	public void setMailListener(MailListener mailListener) {
		this.mailListener = mailListener;
		wvrDeviceManager.setMailListener(mailListener);
	}

	public void setSdCardListener(SdCardListener sdCardListener) {
		this.sdCardListener = sdCardListener;
	}

	public void setDateListener(DateListener dateListener) {
		this.dateListener = dateListener;
		wvrDeviceManager.setDateListener(dateListener);
	}

	public void setAlarmListener(AlarmListener alarmListener) {
		this.alarmListener = alarmListener;
	}

	public void setPlayListener(PlayListener playListener) {
		this.playListener = playListener;
	}

	public void setMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	public void setDeviceMessageListener(
			DeviceMessageListener deviceMessageListener) {
		this.deviceMessageListener = deviceMessageListener;
		wvrDeviceManager
				.setDeviceMessageListener(deviceMessageListener);
	}

	public void setFtpListener(FtpListener ftpListener) {
		this.ftpListener = ftpListener;
	}

	public void setAlarmNotityListener(AlarmNotityListener alarmNotityListener) {
		this.alarmNotityListener = alarmNotityListener;
	}

	public void setRecorderListener(RecorderListener recorderListener) {
		this.recorderListener = recorderListener;
		wvrDeviceManager.setRecorderListener(recorderListener);
	}

	/**
	 * The switch, setting and message listeners in this group are held only by wvrDeviceManager;
	 * this class never calls them.
	 */
	public void setSwitchListener(SwitchListener listener) {
		wvrDeviceManager.setSwitchListener(listener);
	}

	public void setApListener(ApListener apListener) {
		this.apListener = apListener;
	}

	public void setDdnsListener(DdnsListener ddnsListener) {
		this.ddnsListener = ddnsListener;
	}

	public void setAliasListener(AliasListener aliasListener) {
		this.aliasListener = aliasListener;
	}

	public void setSmartAlarmSetListener(
			SmartAlarmSetListener smartAlarmSetListener) {
		this.smartAlarmSetListener = smartAlarmSetListener;
		wvrDeviceManager
				.setSmartAlarmSetListener(smartAlarmSetListener);
	}

	public void setWvrDevicePlayListener(WvrDevicePlayListener listener) {
		this.wvrDevicePlayListener = listener;
		wvrDeviceManager.setWvrDevicePlayListener(listener);
	}

	public void setWvrDeviceSettingListener(WvrDeviceSettingListener listener) {
		wvrDeviceManager.setDeviceSettingListener(listener);
	}

	public void setWvrMessageListener(WvrMessageListener listener) {
		wvrDeviceManager.setWvrMessageListener(listener);
	}

	/**
	 * Frames requested by an alarm are saved and linked to a message; all other frames only
	 * refresh the device preview. BitmapFactory returns null for data it cannot decode, and that
	 * null is passed on unchanged.
	 */
	public void CallBack_SnapShot(long UserID, byte[] buff, int len) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(buff, 0, len);
		// The flag is cleared before the lock is taken, so one flagged callback consumes at most
		// one queued ID even when several alarms queued IDs in the meantime.
		if (isSnapShot) {
			isSnapShot = false;
			synchronized (snapQueue) {
				// With an empty queue a flagged frame is dropped entirely: no preview update and
				// no listener call.
				if (!snapQueue.isEmpty()) {
					setDeviceBitmap(UserID, bitmap);
					saveSnapShot(bitmap, UserID);
					if (deviceStatusListener != null)
						deviceStatusListener.receiveDeviceImage(UserID, bitmap,
								0);
					if (deviceMessageListener != null)
						deviceMessageListener.receiveDeviceImage(UserID,
								bitmap, 0);
					// Only alarm snapshots reach the alarm notification listener.
					if (alarmNotityListener != null) {
						alarmNotityListener.callBack_SnapShot(bitmap);
					}
				}
			}
		} else {
			setDeviceBitmap(UserID, bitmap);
			if (deviceStatusListener != null)
				deviceStatusListener.receiveDeviceImage(UserID, bitmap, 0);
			if (deviceMessageListener != null)
				deviceMessageListener.receiveDeviceImage(UserID, bitmap, 0);
		}
	}

	/**
	 * Routes a parameter reply by its command code to the matching listener. Unknown codes and
	 * codes whose listener is null are dropped without error.
	 */
	public void CallBack_GetParam(long UserID, long nType, String Param) {
		switch ((int) nType) {
		case 8211:
			if (wifiListener != null) {
				wifiListener.WifiGetParamsResult(UserID, Param);
			}
			break;
		case 8199:
			if (ftpListener != null)
				ftpListener.FtpGetParamsResult(UserID, Param);
			break;
		case 8197:
			if (ddnsListener != null)
				ddnsListener.ddnsGetParamsResult(UserID, Param);
			break;
		case 8216:
			if (alarmListener != null)
				alarmListener.alarmGetParamsResult(UserID, Param);
			break;
		case 8201:
			if (mailListener != null)
				mailListener.mailGetParamsResult(UserID, Param);
			break;
		case 8214:
			if (dateListener != null)
				dateListener.dateGetParamsResult(UserID, Param);
			break;
		case 8193:
			if (userListener != null)
				userListener.networkGetParamsResult(UserID, Param);
			break;
		case 8195:
			// The device's stored system user is updated before the listener sees the reply, so
			// the listener can already read the new values from the device.
			setDeviceSystemUser(UserID, Param);
			if (userListener != null)
				userListener.userGetParamsResult(UserID, Param);
			break;
		case 8212:
			if (wifiListener != null)
				wifiListener.WifiScanResult(UserID, Param);
			break;
		case 8225:
			if (sdCardListener != null) {
				sdCardListener.sdCardGetParamsResult(UserID, Param);
			}
			break;

		case 9985:
			if (aliasListener != null) {
				aliasListener.aliasGetParamsResult(UserID, Param);
			}
			break;

		case 9987:
			if (apListener != null) {
				apListener.apGetParamsResult(UserID, Param);
			}
			break;
		// This reply goes to both the smart alarm settings listener and the playback listener, and
		// is also parsed for the arming state of the device.
		case 10003:
			if (smartAlarmSetListener != null) {
				smartAlarmSetListener.smartAlarmCodeGetParamsResult(UserID,
						Param);
			}
			if(playListener != null){
				playListener.smartAlarmCodeGetParamsResult(UserID, Param);
			}
			setDeviceProtectionStatus(UserID, Param);
			break;
		case 8229:
			if (playListener != null) {
				playListener.cameraGetParamsResult(UserID, Param);
			}
			break;
		}
	}

	/**
	 * nType is passed on unchanged, so a listener that receives two codes (8197 and 8210 for wifi,
	 * 8226 and 8228 for the SD card) can tell which request finished.
	 */
	public void CallBack_SetParam(long UserID, long nType, int Param) {
		switch ((int) nType) {
		case 8198:
			if (ftpListener != null)
				ftpListener.setFtpParamsResult(UserID, nType, Param);
			break;
		case 8196:
			if(ddnsListener != null)
				ddnsListener.setDdnsParamsResult(UserID, nType, Param);
			break;
		case 8215:
			if (alarmListener != null)
				alarmListener.setAlarmParamsResult(UserID, nType, Param);
			break;
		case 8200:
			if (mailListener != null)
				mailListener.setMailParamsResult(UserID, nType, Param);
			break;
		case 8213:
			if (dateListener != null) {
				dateListener.setDateParamsResult(UserID, nType, Param);
			}
			break;
		case 8192:
			if (userListener != null)
				userListener.networkSetParamsResult(UserID, nType, Param);
			break;
		case 8194:
			if (userListener != null)
				userListener.userSetParamsResult(UserID, nType, Param);
			break;
		case 8197:
			if (wifiListener != null)
				wifiListener.setWifiParamsResult(UserID, nType, Param);
			break;
		case 8210:
			if (wifiListener != null)
				wifiListener.setWifiParamsResult(UserID, nType, Param);
			break;
		case 8226:
			if (sdCardListener != null) {
				sdCardListener.setsdCardParamsResult(UserID, nType, Param);
			}
			break;
		case 8228:
			if (sdCardListener != null) {
				sdCardListener.setsdCardParamsResult(UserID, nType, Param);
			}
			break;
		case 9986:
			if (aliasListener != null) {
				aliasListener.setAliasParamsResult(UserID, nType, Param);
			}
			break;
		case 10005:
			if (smartAlarmSetListener != null) {
				smartAlarmSetListener.setSmartAlarmCodeParamsResult(UserID,
						nType, Param);
			}
			break;

		case 9988:
			if (apListener != null) {
				apListener.setApParamsResult(UserID, nType, Param);
			}
			break;
		}
	}

	/**
	 * The event code is stored as the device status first, so listeners that read the device list
	 * see the new state; the trailing 0 is passed to both listeners unchanged.
	 */
	public void CallBack_Event(long UserID, long nType) {
		int type = (int) nType;
		setDeviceStatus(UserID, type);
		if (deviceStatusListener != null)
			deviceStatusListener.receiveDeviceStatus(UserID, type, 0);
		if (deviceMessageListener != null)
			deviceMessageListener.receiveDeviceStatus(UserID, type, 0);
	}

	public void VideoData(long nUserID, byte[] video, int h264Data, int len,
			int width, int height, int timestamp) {
	}

	/**
	 * The same PCM buffer reaches both playback and recording when both listeners are set.
	 */
	public void callBackAudioData(long nUserID, byte[] pcm, int size) {
		if (playListener != null)
			playListener.callBackAudioData(nUserID, pcm, size);
		if (recorderListener != null)
			recorderListener.callBackAudioData(nUserID, pcm, size);
	}

	public void CallBack_RecordFileList(long nUserID, int year, String month,
			String day, int index) {
		if (messageListener != null)
			messageListener.recordFileList(nUserID, year, month, day, index);
	}

	public void CallBack_RecordPicture(long UserID, byte[] buff, int len) {

	}

	public void CallBack_RecordFileListV2(long UserID, String szJson) {

	}

	void CallBack_RGB(long lUserid, byte[] pbRgbBuf, int nSize,
			int lFinishFlag, int dwUser) {
	}

	public void CallBack_P2PMode(long UserID, int nMode) {

	}

	public void CallBack_TfPicture(long UserID, byte[] buff, int len) {
		System.out.println("---CallBack_TfPicture len ==" + len);

	}

	public void CallBack_RecordPlayPos(long userid, int timestamp) {
		if (recorderListener != null)
			recorderListener.callBack_RecordPlayPos(userid, timestamp);
	}

	/**
	 * Passing -1 as the device type makes alarmMessage use getDevice(long), which never matches
	 * type 1 devices.
	 */
	public void CallBack_AlarmMessage(long UserID, int alarmtype) {
		alarmMessage(UserID, alarmtype, -1);
	}

	/**
	 * Forwarded only when a playback listener is registered; otherwise the frame is dropped.
	 */
	public void CallBack_VideoData(long userid, byte[] h264, int len, int time) {
		if (playListener != null)
			playListener.callBackVideoData(userid, h264, len, time);
	}

	/**
	 * Alarms whose type has no text in notifyMessage, or whose device is not found, are ignored
	 * without saving anything. The early return for doorbells leaves the synchronized block
	 * normally, so the lock is always released.
	 */
	public void alarmMessage(long userid, int alarmtype, int devicType) {
		synchronized (alarmLock) {
			System.out.println("报警类型==" + alarmtype);
			String message = notifyMessage(alarmtype);
			if (!TextUtils.isEmpty(message)) {

				Device device = null;
				// devicType 1 looks only among type 1 devices; any other value, including -1,
				// looks among all the rest.
				if (devicType == 1) {
					device = getDevice(userid, devicType);
				} else {
					device = getDevice(userid);
				}

				if (device != null) {
					// 门铃报警界面已弹出时忽略门铃的后续报警
					if (device.getDeviceModel().getDeviceType() == 4
							&& (alarmtype == 32 || alarmtype == 41)) {
						if (doorBellAlarmMap.containsKey(device.getDeviceModel().getDevID())) {
							if (doorBellAlarmMap
									.get(device.getDeviceModel().getDevID())) {
								return;
							}
						}
					}
					MessageModel messageModel = new MessageModel();
					messageModel.setAlarmType(alarmtype);
					messageModel.setDid(device.getDeviceModel().getDevID());
					messageModel.setMessage(message);
					messageModel.setTime(System.currentTimeMillis());
					messageModel.setPath("");
					messageModel.setDeviceName(device.getDeviceModel()
							.getDevName());
					messageModel.setMsgType(3);
					// The returned ID ties the message to the snapshot taken later, whose path
					// replaces the empty one set above.
					int id = messageDao.saveMessage(messageModel);

					if (device.getDeviceModel().getDeviceType() == 3) {
						// 0x3F to 0x60 exclusive is 64 to 95, the codes whose text notifyMessage
						// builds from labels. While such a device is playing, the player shows the
						// alarm instead of the notification, but the message is still saved.
						if (alarmtype > 0x3F && alarmtype < 0x60) {
							if (device.isPlaying()) {
								// 正在播放时交由播放界面提示智能报警
								if (playListener != null) {
									playListener.smartAlarmNotify(userid,
											message);
								}
							} else {
								showNotification(message, device, alarmtype);
							}
						} else {
							showNotification(message, device, alarmtype);
						}
						// what is 0 and both arg1 and arg2 carry the message ID; the snapshot is
						// requested 10 * 1000 = 10000 ms later, whether or not a notification was
						// shown.
						Message msg = snapShotHandler.obtainMessage(0, id, id,
								device);
						snapShotHandler.sendMessageDelayed(msg, 10 * 1000l);
					} else if (device.getDeviceModel().getDeviceType() == 1) {
						if (alarmtype > 0x3F && alarmtype < 0x60) {
							showNotification(message, device, alarmtype);
						} else {
							showNotification(message, device, alarmtype);
						}
					} else {
						// All other types queue the message ID and request the snapshot at once,
						// before the notification is shown.
						snapQueue.add(id);
						isSnapShot = true;
						device.getsnapShot();
						showNotification(message, device, alarmtype);
					}
				}
			}
		}
	}

	/**
	 * Returns null for any code not listed, for example 34 or 96, and alarmMessage then ignores
	 * the alarm. Codes 64 to 67 join the remote-control label, the alarm word and a specific event
	 * label.
	 */
	public String notifyMessage(int alarm_state) {
		String message = null;
		switch (alarm_state) {
		case 32:
			message = context.getResources().getString(R.string.alerm_motion_alarm);
			break;
		case 33:
			message = context.getResources().getString(R.string.alerm_gpio_alarm);
			break;
		case 40:
			message = context.getResources().getString(R.string.alerm_bellife_alarm);
			break;
		case 41:
			message = context.getResources().getString(R.string.doorbell_alarm);
			break;
		case 36:
			message = context.getResources().getString(R.string.alerm_audio_alarm);
			break;
		case 37:
			message = context.getResources().getString(R.string.alerm_ir_alarm);
			break;
		case 38:
			message = context.getResources().getString(R.string.alerm_door_alarm);
			break;
		case 39:
			message = context.getResources().getString(R.string.alerm_smoke_alarm);
			break;
		case 64:
			message = context.getResources().getString(R.string.remote_control_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.smart_protection_lable);
			break;
		case 65:
			message = context.getResources().getString(R.string.remote_control_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.smart_removal_lable);
			break;
		case 66:
			message = context.getResources().getString(R.string.remote_control_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.doorbell_lable);
			break;
		case 67:
			message = context.getResources().getString(R.string.remote_control_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.smart_emergency_call_lable);
			break;
		case 68:
			// From 68 on, each group of four codes shares one place label, with an index label and
			// "1" to "4" appended. For 73: 73 - 68 = 5, 5 / 4 = 1 gives the second group (hall),
			// and 5 % 4 = 1 gives index "2".
			message = context.getResources().getString(R.string.doorbell_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"1";
			break;
		case 69:
			message = context.getResources().getString(R.string.doorbell_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"2";
			break;
		case 70:
			message = context.getResources().getString(R.string.doorbell_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"3";
			break;
		case 71:
			message = context.getResources().getString(R.string.doorbell_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"4";
			break;
		case 72:
			message = context.getResources().getString(R.string.hall_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"1";
			break;
		case 73:
			message = context.getResources().getString(R.string.hall_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"2";
			break;
		case 74:
			message = context.getResources().getString(R.string.hall_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"3";
			break;
		case 75:
			message = context.getResources().getString(R.string.hall_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"4";
			break;
		case 76:
			message = context.getResources().getString(R.string.window_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"1";
			break;
		case 77:
			message = context.getResources().getString(R.string.window_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"2";
			break;
		case 78:
			message = context.getResources().getString(R.string.window_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"3";
			break;
		case 79:
			message = context.getResources().getString(R.string.window_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"4";
			break;
		case 80:
			message = context.getResources().getString(R.string.balcony_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"1";
			break;
		case 81:
			message = context.getResources().getString(R.string.balcony_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"2";
			break;
		case 82:
			message = context.getResources().getString(R.string.balcony_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"3";
			break;
		case 83:
			message = context.getResources().getString(R.string.balcony_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"4";
			break;
		case 84:
			message = context.getResources().getString(R.string.bedroom_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"1";
			break;
		case 85:
			message = context.getResources().getString(R.string.bedroom_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"2";
			break;
		case 86:
			message = context.getResources().getString(R.string.bedroom_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"3";
			break;
		case 87:
			message = context.getResources().getString(R.string.bedroom_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"4";
			break;
		case 88:
			message = context.getResources().getString(R.string.courtyard_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"1";
			break;
		case 89:
			message = context.getResources().getString(R.string.courtyard_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"2";
			break;
		case 90:
			message = context.getResources().getString(R.string.courtyard_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"3";
			break;
		case 91:
			message = context.getResources().getString(R.string.courtyard_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"4";
			break;

		case 92:
			message = context.getResources().getString(R.string.other_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"1";
			break;
		case 93:
			message = context.getResources().getString(R.string.other_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"2";
			break;
		case 94:
			message = context.getResources().getString(R.string.other_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"3";
			break;
		case 95:
			message = context.getResources().getString(R.string.other_lable)+context.getResources().getString(R.string.main_alarm)+context.getResources().getString(R.string.index_lable)+"4";
			break;
		}
		return message;
	}

	@SuppressWarnings({ "deprecation" })
	public void showNotification(String message, Device device, int alarmtype) {
		// MODE_MULTI_PROCESS reloads the preferences on each call, so setting changes saved by
		// another process are seen here.
		SharedPreferences mSetting = context.getSharedPreferences(
				"AlarmBellSet", Context.MODE_MULTI_PROCESS);
		String curTime = format.format(new Date());
		String title = context.getResources().getString(R.string.app_name);
		String titlePrompt = title + " " + message;
		Intent dialog = new Intent(context, AlarmNotifytionActivity.class);
		// Type 4 devices switch to the doorbell activity only for alarm types 32 and 41; their
		// other alarms keep the default activity set when the Intent was built.
		if(device.getDeviceModel().getDeviceType() == 4){
			if(alarmtype == 32 || alarmtype == 41){
				// Set before anything is shown, so a repeat doorbell alarm that arrives while this
				// one is on screen is dropped by alarmMessage.
				doorBellAlarmMap.put(device.getDeviceModel().getDevID(), true);
				dialog.setClass(context, DoorbellNotifytionActivity1.class);
			}
		}else{
			dialog.setClass(context, AlarmNotifytionActivity.class);
		}
		dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		dialog.putExtra("did", device.getDeviceModel().getDevID());
		dialog.putExtra("time", curTime);
		dialog.putExtra("message", message);
		final Notification notify = new Notification(R.drawable.app,
				titlePrompt, System.currentTimeMillis());
		// The ongoing flag is kept and the auto-cancel flag is added on top of it, so tapping the
		// notification dismisses it.
		notify.flags = Notification.FLAG_ONGOING_EVENT;
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		// The request code is constant and FLAG_UPDATE_CURRENT is set, so each alarm reuses one
		// PendingIntent and replaces its did, time and message extras with the newest ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				R.drawable.app, dialog, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_layout);
		notify.contentIntent = contentIntent;
		notify.contentView = contentView;
		notify.contentView.setTextViewText(R.id.no_title, title);
		notify.contentView.setTextViewText(R.id.no_content, message);
		notify.contentView.setTextViewText(R.id.no_time, curTime);
		notify.contentView.setImageViewResource(R.id.no_img, R.drawable.app);

		// Each setting defaults to on when the user has never saved it.
		boolean sound_on_off = mSetting
				.getBoolean("alarm_bell_on_off", true);
		boolean vibration_on_off = mSetting
				.getBoolean("alarm_vibration_on_off", true);
		boolean dialog_on_off = mSetting
				.getBoolean("alarm_dialog_on_off", true);
		int resid = mSetting.getInt("alarm_bell",
				R.raw.sms_received3);
		// Length in seconds that sound or vibration may run; the default of 30 schedules the
		// cancel 30000 ms later.
		int len = mSetting.getInt("alarm_bell_len", 30);
		if (sound_on_off) {
			notify.sound = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + resid);
		}
		if (vibration_on_off) {
			// Android reads the array as alternating wait and vibrate times, so 30 entries of 1000
			// ms give 15 one-second pulses over 30 seconds.
			long vibreate[] = new long[30];
			Arrays.fill(vibreate, 1000);
			notify.vibrate = vibreate;
		}

		// An earlier alarm's pending cancel would remove this one under the shared ID.
		pauseHandler.removeMessages(0);
		// FLAG_INSISTENT repeats the sound and vibration until the notification is cancelled,
		// which is why the timed cancel is scheduled only when one of them is on.
		if (sound_on_off || vibration_on_off) {
			notify.flags |= Notification.FLAG_INSISTENT;
			pauseHandler.sendEmptyMessageDelayed(0, len * 1000);
		}
		// Cancelling first removes the previous alarm under the shared ID, so the new one is
		// posted fresh rather than updating the old notification in place.
		mCustomMgr.cancel(0x05EA);
		mCustomMgr.notify(0x05EA, notify);
		// Starting an activity from a non-activity Context needs FLAG_ACTIVITY_NEW_TASK, which was
		// added to this Intent above.
		if (dialog_on_off) {
			context.startActivity(dialog);
		}
	}
}
