/*
 * Shows one alarm from the launching intent's extras and later adds the snapshot image. The screen
 * registers itself as DeviceManager's alarm listener in onCreate and clears it in onDestroy, so
 * snapshots reach it only between those two calls. The callback posts its work with runOnUiThread,
 * because views may only be touched on the UI thread and the calling thread is not fixed here.
 */
package hsl.p2pipcam.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import camspot.p2pipcamovermaxx.R;

import hsl.p2pipcam.manager.DeviceManager;
import hsl.p2pipcam.manager.listener.AlarmNotityListener;

/**
 * The alarm screen that an alarm notification opens: shows the extras did, time and message, and,
 * while it is open, the alarm snapshot that DeviceManager hands it.
 */
public class AlarmNotifytionActivity extends Activity implements AlarmNotityListener {
	private ImageView alarmImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_layout);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.alarm_did)).setText(intent.getStringExtra("did"));
		((TextView) findViewById(R.id.alarm_time)).setText(intent.getStringExtra("time"));
		((TextView) findViewById(R.id.alarm_message)).setText(intent.getStringExtra("message"));
		// Assigned before the listener is registered, since a snapshot could arrive as soon as
		// registration happens and would otherwise find alarmImg null.
		alarmImg = (ImageView) findViewById(R.id.alarm_img);
		DeviceManager.getDeviceManager(this).setAlarmNotityListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so a late snapshot is not set on the views of a
		// destroyed screen.
		DeviceManager.getDeviceManager(this).setAlarmNotityListener(null);
		super.onDestroy();
	}

	@Override
	public void callBack_SnapShot(final Bitmap bitmap) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alarmImg.setImageBitmap(bitmap);
			}
		});
	}
}
