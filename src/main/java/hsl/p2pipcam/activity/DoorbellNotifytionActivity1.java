/*
 * Differs from the alarm screen only on destroy: it first sets the did's entry in
 * DeviceManager.doorBellAlarmMap to false, using the intent's did as the key, and then runs the
 * usual unregistering.
 */
package hsl.p2pipcam.activity;

import hsl.p2pipcam.manager.DeviceManager;

/**
 * The doorbell's alarm screen. While it is open, DeviceManager drops the doorbell's repeated
 * alarms; closing it lets them through again.
 */
public class DoorbellNotifytionActivity1 extends AlarmNotifytionActivity {
	@Override
	protected void onDestroy() {
		DeviceManager.doorBellAlarmMap.put(getIntent().getStringExtra("did"), false);
		super.onDestroy();
	}
}
