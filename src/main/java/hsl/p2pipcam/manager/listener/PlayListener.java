/*
 * Live-view callbacks: raw pcm audio and h264 video buffers with their lengths, camera and
 * smart-alarm parameter replies, and smart-alarm notices.
 */
package hsl.p2pipcam.manager.listener;

public interface PlayListener {
	void smartAlarmCodeGetParamsResult(long userid, String param);

	void cameraGetParamsResult(long userid, String param);

	void callBackAudioData(long userid, byte[] pcm, int size);

	void callBackVideoData(long userid, byte[] h264, int len, int time);

	void smartAlarmNotify(long userid, String message);
}
