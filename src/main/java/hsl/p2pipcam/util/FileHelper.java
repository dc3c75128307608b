/*
 * Holds no state. A name already used overwrites the earlier file, because FileOutputStream
 * truncates an existing file.
 */
package hsl.p2pipcam.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {
	/**
	 * Writes the bitmap as a JPEG into the app's picture folder on external storage and returns its
	 * path, or "" when nothing was written.
	 */
	public static String savePicture(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return "";
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "p2pipcam/picture");
		// The mkdirs result is not checked; if the folder is missing, opening the stream fails,
		// and that exception lands in the catch below.
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return file.getAbsolutePath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when compress returns false or an exception is thrown. By then
		// try-with-resources has closed the stream, so the partial file can be removed.
		file.delete();
		return "";
	}
}
