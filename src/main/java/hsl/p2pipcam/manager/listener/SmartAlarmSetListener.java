/*
 * Smart-alarm code list callbacks: the read reply and the result of a write.
 */
package hsl.p2pipcam.manager.listener;

public interface SmartAlarmSetListener {
	void smartAlarmCodeGetParamsResult(long userid, String param);

	void setSmartAlarmCodeParamsResult(long userid, long type, int result);
}
