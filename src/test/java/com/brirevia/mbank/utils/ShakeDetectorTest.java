/*
 * Feeds accelerometer events straight into ShakeDetector.onSensorChanged and counts callbacks.
 * Only a vector length above twice gravity fires, and a second such event within a second is
 * ignored.
 */
package com.brirevia.mbank.utils;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

	private int shakes;

	private void feed(ShakeDetector detector, float x, float y, float z) {
		detector.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, y, z}).build());
	}

	@Test
	public void onlyAccelerationBeyondTwiceGravityCountsOncePerSecond() {
		ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
		detector.setCallback(new Callback() {
			public void onDone() {
				shakes++;
			}
		});
		float g = SensorManager.GRAVITY_EARTH;
		feed(detector, 0, 0, g); // 静止
		// Length is sqrt(3)·g, about 1.73g, which is below the 2g limit, so no callback.
		feed(detector, g, g, g); // 约 1.7g
		assertEquals(0, shakes);
		// Length is sqrt(6)·g, about 2.45g, which fires once.
		feed(detector, 2 * g, g, g); // 约 2.4g
		// Arrives immediately after, inside the one-second window, so the count stays at 1.
		feed(detector, 2 * g, g, g); // 1 秒内的第二次不再回调
		assertEquals(1, shakes);
		// Stops the detector after the events have been fed.
		detector.stop();
	}
}
