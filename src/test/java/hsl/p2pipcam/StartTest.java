/*
 * Checks a cold start: with one camera saved in DeviceDao before app.onCreate, the start must
 * initialize both native libraries, register the manager as DeviceSDK's callback and a
 * WvrDeviceManager as WvrDeviceSDK's, and list the stored camera with a handle created for its id.
 */
package hsl.p2pipcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hsl.p2pipcam.manager.Device;
import hsl.p2pipcam.manager.DeviceSDK;
import hsl.p2pipcam.manager.WvrDeviceManager;
import hsl.p2pipcam.manager.WvrDeviceSDK;
import hsl.p2pipcam.store.DeviceDao;

import java.util.List;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void startListsStoredCameraWithSdkHandle() {
		assertTrue(app instanceof P2PCamApplication);
		DeviceDao.getInstance(app).saveDevice(model("CAM-1", 0));

		app.onCreate();

		List<Device> devices = manager.getDeviceList();
		assertEquals(1, devices.size());
		assertEquals("CAM-1", DeviceSDK.library.devices.get(devices.get(0).getUserid()));
		assertTrue(DeviceSDK.library.initialized && WvrDeviceSDK.library.initialized);
		assertSame(manager, DeviceSDK.library.callback);
		assertTrue(WvrDeviceSDK.library.callback instanceof WvrDeviceManager);
	}
}
