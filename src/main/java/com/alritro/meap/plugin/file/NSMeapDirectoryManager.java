package com.alritro.meap.plugin.file;

import android.os.Environment;

import java.io.File;

/**
 * Questions about the storage: is the card there, how much room is left, does a file exist.
 */
public class NSMeapDirectoryManager {

	public static boolean testSaveLocationExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Free space in KB: of the card when mounted, else of the internal storage when checkInternal,
	 * else -1.
	 */
	public static long getFreeDiskSpace(boolean checkInternal) {
		if (testSaveLocationExists()) {
			return Environment.getExternalStorageDirectory().getFreeSpace() / 1024;
		} else if (checkInternal) {
			return Environment.getDataDirectory().getFreeSpace() / 1024;
		}
		return -1;
	}

	/** A path or file URL as is; a relative name under the card's root. */
	public static boolean testFileExists(String name) {
		if (name.startsWith("file://")) {
			name = name.substring(7);
		}
		File file = name.startsWith("/") ? new File(name) : new File(Environment.getExternalStorageDirectory(), name);
		return file.exists();
	}
}
