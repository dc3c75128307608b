/*
 * Drives DeviceManager's alarm path through its SDK callback entry points. An alarm must store a
 * message row, post a notification, open an alarm screen and request a snapshot; a snapshot must
 * fill the row's picture path and reach an open screen. Steps that depend on time are checked by
 * advancing Robolectric's main looper, and every test starts from the empty state that
 * AppTest.resetStatics restores.
 */
package hsl.p2pipcam;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import camspot.p2pipcamovermaxx.R;

import hsl.p2pipcam.activity.AlarmNotifytionActivity;
import hsl.p2pipcam.activity.DoorbellNotifytionActivity1;
import hsl.p2pipcam.manager.Device;
import hsl.p2pipcam.manager.DeviceManager;
import hsl.p2pipcam.manager.DeviceSDK;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AlarmTest extends AppTest {
	private List<Notification> notifications() {
		// Lists every notification posted through Robolectric's NotificationManager shadow that
		// has not been cancelled yet.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	private Intent nextScreen(Class<? extends Activity> expected) {
		// Each call consumes the oldest recorded activity start. If nothing was started, the
		// result is null and the next line fails with a NullPointerException.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void cameraAlarmIsStoredNotifiedAndItsSnapshotSaved() {
		Device camera = addCamera("CAM-0", 0);
		// Alarm type 1 must leave no message row and no notification.
		manager.CallBack_AlarmMessage(camera.getUserid(), 1);
		assertTrue(messages("CAM-0").isEmpty());
		assertTrue(notifications().isEmpty());

		manager.CallBack_AlarmMessage(camera.getUserid(), 32);

		// The path part is empty because the snapshot has not arrived yet.
		assertEquals(asList("32|Motion alarm|"), messages("CAM-0"));
		// Inflates the notification's custom RemoteViews so that its text views can be read.
		View shown = notifications().get(0).contentView.apply(app, null);
		Intent intent = nextScreen(AlarmNotifytionActivity.class);
		assertEquals("IP Camera Motion alarm " + intent.getStringExtra("time"),
				text(shown, R.id.no_title) + " " + text(shown, R.id.no_content) + " "
						+ text(shown, R.id.no_time));
		assertEquals("CAM-0 Motion alarm",
				intent.getStringExtra("did") + " " + intent.getStringExtra("message"));
		// The library logs requests as "<userid> snapshot". This one must be present right after
		// the alarm, unlike the smart alarm's delayed request below.
		assertTrue(DeviceSDK.library.requests.contains(camera.getUserid() + " snapshot"));

		byte[] jpeg = jpeg();
		manager.CallBack_SnapShot(camera.getUserid(), jpeg, jpeg.length);

		// Splits "type|message|path" and takes the path, the third field.
		String path = messages("CAM-0").get(0).split("\\|")[2];
		assertTrue(path.endsWith("_CAM-0_snap_1.jpg"));
		// The saved file must decode as an image, not just exist.
		assertNotNull(BitmapFactory.decodeFile(path));
	}

	@Test
	public void smartAlarmAsksForItsSnapshotTenSecondsLater() {
		Device smart = addCamera("CAM-3", 3);

		// Alarm 73 on a type 3 camera is stored with the text "Hall alarm: zone 2".
		manager.CallBack_AlarmMessage(smart.getUserid(), 73);

		assertEquals(asList("73|Hall alarm: zone 2|"), messages("CAM-3"));
		String snapshot = smart.getUserid() + " snapshot";
		// Pins the delay to exactly 10000 ms: after 9999 ms there is no request, and one more
		// millisecond makes it appear.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(9999));
		assertFalse(DeviceSDK.library.requests.contains(snapshot));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(DeviceSDK.library.requests.contains(snapshot));
	}

	@Test
	public void doorbellScreenDropsRepeatsUntilItCloses() {
		// Trace: alarm 41 opens the doorbell screen and is stored (1 row). The 32 that follows is
		// dropped while that screen is open. After destroy resets the flag, 33 opens the ordinary
		// screen and does not set the flag again, so the next 32 is stored, giving 3 rows.
		long bell = addCamera("BELL", 4).getUserid();
		manager.CallBack_AlarmMessage(bell, 41);
		Intent intent = nextScreen(DoorbellNotifytionActivity1.class);
		manager.CallBack_AlarmMessage(bell, 32);
		assertEquals(1, messages("BELL").size());

		ActivityController<DoorbellNotifytionActivity1> screen = Robolectric
				.buildActivity(DoorbellNotifytionActivity1.class, intent).setup();
		assertEquals("Doorbell alarm",
				text(screen.get().getWindow().getDecorView(), R.id.alarm_message));
		screen.destroy();
		// Only the doorbell screen's onDestroy writes false for this did.
		assertFalse(DeviceManager.doorBellAlarmMap.get("BELL"));
		manager.CallBack_AlarmMessage(bell, 33);
		nextScreen(AlarmNotifytionActivity.class);
		manager.CallBack_AlarmMessage(bell, 32);
		assertEquals(3, messages("BELL").size());
	}

	@Test
	public void alarmSettingsShapeTheNotification() {
		long camera = addCamera("CAM-0", 0).getUserid();
		// The preference file and keys that control sound, vibration and whether an alarm opens a
		// screen.
		SharedPreferences settings = app.getSharedPreferences("AlarmBellSet", Context.MODE_PRIVATE);
		settings.edit().putBoolean("alarm_bell_on_off", false)
				.putBoolean("alarm_vibration_on_off", false).putBoolean("alarm_dialog_on_off", false)
				.commit();
		manager.CallBack_AlarmMessage(camera, 32);
		Notification quiet = notifications().get(0);
		assertNull(quiet.sound);
		assertNull(quiet.vibrate);
		// With the screen setting off, no activity is started.
		assertNull(shadowOf(app).getNextStartedActivity());
		// With the bell off, nothing removes the notification within 60 seconds.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(1, notifications().size());

		settings.edit().putBoolean("alarm_vibration_on_off", true).commit();
		manager.CallBack_AlarmMessage(camera, 32);
		// Turning vibration on gives a 30-entry pattern and still no sound.
		assertEquals(30, notifications().get(0).vibrate.length);
		assertNull(notifications().get(0).sound);

		settings.edit().putBoolean("alarm_bell_on_off", true).putBoolean("alarm_vibration_on_off", false)
				.putInt("alarm_bell", 1234).putInt("alarm_bell_len", 5).commit();
		manager.CallBack_AlarmMessage(camera, 32);
		assertEquals("android.resource://" + app.getPackageName() + "/1234",
				notifications().get(0).sound.toString());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The whole list is empty, so nothing from the earlier alarms remains either.
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void alarmScreenShowsTheAlarmAndItsSnapshot() {
		Device camera = addCamera("CAM-0", 0);
		// Alarm 38 is shown as "Door alarm".
		manager.CallBack_AlarmMessage(camera.getUserid(), 38);
		Intent intent = nextScreen(AlarmNotifytionActivity.class);

		Activity screen = Robolectric.buildActivity(AlarmNotifytionActivity.class, intent).setup()
				.get();
		View root = screen.getWindow().getDecorView();
		assertEquals("CAM-0 Door alarm " + intent.getStringExtra("time"), text(root, R.id.alarm_did)
				+ " " + text(root, R.id.alarm_message) + " " + text(root, R.id.alarm_time));

		byte[] jpeg = jpeg();
		// runOnUiThread runs at once because the test itself is on the main thread, so the image
		// can be checked without idling the looper.
		manager.CallBack_SnapShot(camera.getUserid(), jpeg, jpeg.length);
		ImageView image = (ImageView) root.findViewById(R.id.alarm_img);
		// The screen must show the very Bitmap object stored on the Device, not a second decode.
		assertSame(camera.getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
	}
}
