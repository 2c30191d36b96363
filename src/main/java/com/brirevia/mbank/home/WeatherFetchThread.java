/*
 * Background thread that builds the weather address from the owner's city name and downloads the
 * reply. It stores the parsed text in the owner and sends an empty message to the owner's handler.
 * A name without 市 or 省 skips all of this, including the message.
 */
package com.brirevia.mbank.home;

import android.os.Message;

import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.CityCodeLookup;

import java.net.MalformedURLException;
import java.net.URL;

final class WeatherFetchThread extends Thread {
	final WeatherActivity owner;

	WeatherFetchThread(WeatherActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		// 首先判定传递过来的是  市名还是省名，
		if (owner.cityName.contains("市") || owner.cityName.contains("省")) {
			// 去掉最后一个字再进行编码转换
			owner.cityid = owner.cityName.substring(0, owner.cityName.length() - 1);
			String url = AppConfig.localServer + "/?handler=weather&city="
					+ CityCodeLookup.getCityCode(owner.cityid) + ".html";
			try {
				String weatherInfo = CityCodeLookup.fetchContent(new URL(url));

				owner.weatherText = owner.parseWeather(weatherInfo);
				// The message carries no data, because the handler reads the owner's fields
				// instead. It is sent even when parseWeather returned null.
				Message msg = new Message();
				owner.mHandler.sendMessage(msg);

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}
	}
}
