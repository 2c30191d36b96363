package com.alritro.meap.core.net.http.bigio.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

	/** Closes a stream or file, ignoring null and any error on closing. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing more can be done
			}
		}
	}
}
