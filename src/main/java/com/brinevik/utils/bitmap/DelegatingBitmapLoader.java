/*
 * Satisfies BitmapLoader by passing every URL straight to ImageUtils.downloadBitmap.
 */
package com.brinevik.utils.bitmap;

import android.graphics.Bitmap;

import com.brinevik.utils.imagecache.ImageUtils;

import java.io.IOException;

/** 图片加载器 委托模式 **/
public final class DelegatingBitmapLoader implements BitmapLoader {

    @Override
    public final Bitmap loadBitmap(String url) throws IOException {
        // No catch here, so any IOException reaches the caller unchanged.
        return ImageUtils.downloadBitmap(url);
    }
};
