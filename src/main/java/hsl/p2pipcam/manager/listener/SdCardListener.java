/*
 * SD card settings: the read reply, plus the type and result of a write.
 */
package hsl.p2pipcam.manager.listener;

public interface SdCardListener {
	void sdCardGetParamsResult(long userid, String param);

	void setsdCardParamsResult(long userid, long type, int result);
}
