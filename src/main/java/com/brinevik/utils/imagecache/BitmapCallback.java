/*
 * Callback that receives a loaded bitmap with its target view and URL.
 */
package com.brinevik.utils.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapCallback {

	void onBitmapLoaded(Bitmap bitmap, ImageView view, String url);

}
