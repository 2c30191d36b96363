/*
 * Updates the view only when the bitmap is still wanted for it.
 */
package com.brinevik.utils.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ViewBitmapCallback implements BitmapCallback {
	final ImageLoader loader;

	ViewBitmapCallback(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, ImageView imageView,
			String url) {
		String tag = (String) imageView.getTag();
		// A tag mismatch means the view has since been given another URL, so the stale result is
		// dropped. A null bitmap leaves the placeholder in place.
		if (url.equals(tag)) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
