/*
 * Checks the manager's device list against the stores behind it: the DeviceDao and MessageDao
 * tables, the handles held by the DeviceSDK and WvrDeviceSDK libraries, and the listener log. Each
 * test adds devices through addCamera, acts through the manager, and then reads back each store,
 * because a change that reaches only one of them would pass a check of the list alone.
 */
package hsl.p2pipcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import hsl.p2pipcam.bean.DeviceModel;
import hsl.p2pipcam.bean.MessageModel;
import hsl.p2pipcam.manager.Device;
import hsl.p2pipcam.manager.DeviceSDK;
import hsl.p2pipcam.manager.MountDevice;
import hsl.p2pipcam.manager.WvrDeviceSDK;
import hsl.p2pipcam.manager.listener.DeviceMessageListener;
import hsl.p2pipcam.manager.listener.DeviceStatusListener;
import hsl.p2pipcam.store.DeviceDao;
import hsl.p2pipcam.store.MessageDao;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CameraListTest extends AppTest {
	/**
	 * Stores a message for did with only its path set and returns the id the DAO assigns, which
	 * setPicturePaht takes later.
	 */
	private int saveMessage(String did, String path) {
		MessageModel message = new MessageModel();
		message.setDid(did);
		message.setPath(path);
		return MessageDao.getInstance(app).saveMessage(message);
	}

	@Test
	public void saveDeviceStoresCreatesAndListsIt() {
		manager.setDeviceStatusListener(listener(DeviceStatusListener.class));
		manager.setDeviceMessageListener(listener(DeviceMessageListener.class));

		Device device = addCamera("CAM-1", 0);

		assertEquals("CAM-1", DeviceDao.getInstance(app).queryDevices().get(0).getDevID());
		assertEquals("CAM-1", DeviceSDK.library.devices.get(device.getUserid()));
		assertEquals(Arrays.asList(device), manager.getDeviceList());
		// Adding a device logs the whole list once, then a change notice, in that order.
		assertEquals(Arrays.asList("loadListData " + manager.getDeviceList(), "notifyChangeData"), log);
	}

	@Test
	public void updateDeviceIsStoredForTheNextStart() {
		Device device = addCamera("CAM-1", 0);
		device.getDeviceModel().setDevName("Garden");

		manager.updateDevice(device);
		// The new name must still be there after initialize runs again, as it would on the next
		// start.
		manager.initialize();

		assertEquals("Garden", manager.getDevice("CAM-1").getDeviceModel().getDevName());
	}

	@Test
	public void newCredentialsAreKeptAndReported() {
		manager.setDeviceStatusListener(listener(DeviceStatusListener.class));
		Device device = addCamera("CAM-1", 0);

		manager.updateDeviceUserNameAndPasswd(device, "bob", "secret");

		assertEquals("bob", device.getDeviceModel().getUser());
		DeviceModel stored = DeviceDao.getInstance(app).queryDevices().get(0);
		assertEquals("bob secret", stored.getUser() + " " + stored.getPwd());
		// The last log entry reports the new user and password against the device's handle.
		assertEquals("updateDeviceUsernameAndPwd " + device.getUserid() + " bob secret",
				log.get(log.size() - 1));
	}

	@Test
	public void deleteDeviceRemovesItAndItsMessagesOnlyTearingDownType0() {
		Device camera = addCamera("CAM-1", 0);
		Device smart = addCamera("CAM-3", 3);
		saveMessage("CAM-1", "");
		saveMessage("CAM-3", "");

		// Deleting the type-0 camera removes it from the list, from the DAO and from its messages,
		// and destroys its SDK handle. Deleting the type-3 device below clears the same stores but
		// leaves its handle live in the library.
		manager.deleteDevice(camera);

		assertNull(manager.getDevice("CAM-1"));
		assertFalse(DeviceSDK.library.devices.containsKey(camera.getUserid()));
		assertEquals(1, DeviceDao.getInstance(app).queryDevices().size());
		assertTrue(messages("CAM-1").isEmpty());
		assertEquals(1, messages("CAM-3").size());

		manager.deleteDevice(smart);

		assertTrue(manager.getDeviceList().isEmpty());
		assertTrue(DeviceSDK.library.devices.containsKey(smart.getUserid()));
		assertTrue(DeviceDao.getInstance(app).queryDevices().isEmpty());
		assertTrue(messages("CAM-3").isEmpty());
	}

	@Test
	public void lanSearchReachesTheSdk() {
		// The library counts a search only after initSearchDevice, so a count of 1 also shows that
		// the init ran, and the handler is passed on as the search callback.
		Handler handler = new Handler();

		manager.initSearchDevice(handler);
		manager.searchDevice();

		assertSame(handler, DeviceSDK.searchCallback);
		assertEquals(1, DeviceSDK.searches);
		manager.unInitSearchDevice();
		assertFalse(DeviceSDK.searchReady);
	}

	@Test
	public void refreshReopensEachCamera() {
		long camera = addCamera("CAM-1", 0).getUserid();
		long recorder = addCamera("WVR-1", 1).getUserid();
		DeviceSDK.library.requests.clear();
		WvrDeviceSDK.library.requests.clear();

		// Each device is closed and then opened again through the library of its own type, with no
		// destroy in between.
		manager.refreshDeviceList();

		assertEquals(Arrays.asList(camera + " close", camera + " open"), DeviceSDK.library.requests);
		assertEquals(Arrays.asList(recorder + " close", recorder + " open"),
				WvrDeviceSDK.library.requests);
	}

	@Test
	public void teardownDestroysCamerasMountedCamerasAndSdks() {
		addCamera("CAM-1", 0);
		Device recorder = addCamera("WVR-1", 1);
		recorder.getWvrMountDeviceMap().put(1, new MountDevice(recorder.getUserid(), 1));

		// destory must remove every handle from both libraries, including the recorder's with a
		// mounted camera in its map, uninitialize both libraries and empty the device list.
		manager.destory();

		assertTrue(DeviceSDK.library.devices.isEmpty());
		assertTrue(WvrDeviceSDK.library.devices.isEmpty());
		assertFalse(DeviceSDK.library.initialized || WvrDeviceSDK.library.initialized);
		assertTrue(manager.getDeviceList().isEmpty());
	}

	@Test
	public void messageStoreRules() {
		MessageDao dao = MessageDao.getInstance(app);
		int first = saveMessage("CAM-1", "");
		int second = saveMessage("CAM-1", "");
		saveMessage("CAM-1", null);
		saveMessage("CAM-2", "/other.jpg");

		// Paths are set in the reverse order of saving, yet the rows come back as /a.jpg, /b.jpg
		// and then the row with no path. getPictureCount counts the two CAM-1 rows that now have a
		// path, and it gives 0 for a did with no rows.
		dao.setPicturePaht(second, "/b.jpg");
		dao.setPicturePaht(first, "/a.jpg");

		List<String> rows = messages("CAM-1");
		assertEquals(Arrays.asList("0|null|/a.jpg", "0|null|/b.jpg", "0|null|null"), rows);
		assertEquals(2, dao.getPictureCount("CAM-1"));
		assertEquals(0, dao.getPictureCount("CAM-9"));
	}
}
