/*
 * Stores alarm messages and lets a picture be attached afterwards: saveMessage returns the new row
 * id, and setPicturePaht later writes a file path into that row. The picture count and the delete
 * both select rows by the camera's did.
 */
package hsl.p2pipcam.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import hsl.p2pipcam.bean.MessageModel;

public class MessageDao {
	private static MessageDao instance;
	private final DatabaseHelper helper;

	private MessageDao(Context context) {
		helper = DatabaseHelper.getInstance(context);
	}

	public static synchronized MessageDao getInstance(Context context) {
		if (instance == null) {
			instance = new MessageDao(context);
		}
		return instance;
	}

	/** Returns the new message's id. */
	public int saveMessage(MessageModel model) {
		ContentValues values = new ContentValues();
		values.put("did", model.getDid());
		values.put("alarm_type", model.getAlarmType());
		values.put("message", model.getMessage());
		values.put("time", model.getTime());
		values.put("path", model.getPath());
		values.put("device_name", model.getDeviceName());
		values.put("msg_type", model.getMsgType());
		// insert gives the row id as a long, or -1 on failure. The cast keeps -1, and calling
		// setPicturePaht with it then updates nothing.
		return (int) helper.getWritableDatabase().insert("message", null, values);
	}

	public void setPicturePaht(int id, String path) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		helper.getWritableDatabase().update("message", values, "id = ?",
				new String[] { String.valueOf(id) });
	}

	/** Counts the camera's messages that have a picture path. */
	public int getPictureCount(String did) {
		// A NULL path and an empty path both count as no picture. Example: three rows for a
		// camera, one saved without a file and two whose snapshots were stored, give 2.
		return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "message",
				"did = ? AND path IS NOT NULL AND path != ''", new String[] { did });
	}

	public void deleteDeviceMessage(String did) {
		// Removes every message of the did from the table; picture files already written to
		// storage are not touched.
		helper.getWritableDatabase().delete("message", "did = ?", new String[] { did });
	}
}
