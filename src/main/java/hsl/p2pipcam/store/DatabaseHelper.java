/*
 * Creates the device and message tables together on the first open. Message rows refer to a device
 * only through the did text, with no foreign key, so deleting a device leaves its messages unless
 * MessageDao.deleteDeviceMessage is also called. getInstance is synchronized so that two threads
 * cannot build two helpers.
 */
package hsl.p2pipcam.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The one database that DeviceDao and MessageDao share. */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		// Version 1 of the file; onCreate runs only when the database file does not exist yet.
		super(context, "p2pipcam.db", null, 1);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the process-wide singleton never holds on to an
			// Activity passed in by a caller.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device (did TEXT PRIMARY KEY, name TEXT, type INTEGER,"
				+ " user TEXT, pwd TEXT)");
		db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT,"
				+ " alarm_type INTEGER, message TEXT, time INTEGER, path TEXT,"
				+ " device_name TEXT, msg_type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
