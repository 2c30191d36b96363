/*
 * Helpers to decode an image from the app's assets and to encode a Bitmap as Base64 text.
 */
package com.alritro.meap.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alritro.meap.core.common.utils.ConvertUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** 读取assets中的图片，失败为null. */
    public static Bitmap getImageFromAssetsFile(String fileName, Context context) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                // decodeStream returns null for data it cannot decode, so callers get null both in
                // that case and for a missing file.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            NSMeapLogger.e(e.getMessage());
            return null;
        }
    }

    /** 按格式压缩（质量100）后的Base64. */
    public static String getBase64StringFromBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is ignored by lossless formats such as PNG, and the whole compressed image
        // is buffered in memory before encoding.
        bitmap.compress(format, 100, out);
        return ConvertUtil.convertEncodeBase64(out.toByteArray());
    }
}
