/*
 * Checks that text, including non-ASCII characters, encoded by QrCodeEncoder comes back unchanged
 * from QRCodeDecoder even after a margin is cropped off, and that a plain white picture decodes to
 * null instead of text.
 */
package com.fenletro.app.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenletro.app.zxing.encoding.QrCodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeRoundTripTest {

	@Test
	public void encodedPayCodeDecodesAfterTheCrop() throws Exception {
		String text = "EXAMPLEPAY://1234567890二维码";
		Bitmap qr = QrCodeEncoder.createQrCode(text);
		// 生成页裁掉四周各 20 像素后仍须可识别
		Bitmap cropped = Bitmap.createBitmap(qr, 20, 20, qr.getWidth() - 40, qr.getHeight() - 40);
		assertEquals(text, QRCodeDecoder.decode(cropped));
	}

	@Test
	public void blankPictureGivesNull() {
		Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// A plain white picture holds no QR code, so decode must return null rather than throw.
		blank.eraseColor(Color.WHITE);
		assertNull(QRCodeDecoder.decode(blank));
	}
}
