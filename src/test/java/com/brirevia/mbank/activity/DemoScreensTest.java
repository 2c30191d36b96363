/*
 * Runs the two demo screens under Robolectric and drives them as a user would. The shake test
 * registers a shadow accelerometer and a known media clip before building the activity. It then
 * sends one strong reading and checks the text, image, animation and vibration. The keyboard test
 * reaches each PasswordKeyboard's inner view by reflection and types into three fields through it.
 * It then checks the masked text, the decrypted summary and the page the cancel button opens.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.application.MyApplication;
import com.brinevik.android.view.keyboard.PasswordKeyboard;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSensor;

/** Nothing in the app starts the shake and secure keyboard screens (C M12): they are started on their own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class DemoScreensTest {

	@Test
	public void aShakeShowsTheSearchVibratesAnimatesAndPlaysLeavingWithoutOneIsFine() {
		// Registered before any activity is built, so the screen built below can find an
		// accelerometer.
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		// Gives the tapetone raw resource a known 1000 ms length with no preparation delay, so the
		// shadow media player can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.tapetone), new ShadowMediaPlayer.MediaInfo(1000, 0));

		ActivityController<SharkActivity> quiet = Robolectric.buildActivity(SharkActivity.class).setup();
		quiet.get().finish();
		quiet.destroy(); // no shake: leaving does not crash

		SharkActivity a = Robolectric.buildActivity(SharkActivity.class).setup().get();
		float g = SensorManager.GRAVITY_EARTH;
		// One reading of 3g, g, g on x, y and z, about 3.3 g in all, is enough to mark the shake
		// done.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
				.setValues(new float[] {3 * g, g, g}).build());
		assertTrue(a.shakeDone);
		assertEquals("正在搜索附近的人，请耐心等待…", ((TextView) a.findViewById(R.id.tv_shakeText)).getText().toString());
		assertEquals(R.drawable.online, shadowOf(a.shakeImage.getDrawable()).getCreatedFromResId());
		assertNotNull(a.findViewById(R.id.shake_image).getAnimation());
		Vibrator v = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(v).isVibrating());
		assertEquals(4, shadowOf(v).getPattern().length);
	}

	/**
	 * Reads the private keyboardView field by reflection, since the key buttons live inside it;
	 * renaming that field breaks these tests.
	 */
	private static View keyboard(PasswordKeyboard kb) throws Exception {
		Field f = PasswordKeyboard.class.getDeclaredField("keyboardView");
		f.setAccessible(true);
		return (View) f.get(kb);
	}

	/**
	 * Sends a down and an up at 1,1 inside the view, then idles the main looper so any work posted
	 * in response runs before the test goes on.
	 */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The digit keyboard may shuffle its keys, so a digit is found by the label shown, not by the
	 * button id; a label on none of the ten buttons fails the test.
	 */
	private static void key(View board, String label) {
		for (int id : new int[] {R.id.key_board_num_zero, R.id.key_board_num_one, R.id.key_board_num_two,
				R.id.key_board_num_three, R.id.key_board_num_four, R.id.key_board_num_five, R.id.key_board_num_six,
				R.id.key_board_num_seven, R.id.key_board_num_eight, R.id.key_board_num_nine}) {
			Button b = (Button) board.findViewById(id);
			if (b.getText().toString().equals(label)) {
				b.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no key " + label);
	}

	@Test
	public void eachKeyboardTypesIntoItsFieldAndInfoShowsTheDecryptedValues() throws Exception {
		// inputText is a static buffer shared by every keyboard, so it is emptied before each
		// field is typed into.
		PasswordKeyboard.inputText = new StringBuffer();
		KeyboardActivity a = Robolectric.buildActivity(KeyboardActivity.class).setup().visible().get();

		touch(a.firstInput); // full keyboard, letters
		View board = keyboard(a.numberKeyboard);
		// Two letters and OK on the full keyboard; the field shows one mask per character.
		board.findViewById(R.id.key_board_abc_k).performClick();
		board.findViewById(R.id.key_board_abc_m).performClick();
		board.findViewById(R.id.btnAbcBoardOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("**", a.firstInput.getText().toString());

		PasswordKeyboard.inputText = new StringBuffer();
		touch(a.secondInput); // shuffled digits
		key(keyboard(a.codeKeyboard), "4");
		key(keyboard(a.codeKeyboard), "2");
		assertEquals("**", a.secondInput.getText().toString());

		PasswordKeyboard.inputText = new StringBuffer();
		touch(a.thirdInput); // amount
		key(keyboard(a.moneyKeyboard), "8");
		// Unlike the other two fields, the amount field shows the digit itself.
		assertEquals("8", a.thirdInput.getText().toString());

		a.findViewById(R.id.btn_confirm).performClick();
		// Confirm gathers the plain values typed on all three keyboards.
		assertEquals("全键盘：km \n纯数字：42 \n金额：8", ((TextView) a.findViewById(R.id.txt_keyboard)).getText().toString());

		a.findViewById(R.id.btn_cancel).performClick();
		Intent demo = shadowOf(a).getNextStartedActivity();
		assertEquals("file:///android_asset/demo/abc/test.html", demo.getStringExtra("loadUrl"));
	}
}
