/*
 * Callback pair for alarm settings: the reply to a read, and the result code of a write.
 */
package hsl.p2pipcam.manager.listener;

public interface AlarmListener {
	void alarmGetParamsResult(long userid, String param);

	void setAlarmParamsResult(long userid, long type, int result);
}
