/*
 * Reports one record file entry: the camera, year, month, day and an index.
 */
package hsl.p2pipcam.manager.listener;

public interface MessageListener {
	void recordFileList(long userid, int year, String month, String day, int index);
}
