/*
 * Calls the manager's CallBack_ methods directly, as a native library would, and checks where each
 * reply lands: on the Device, in the requests that the DeviceSDK and WvrDeviceSDK libraries
 * record, and in the shared log of listener calls. Tests that add cameras first clear the log and
 * the request lists, so only the calls under test are compared.
 */
package hsl.p2pipcam;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import hsl.p2pipcam.manager.Device;
import hsl.p2pipcam.manager.DeviceSDK;
import hsl.p2pipcam.manager.WvrDeviceSDK;
import hsl.p2pipcam.manager.listener.AlarmListener;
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
import hsl.p2pipcam.manager.listener.UserListener;
import hsl.p2pipcam.manager.listener.WifiListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CallbackTest extends AppTest {
	/**
	 * Every listener type is set before each test, so a callback sent to the wrong listener, or to
	 * none, shows up as a wrong or missing log entry.
	 */
	@Before
	public void listenToEverything() {
		manager.setDeviceStatusListener(listener(DeviceStatusListener.class));
		manager.setDeviceMessageListener(listener(DeviceMessageListener.class));
		manager.setWifiListener(listener(WifiListener.class));
		manager.setFtpListener(listener(FtpListener.class));
		manager.setDdnsListener(listener(DdnsListener.class));
		manager.setAlarmListener(listener(AlarmListener.class));
		manager.setMailListener(listener(MailListener.class));
		manager.setDateListener(listener(DateListener.class));
		manager.setUserListener(listener(UserListener.class));
		manager.setSdCardListener(listener(SdCardListener.class));
		manager.setAliasListener(listener(AliasListener.class));
		manager.setApListener(listener(ApListener.class));
		manager.setSmartAlarmSetListener(listener(SmartAlarmSetListener.class));
		manager.setPlayListener(listener(PlayListener.class));
		manager.setRecorderListener(listener(RecorderListener.class));
		manager.setMessageListener(listener(MessageListener.class));
	}

	@Test
	public void onlineEventStoresStatusAndAsksForParamsByType() {
		long camera = addCamera("CAM-0", 0).getUserid();
		long smart = addCamera("CAM-3", 3).getUserid();
		Device recorder = addCamera("WVR-1", 1);
		long wvr = recorder.getUserid();
		log.clear();
		DeviceSDK.library.requests.clear();
		WvrDeviceSDK.library.requests.clear();

		// Status 100 makes each device ask for parameters by its type: type 0 asks for 8195, type
		// 3 for 10003 then 8195, and type 1 asks its own library for 8474 then 8195. Status 101
		// asks for nothing, so the camera appears only once in the request list.
		manager.CallBack_Event(camera, 100);
		manager.CallBack_Event(smart, 100);
		manager.CallBack_Event(wvr, 100);
		manager.CallBack_Event(camera, 101);

		assertEquals(101, manager.getDevice("CAM-0").getStatus());
		assertEquals(100, recorder.getStatus());
		assertEquals(asList(camera + " param 8195", smart + " param 10003", smart + " param 8195"),
				DeviceSDK.library.requests);
		assertEquals(asList(wvr + " param 8474", wvr + " param 8195"), WvrDeviceSDK.library.requests);
		// Each event is logged twice, so the three status-100 events fill entries 0 to 5 and the
		// status-101 event fills entries 6 and 7.
		assertEquals(asList("receiveDeviceStatus " + camera + " 101 0",
				"receiveDeviceStatus " + camera + " 101 0"), log.subList(6, 8));
	}

	@Test
	public void getParamRoutesEachCodeToItsListener() {
		// Handle 7 belongs to no added device. Each code must give exactly one log entry, in call
		// order, and both 10003 and 1 reach smartAlarmCodeGetParamsResult.
		for (int code : new int[] { 8211, 8199, 8197, 8216, 8201, 8214, 8193, 8212, 8225, 9985,
				9987, 8229, 10003, 1 }) {
			manager.CallBack_GetParam(7, code, "p");
		}

		assertEquals(asList("WifiGetParamsResult 7 p", "FtpGetParamsResult 7 p",
				"ddnsGetParamsResult 7 p", "alarmGetParamsResult 7 p", "mailGetParamsResult 7 p",
				"dateGetParamsResult 7 p", "networkGetParamsResult 7 p", "WifiScanResult 7 p",
				"sdCardGetParamsResult 7 p", "aliasGetParamsResult 7 p", "apGetParamsResult 7 p",
				"cameraGetParamsResult 7 p", "smartAlarmCodeGetParamsResult 7 p",
				"smartAlarmCodeGetParamsResult 7 p"), log);
	}

	@Test
	public void userAndZoneArmingRepliesAreKeptOnTheDevice() {
		Device camera = addCamera("CAM-0", 0);
		Device smart = addCamera("CAM-3", 3);
		String users = "{\"user1\":\"a\",\"pwd1\":\"\",\"user2\":\"b\",\"pwd2\":\"\","
				+ "\"user3\":\"root\",\"pwd3\":\"pw\"}";
		log.clear();

		// Device type decides what is kept. The type-0 camera takes its system user from user3 and
		// pwd3 but keeps zone arming at 0. The type-3 device keeps zone arming but not the system
		// user. Both 8195 replies still reach the user listener.
		manager.CallBack_GetParam(camera.getUserid(), 8195, users);
		manager.CallBack_GetParam(smart.getUserid(), 8195, "{\"user3\":\"x\",\"pwd3\":\"y\"}");
		manager.CallBack_GetParam(camera.getUserid(), 10003, "{\"zone_arming\":1}");
		manager.CallBack_GetParam(smart.getUserid(), 10003, "{\"zone_arming\":1}");
		// A reply that is not JSON must leave zone arming at 1 and must not report a second arming
		// of 1.
		manager.CallBack_GetParam(smart.getUserid(), 10003, "bad");

		assertEquals("root pw", camera.getSystemUser() + " " + camera.getSystemPasswd());
		assertNull(smart.getSystemUser());
		assertEquals(0, camera.getZoneArming());
		assertEquals(1, smart.getZoneArming());
		assertEquals(1, log.stream().filter(call -> call.startsWith("receiveDeviceZoneArming "
				+ smart.getUserid() + " 1")).count());
		assertEquals(2, log.stream().filter(call -> call.startsWith("userGetParamsResult")).count());
	}

	@Test
	public void setParamRoutesEachCodeToItsListener() {
		// Codes pair with names by index, and codes has one element more, so the last code, 1,
		// must log nothing. The pairs also show that 8197 and 8210 share setWifiParamsResult, as
		// 8226 and 8228 share setsdCardParamsResult.
		int[] codes = { 8198, 8196, 8215, 8200, 8213, 8192, 8194, 8197, 8210, 8226, 8228, 9986,
				10005, 9988, 1 };
		String[] names = { "setFtpParamsResult", "setDdnsParamsResult", "setAlarmParamsResult",
				"setMailParamsResult", "setDateParamsResult", "networkSetParamsResult",
				"userSetParamsResult", "setWifiParamsResult", "setWifiParamsResult",
				"setsdCardParamsResult", "setsdCardParamsResult", "setAliasParamsResult",
				"setSmartAlarmCodeParamsResult", "setApParamsResult" };
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < codes.length; i++) {
			manager.CallBack_SetParam(7, codes[i], 0);
			if (i < names.length) {
				// For example, code 8198 gives "setFtpParamsResult 7 8198 0": the handle, the code
				// and the result, all as passed in.
				expected.add(names[i] + " 7 " + codes[i] + " 0");
			}
		}

		assertEquals(expected, log);
	}

	@Test
	public void snapshotSetsTheBitmapAndTellsTheListeners() {
		Device camera = addCamera("CAM-0", 0);
		byte[] jpeg = jpeg();
		log.clear();

		// The bytes are decoded into the camera's bitmap, which is 4 pixels wide for the image
		// jpeg() builds, and both log entries carry that same Bitmap.
		manager.CallBack_SnapShot(camera.getUserid(), jpeg, jpeg.length);

		Bitmap bitmap = camera.getBitmap();
		assertEquals(4, bitmap.getWidth());
		String call = "receiveDeviceImage " + camera.getUserid() + " " + bitmap + " 0";
		assertEquals(asList(call, call), log);
	}

	@Test
	public void streamsReachTheirListeners() {
		// Audio data is expected in the log twice and the other streams once each, with every
		// argument passed on unchanged.
		manager.callBackAudioData(7, new byte[3], 3);
		manager.CallBack_VideoData(7, new byte[5], 5, 9);
		manager.CallBack_RecordFileList(7, 2026, "12", "15", 2);
		manager.CallBack_RecordPlayPos(7, 42);

		assertEquals(asList("callBackAudioData 7 3 3", "callBackAudioData 7 3 3",
				"callBackVideoData 7 5 5 9", "recordFileList 7 2026 12 15 2",
				"callBack_RecordPlayPos 7 42"), log);
	}
}
