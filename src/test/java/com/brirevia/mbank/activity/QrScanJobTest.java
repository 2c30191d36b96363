/*
 * Feeds generated camera frames holding QR codes to the scanner screen and checks where each kind
 * of code leads. A web-login code brings a toast, a beep and a vibration, and the server records
 * the login. A token code opens the token page for the logged-in user but is refused for another
 * user's token. Scanning while logged out leads to login and then back to the scanner. Any other
 * text is shown in a dialog. showToCamera reads the preview size from the camera that openScanner
 * opened, so it must be called after openScanner.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.fenletro.app.zxing.MipcaActivityCapture;
import com.fenletro.app.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

import meapserver.QrServices;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class QrScanJobTest extends ServerTestBase {

	/** Opens the scanner and lets the preview surface come up, as the device would. */
	static MipcaActivityCapture openScanner() {
		// Every media source is given a 300 ms duration with no preparation delay, so the shadow
		// player can prepare and start the beep.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the beep
		MipcaActivityCapture a = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		// The preview surface is never created on its own here, so calling surfaceCreated by hand
		// is what opens the camera.
		a.surfaceCreated(((SurfaceView) a.findViewById(R.id.preview_view)).getHolder());
		return a;
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not its superclasses; a name
		// declared elsewhere throws NoSuchFieldException.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Camera camera() throws Exception {
		return (Camera) field(CameraManager.get(), "camera");
	}

	/** Hands the camera a preview frame (NV21) whose middle shows a QR code of the text. */
	static void showToCamera(String text) throws Exception {
		Camera.Size size = camera().getParameters().getPreviewSize();
		// The code square is five eighths of the shorter edge, e.g. a 640×480 preview gives 480 ×
		// 5 / 8 = 300.
		int w = size.width, h = size.height, side = Math.min(w, h) * 5 / 8;
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// NV21 holds a full w×h luma plane followed by half as many interleaved chroma bytes; for
		// 640×480 that is 460800 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		// A value of 255 makes every luma sample white, so only the dark modules written below
		// stand out.
		java.util.Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
				if (m.get(x, y)) frame[((h - side) / 2 + y) * w + (w - side) / 2 + x] = 0;
		// The frame goes to whatever preview callback the scanner registered, as a real camera
		// delivers one.
		shadowOf(camera()).invokePreviewCallback(frame);
	}

	@Test
	public void webLoginQrIsConfirmedWithBeepAndVibration() throws Exception {
		// The first user added is the one the later assertions expect as U00000001.
		users.addUser("", "13800000001", "", "abc123", "1");
		loggedIn("13800000001", "abc123");
		MipcaActivityCapture a = openScanner();
		String qr = QrServices.of(server).openWebLogin();
		showToCamera(qr);
		awaitToast("扫码成功");
		await(a::isFinishing);
		// The QR text is JSON, and its content field is the login number the server keys the web
		// login by.
		String no = new JSONObject(qr).getString("content");
		assertEquals("U00000001", QrServices.of(server).webLogins.get(no));
		Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The vibrator shadow reports the requested duration, expected to be 200 ms.
		assertEquals(200L, shadowOf(v).getMilliseconds());
		// The beep player read from the activity's private field must have reached STARTED.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) field(a, "mediaPlayer")).getState());
	}

	@Test
	public void tokenQrOpensTheTokenPageWithSerialAndCode() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		loggedIn("13800000001", "abc123");
		MipcaActivityCapture a = openScanner();
		String qr = users.openToken("U00000001");
		showToCamera(qr);
		await(a::isFinishing);
		Intent page = next(a);
		// The content field is itself a JSON string, so it is parsed a second time to reach the
		// token serial.
		JSONObject content = new JSONObject(new JSONObject(qr).getString("content"));
		assertEquals(OTPAgentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(content.getString("token"), page.getStringExtra("OTP_sn"));
		OTPAgentActivity agent = Robolectric.buildActivity(OTPAgentActivity.class, page).setup().get();
		// The token page shows a six-digit code.
		assertTrue(((TextView) agent.findViewById(R.id.otp_value)).getText().toString().matches("\\d{6}"));
	}

	@Test
	public void tokenQrOfAnotherUserIsRefused() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		users.addUser("", "13800000002", "", "abc123", "1");
		loggedIn("13800000001", "abc123");
		MipcaActivityCapture a = openScanner();
		// The token belongs to the second user while the first is logged in.
		showToCamera(users.openToken("U00000002"));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("本机与网站开启令牌的用户信息不匹配", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No page is started after the refusal.
		assertEquals(null, next(a));
	}

	@Test
	public void notLoggedInLeadsToLoginAndBackToTheScanner() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		MipcaActivityCapture a = openScanner();
		showToCamera(QrServices.of(server).openWebLogin());
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		await(a::isFinishing);
		Intent login = next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		// The login screen's random key must be known to the server before the login is pressed.
		awaitKey();
		logIn(l, "13800000001", "abc123");
		await(l::isFinishing);
		// After logging in, the login screen returns to the scanner.
		assertEquals(MipcaActivityCapture.class.getName(), next(l).getComponent().getClassName());
	}

	@Test
	public void otherContentIsShownThenTheScannerCloses() throws Exception {
		MipcaActivityCapture a = openScanner();
		// Text that is neither login nor token JSON takes the generic path.
		showToCamera("https://example.com/pay");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("https://example.com/pay"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		await(a::isFinishing);
	}

	@Test
	public void torchTurnsOnAndOffAndTheDateLineShowsTheLunarDate() throws Exception {
		MipcaActivityCapture a = openScanner();
		// Each click toggles the flash mode, so two clicks go torch then off.
		a.findViewById(R.id.flashButtonLayout).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		a.findViewById(R.id.flashButtonLayout).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
		// The date line is a four-digit year and two-digit month and day, two spaces, then the
		// lunar date.
		assertTrue(((TextView) a.findViewById(R.id.dateText)).getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日  农历.+"));
	}
}
