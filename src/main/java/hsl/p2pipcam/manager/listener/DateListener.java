/*
 * Reports the date parameter read from a camera and the write result.
 */
package hsl.p2pipcam.manager.listener;

public interface DateListener {
	void dateGetParamsResult(long userid, String param);

	void setDateParamsResult(long userid, long type, int result);
}
