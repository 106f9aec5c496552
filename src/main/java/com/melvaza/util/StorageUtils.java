/*
 * Returns a directory under the external storage root, creating it if missing, or null when
 * storage is not mounted.
 */
package com.melvaza.util;

import java.io.File;

public class StorageUtils {

	public static File getExternalDir(String path) {
		File dir = null;
		String status = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(status)) {
			File file = android.os.Environment.getExternalStorageDirectory();
			// path is appended with no separator, so it needs its own leading slash.
			String fileString = file.getPath() + path;
			dir = new File(fileString);
			if (!dir.exists()) {
		         dir.mkdirs();
		 	}
		}
		return dir;
	}
	
}
