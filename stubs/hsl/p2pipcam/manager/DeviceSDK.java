/*
 * Every operation on a handle goes through Library.send, so opens, closes, parameter requests,
 * snapshots and destroys all land in one ordered list, and each returns 0 once the handle is
 * destroyed.
 */
package hsl.p2pipcam.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the camera vendor's native P2P library, a device that is not rebuilt here. It hands
 * out handles from a counter, keeps what a device would know (its callback, the handles that are
 * created and not destroyed, the requests sent to each) and returns success. It never calls back
 * on its own: tests play the library's part by calling DeviceManager's CallBack_ methods.
 */
public class DeviceSDK {
	/** What one native library keeps. WvrDeviceSDK has one too, with handles in another range. */
	public static class Library {
		public boolean initialized;
		public Object callback;
		/** Handles created and not destroyed, to what each was created for. */
		public final Map<Long, String> devices = new HashMap<Long, String>();
		/** Every request sent to a live handle, in order, as "handle request". */
		public final List<String> requests = new ArrayList<String>();
		private long nextHandle;

		Library(long firstHandle) {
			nextHandle = firstHandle;
		}

		synchronized long create(String what) {
			long handle = nextHandle++;
			devices.put(handle, what);
			return handle;
		}

		/** A request to a handle that is not live fails with 0, as on a device. */
		synchronized int send(long handle, String request) {
			if (!devices.containsKey(handle)) {
				return 0;
			}
			requests.add(handle + " " + request);
			return 1;
		}

		synchronized int destroy(long handle) {
			int result = send(handle, "destroy");
			devices.remove(handle);
			return result;
		}
	}

	public static final Library library = new Library(1);
	public static Object searchCallback;
	public static boolean searchReady;
	public static int searches;

	public static int initialize(String initString) {
		library.initialized = true;
		return 1;
	}

	public static void setCallback(Object callback) {
		library.callback = callback;
	}

	public static int networkDetect() {
		return 1;
	}

	public static int unInitialize() {
		library.initialized = false;
		return 1;
	}

	public static int initSearchDevice() {
		searchReady = true;
		return 1;
	}

	public static void setSearchCallback(Object handler) {
		searchCallback = handler;
	}

	public static int searchDevice() {
		if (!searchReady) {
			return 0;
		}
		searches++;
		return 1;
	}

	public static int unInitSearchDevice() {
		searchReady = false;
		return 1;
	}

	public static long createDevice(String did, String user, String pwd) {
		return library.create(did);
	}

	public static int openDevice(long userid) {
		return library.send(userid, "open");
	}

	public static int closeDevice(long userid) {
		return library.send(userid, "close");
	}

	public static int destoryDevice(long userid) {
		return library.destroy(userid);
	}

	public static int getDeviceParam(long userid, int type) {
		return library.send(userid, "param " + type);
	}

	public static int getSnapShot(long userid) {
		return library.send(userid, "snapshot");
	}
}
