/*
 * Reads the text of a barcode from a still Bitmap. The bitmap's luminance is binarized and passed
 * to ZXing's MultiFormatReader, and any reader failure is turned into a null result.
 */
package com.fenletro.app.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 从图片中识别二维码
 */
public final class QRCodeDecoder {

	private QRCodeDecoder() {
	}

	/**
	 * 返回二维码文本，识别不出时返回 null
	 */
	public static String decode(Bitmap bitmap) {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Byte-mode text is read as UTF-8. TRY_HARDER spends more time per image, which suits a
		// single picture rather than a stream of frames.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
			return new MultiFormatReader().decode(binary, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
