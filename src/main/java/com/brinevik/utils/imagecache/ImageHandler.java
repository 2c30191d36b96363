/*
 * Delivers a finished load back to the thread whose Looper this handler was created on, then
 * passes the result to the callback with the view and URL bound at construction.
 */
package com.brinevik.utils.imagecache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageHandler extends Handler {
	final ImageLoader loader;

	private final BitmapCallback callback;

	private final ImageView view;
	
	private final String url;

	ImageHandler(ImageLoader loader, BitmapCallback callback, ImageView view, String url) {
		this.loader = loader;
		this.callback = callback;
		this.view = view;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message msg) {
		// ImageTask sends what 1 with the bitmap on success and -1 on failure, so only successes
		// reach the callback.
		if (msg.what > 0) {
			Bitmap bitmap = (Bitmap) msg.obj;
			callback.onBitmapLoaded(bitmap, view, url);
		}
	}
}
