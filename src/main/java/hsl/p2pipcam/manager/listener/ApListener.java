/*
 * Access-point settings: the read reply string and the write result code.
 */
package hsl.p2pipcam.manager.listener;

public interface ApListener {
	void apGetParamsResult(long userid, String param);

	void setApParamsResult(long userid, long type, int result);
}
