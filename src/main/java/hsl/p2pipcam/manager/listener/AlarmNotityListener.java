/*
 * Hands an open alarm screen the decoded snapshot bitmap.
 */
package hsl.p2pipcam.manager.listener;

import android.graphics.Bitmap;

public interface AlarmNotityListener {
	void callBack_SnapShot(Bitmap bitmap);
}
