/*
 * Listens to the accelerometer from construction until stop is called. It calls Callback.onDone
 * when total acceleration exceeds twice gravity, at most once per second. A shake before
 * setCallback is not reported but still starts the one-second interval.
 */
package com.brirevia.mbank.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：加速度超过阈值时回调 Callback.onDone()
 */
public final class ShakeDetector implements SensorEventListener {

	/** 合加速度超过重力的倍数视为摇动 */
	static final float SHAKE_THRESHOLD_G = 2.0f;
	/** 两次摇动回调的最短间隔 */
	static final long MIN_INTERVAL_MS = 1000;

	private final SensorManager sensorManager;
	private Callback callback;
	private long lastShakeTime;

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// With no sensor service or no accelerometer, nothing is registered and no callback ever
		// fires.
		Sensor sensor = sensorManager == null ? null
				: sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// An event with a null sensor is still treated as accelerometer data.
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Magnitude in units of g, about 1 at rest; readings (15, 15, 5) give about 21.8 / 9.81 ≈
		// 2.2, which counts as a shake.
		double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// lastShakeTime starts at 0, so the first strong shake always passes the interval check.
		if (g > SHAKE_THRESHOLD_G && now - lastShakeTime > MIN_INTERVAL_MS) {
			lastShakeTime = now;
			if (callback != null) {
				callback.onDone();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
