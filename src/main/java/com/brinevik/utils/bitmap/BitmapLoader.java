/*
 * Defines a single operation that produces a Bitmap for a URL string.
 */
package com.brinevik.utils.bitmap;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 图片下载接口
 */
public interface BitmapLoader {
    public Bitmap loadBitmap(String url) throws IOException;
}
