/*
 * DDNS settings callbacks: the read reply, plus the type and result of a write.
 */
package hsl.p2pipcam.manager.listener;

public interface DdnsListener {
	void ddnsGetParamsResult(long userid, String param);

	void setDdnsParamsResult(long userid, long type, int result);
}
