/*
 * Maps the device table to DeviceModel objects through the shared helper. queryDevices returns the
 * models in the order they were first saved; save, update and delete all address a row by did, the
 * primary key.
 */
package hsl.p2pipcam.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import hsl.p2pipcam.bean.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao {
	private static DeviceDao instance;
	private final DatabaseHelper helper;

	private DeviceDao(Context context) {
		helper = DatabaseHelper.getInstance(context);
	}

	public static synchronized DeviceDao getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceDao(context);
		}
		return instance;
	}

	public List<DeviceModel> queryDevices() {
		List<DeviceModel> list = new ArrayList<DeviceModel>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT did, name, type, user, pwd FROM device ORDER BY rowid", null);
		try {
			while (cursor.moveToNext()) {
				DeviceModel model = new DeviceModel();
				model.setDevID(cursor.getString(0));
				model.setDevName(cursor.getString(1));
				model.setDeviceType(cursor.getInt(2));
				model.setUser(cursor.getString(3));
				model.setPwd(cursor.getString(4));
				list.add(model);
			}
		} finally {
			// Closed in finally, so the cursor is released even if a getter throws.
			cursor.close();
		}
		return list;
	}

	public void saveDevice(DeviceModel model) {
		// A did that is already stored breaks the primary key. SQLiteDatabase.insert then returns
		// -1 without throwing, the result is ignored here, and the old row stays unchanged.
		helper.getWritableDatabase().insert("device", null, values(model));
	}

	public void updateDevice(DeviceModel model) {
		// Rewrites all five columns; an unknown did updates no row and reports nothing.
		helper.getWritableDatabase().update("device", values(model), "did = ?",
				new String[] { model.getDevID() });
	}

	public void deleteDevice(String did) {
		helper.getWritableDatabase().delete("device", "did = ?", new String[] { did });
	}

	/**
	 * One column mapping shared by insert and update; a null field is stored as NULL.
	 */
	private ContentValues values(DeviceModel model) {
		ContentValues values = new ContentValues();
		values.put("did", model.getDevID());
		values.put("name", model.getDevName());
		values.put("type", model.getDeviceType());
		values.put("user", model.getUser());
		values.put("pwd", model.getPwd());
		return values;
	}
}
