/*
 * Follows the pay-QR flow from the hub screen and from the scanner into
 * ElectricMoneyCreateActivity. Each started intent is handed by hand to the next built activity,
 * because started activities are only recorded, not launched. The drawn QR bitmap is decoded and
 * compared with the intent's extras, and saving is checked through the media-scan broadcast it
 * sends.
 */
package com.fenletro.app.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.application.MyApplication;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PayQrJobTest {

	@Test
	public void hubCreatesThePayQrWhichDecodesAndIsSavedToTheAlbum() throws Exception {
		TwoDimensionCodeActivity hub = Robolectric.buildActivity(TwoDimensionCodeActivity.class).setup().get();
		// The click only records the intent, which the next line takes and builds the create
		// screen from.
		hub.findViewById(R.id.createEntry).performClick();
		Intent create = shadowOf(hub).getNextStartedActivity();
		ElectricMoneyCreateActivity a = Robolectric.buildActivity(ElectricMoneyCreateActivity.class, create).setup().get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.elec_money_create_QR_image)).getDrawable()).getBitmap();
		assertEquals("EXAMPLEPAY://" + create.getStringExtra("MD5_str"), QRCodeDecoder.decode(qr));
		assertEquals(create.getStringExtra("NUMBER"), ((TextView) a.findViewById(R.id.elec_money_create_account_number)).getText().toString());
		assertEquals(create.getStringExtra("NAME"), ((TextView) a.findViewById(R.id.elec_money_create_account_name)).getText().toString());

		a.findViewById(R.id.elec_money_create_save_share_save).performClick();
		// Idling runs the save work the click posted, and the broadcast that follows it.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast is the media scan, and its data path names the saved picture, which
		// must not be empty.
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertTrue(new File(scan.getData().getPath()).length() > 0);
	}

	@Test
	public void scannerCreatesThePayQrWithItsAmount() {
		// Every media source reports a 300 ms length and no preparation delay, so the scanner's
		// sound can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the beep
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		scanner.findViewById(R.id.generateButtonLayout).performClick();
		Intent create = shadowOf(scanner).getNextStartedActivity();
		ElectricMoneyCreateActivity a = Robolectric.buildActivity(ElectricMoneyCreateActivity.class, create).setup().get();
		// The amount the scanner puts in the intent is shown with the 元 suffix.
		assertEquals("1000元", ((TextView) a.findViewById(R.id.elec_money_create_amount)).getText().toString());
	}
}
