/*
 * Tests add cameras through the same manager the app built, drive its SDK callbacks, and check the
 * results directly in the database, in the libraries' request logs or in calls recorded by proxy
 * listeners. After each test, resetStatics drops the singletons, the doorbell flags and the
 * libraries' state, so the next test gets new instances built on a new database.
 */
package hsl.p2pipcam;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;

import hsl.p2pipcam.bean.DeviceModel;
import hsl.p2pipcam.manager.Device;
import hsl.p2pipcam.manager.DeviceManager;
import hsl.p2pipcam.manager.DeviceSDK;
import hsl.p2pipcam.manager.WvrDeviceSDK;
import hsl.p2pipcam.store.DatabaseHelper;
import hsl.p2pipcam.store.DeviceDao;
import hsl.p2pipcam.store.MessageDao;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test runs on the manager that the manifest's Application started. Robolectric keeps static
 * fields between tests, so the singletons and the stand-in SDKs' state are reset after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Returns the instance that P2PCamApplication.onCreate already created and initialized for
	 * this test's Application.
	 */
	protected final DeviceManager manager = DeviceManager.getDeviceManager(app);
	/** Calls that the listeners made by listener() got, as "method arg arg ...". */
	protected final List<String> log = new ArrayList<String>();

	@After
	public void resetStatics() throws Exception {
		// Closed before the reference is dropped, so no open connection is carried into the next
		// test.
		DatabaseHelper.getInstance(app).close();
		// Each of these classes keeps its singleton in a private static field named instance;
		// setting it to null makes the next getInstance build a new one.
		for (Class<?> c : new Class<?>[] { DeviceManager.class, DeviceDao.class, MessageDao.class,
				DatabaseHelper.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Otherwise a doorbell screen left open in one test would keep dropping that did's
		// repeated alarms in the next.
		DeviceManager.doorBellAlarmMap.clear();
		DeviceSDK.searchCallback = null;
		DeviceSDK.searchReady = false;
		DeviceSDK.searches = 0;
		// Both SDKs expose the same Library type, so one loop clears their device lists and logged
		// requests.
		for (DeviceSDK.Library library : new DeviceSDK.Library[] { DeviceSDK.library,
				WvrDeviceSDK.library }) {
			library.devices.clear();
			library.requests.clear();
		}
	}

	protected static DeviceModel model(String did, int type) {
		DeviceModel model = new DeviceModel();
		model.setDevID(did);
		model.setDevName("name " + did);
		model.setDeviceType(type);
		model.setUser("admin");
		model.setPwd("");
		return model;
	}

	protected static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 4x4 bitmap is enough for the snapshot callbacks to decode and for the saved file to
		// decode again.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	protected Device addCamera(String did, int type) {
		// Saves through the manager rather than DeviceDao, so the Device returned is the one the
		// manager tracks, with its SDK handle.
		manager.saveDevice(model(did, type));
		return manager.getDevice(did);
	}

	@SuppressWarnings("unchecked")
	protected <T> T listener(Class<T> type) {
		// Example: callBackAudioData(7, a 320-byte pcm buffer, 320) is logged as
		// "callBackAudioData 7 320 320". Every call returns null, which suits these void methods;
		// a method with a primitive return type would fail on unboxing.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					StringBuilder call = new StringBuilder(method.getName());
					for (Object arg : args == null ? new Object[0] : args) {
						call.append(' ').append(arg instanceof byte[] ? ((byte[]) arg).length : arg);
					}
					log.add(call.toString());
					return null;
				});
	}

	/** The camera's stored messages, as "alarm type|message|path". */
	protected List<String> messages(String did) {
		List<String> rows = new ArrayList<String>();
		// Reads the table directly, ordered by the AUTOINCREMENT id, so rows come back in saving
		// order; a NULL path appears as "null".
		try (Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
				"SELECT alarm_type, message, path FROM message WHERE did = ? ORDER BY id",
				new String[] { did })) {
			while (c.moveToNext()) {
				rows.add(c.getInt(0) + "|" + c.getString(1) + "|" + c.getString(2));
			}
		}
		return rows;
	}
}
