/*
 * Follows one WVR recorder (type 1) from start to teardown by calling the WvrDeviceManager that
 * the start registered with WvrDeviceSDK, the way the library would. Status 100 asks for 8474 and
 * then 8195. The 8474 reply lists channels, and each channel gets a mount handle. An alarm is
 * stored as a message and shown as a notification without touching DeviceSDK. destory then frees
 * every handle.
 */
package hsl.p2pipcam;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import hsl.p2pipcam.manager.Device;
import hsl.p2pipcam.manager.DeviceSDK;
import hsl.p2pipcam.manager.WvrDeviceManager;
import hsl.p2pipcam.manager.WvrDeviceSDK;
import hsl.p2pipcam.manager.listener.DeviceMessageListener;
import hsl.p2pipcam.manager.listener.DeviceStatusListener;
import hsl.p2pipcam.store.DeviceDao;

import java.util.Set;

import org.junit.Test;

public class WvrTest extends AppTest {
	@Test
	public void recorderListsItsMountedCamerasAlarmsAndTearsThemDown() {
		DeviceDao.getInstance(app).saveDevice(model("WVR-1", 1));
		app.onCreate();
		// The callback is read back from the library, so the test calls the same WvrDeviceManager
		// object the library holds.
		WvrDeviceManager library = (WvrDeviceManager) WvrDeviceSDK.library.callback;
		manager.setDeviceStatusListener(listener(DeviceStatusListener.class));
		manager.setDeviceMessageListener(listener(DeviceMessageListener.class));
		Device recorder = manager.getDevice("WVR-1");
		long id = recorder.getUserid();
		WvrDeviceSDK.library.requests.clear();

		library.CallBack_Event(id, 100);

		assertEquals(100, recorder.getStatus());
		assertEquals(asList(id + " param 8474", id + " param 8195"), WvrDeviceSDK.library.requests);
		assertEquals(asList("receiveDeviceStatus " + id + " 100 0", "receiveDeviceStatus " + id
				+ " 100 0"), log);

		library.CallBack_GetParam(id, 8474, "{\"list\":[{\"channel\":1},{\"channel\":2}]}");

		assertEquals(Set.of(1, 2), recorder.getWvrMountDeviceMap().keySet());
		// One handle for the recorder plus one for each listed channel, 1 and 2, make three.
		assertEquals(3, WvrDeviceSDK.library.devices.size());

		library.CallBack_AlarmMessage(id, 33);

		assertEquals(asList("33|GPIO alarm|"), messages("WVR-1"));
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
		assertTrue(DeviceSDK.library.requests.isEmpty());

		manager.destory();

		assertTrue(WvrDeviceSDK.library.devices.isEmpty());
	}
}
