/*
 * Copies the weather fields stored on WeatherActivity into its text views whenever a message
 * arrives, ignoring the message content.
 */
package com.brirevia.mbank.home;

import android.os.Handler;
import android.os.Message;

/**
 * 天气更新UI
 */
final class WeatherUpdateHandler extends Handler {
	final WeatherActivity owner;

	WeatherUpdateHandler(WeatherActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.temperature.setText(owner.temper);
		owner.weather.setText(owner.weatherText);
		owner.kongqi.setText(owner.humidity);
		owner.fengsu.setText(owner.windPower);
		owner.fengxiang.setText(owner.windDirection);
	}

}
