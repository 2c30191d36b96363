/*
 * Static bitmap helpers. One snapshots a view's drawing cache. The others fetch a URL's body over
 * HTTP GET and decode it into a bitmap.
 */
package com.brinevik.utils.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.brinevik.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageUtils {
	
	private static String TAG = "ImageUtil";
	
	/**
	 * The cache bitmap is copied before destroyDrawingCache releases it. Returns null when no
	 * drawing cache could be built.
	 */
	public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);  
        view.buildDrawingCache(); 
        Bitmap bitmap = view.getDrawingCache();
        Bitmap bitmap2 = bitmap == null ? null : Bitmap.createBitmap(bitmap);
        view.destroyDrawingCache(); 
        return bitmap2; 
}

	/**
	 * Download bitmap from net.
	 * 
	 * @param urlString
	 *            Image URL.
	 * 
	 * @return Bitmap.
	 * 
	 * @throws IOException
	 *             Http request data or stream error.
	 */
	public static Bitmap downloadBitmap(String urlString) throws IOException {
		// Any non-200 response yields an empty array, which is mapped to null here. BitmapFactory
		// also returns null for bytes it cannot decode.
		byte[] bytes = fetchBytes(urlString);

		Bitmap bitmap;
		if (bytes.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} else {
			bitmap = null;
		}

		return bitmap;
	}
	

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1, then closes both streams.
	 */
	private static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

	/**
	 * Get data source.
	 * 
	 * @param urlString
	 *            image URL.
	 * 
	 * @return Bytes array.
	 * 
	 * @throws IOException
	 *             Http request or stream error.
	 */
	private static byte[] fetchBytes(String urlString) throws IOException {
		InputStream stream = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Only the connect phase has an 8-second timeout. No read timeout is set.
			conn.setConnectTimeout(8000);
			int statusCode = conn.getResponseCode();
			if (statusCode == 200) {
				if (conn.getInputStream() != null) {
					stream = conn.getInputStream();
				}
			}

			return stream == null ? new byte[0] : readStream(stream);
		} finally {

			// Runs on every path, including exceptions, so the connection is always disconnected.
			IoUtils.close(stream);
			if (conn != null) {
				conn.disconnect();
			}

		}
	}

}
