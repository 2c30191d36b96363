/*
 * Encodes text as a QR code with ZXing and paints the module matrix into an ARGB Bitmap. Each
 * matrix cell becomes one pixel: set cells are opaque black and the others opaque white.
 */
package com.fenletro.app.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成：400x400 黑白位图，四周留白
 */
public final class QrCodeEncoder {

	private static final int SIZE = 400;

	private QrCodeEncoder() {
	}

	public static Bitmap createQrCode(String content) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// The size is only requested, so width and height are read back from the matrix rather
		// than assumed to be 400. Content that cannot be encoded throws WriterException to the
		// caller.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major layout: cell (x, y) goes to index y*width + x, which matches the
				// stride of width passed to setPixels.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
