/*
 * Playback callbacks: pcm audio buffers and the current record position timestamp.
 */
package hsl.p2pipcam.manager.listener;

public interface RecorderListener {
	void callBackAudioData(long userid, byte[] pcm, int size);

	void callBack_RecordPlayPos(long userid, int timestamp);
}
