/*
 * Life services page that shows the weather for a stored city, with three buttons that open
 * MainMenuSecond. initViews reads the city name from preferences, creates the WeatherUpdateHandler
 * and then starts a WeatherFetchThread. The thread fills this object's weather fields through
 * parseWeather and posts a message, and the handler then copies those fields into the text views.
 * The handler must exist before the thread starts, since the thread sends its message through
 * mHandler.
 */
package com.brirevia.mbank.home;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.MainMenuSecond;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.SharedPrefs;

import org.json.JSONObject;

/**
 * 天气获取类
 */
public final class WeatherActivity extends GridMenuActivity implements
		View.OnClickListener {
	private TitleBar titleBar;
	private Button city;
	/**
	 * When WeatherUpdateHandler runs, kongqi shows humidity, fengsu shows windPower and fengxiang
	 * shows windDirection.
	 */
	TextView temperature, kongqi, fengsu, fengxiang, weather;
	String weatherText;
	String windDirection;
	String windPower;
	String humidity;
	Handler mHandler;
	private JSONObject json;
	private String weatherValue;
	String temper;
	String cityName;
	String cityid;

	@Override
	public final int getLayoutId() {
		return R.layout.weather;
	}

	/**
	 * 解析json数据方法
	 *
	 * @param weather
	 *            String
	 */
	public final String parseWeather(final String weather) {
		// Stays null when there is no reply, or it is not valid JSON or lacks any key read below,
		// because the parser or getString throws in that case.
		String weatherresult = null;

		try {
			this.json = new JSONObject(weather);
			// Each field is assigned as soon as its key is read, so a reply that fails partway
			// keeps the values read before the failure and the older values for the rest.
			JSONObject weatherinfo = json.getJSONObject("weatherinfo");
			// 天气现象
			this.weatherValue = weatherinfo.getString("weather1");

			// 温度范围
			this.temper = weatherinfo.getString("temp1");

			// 风向
			this.windDirection = weatherinfo.getString("fx1");
			// 风力
			this.windPower = weatherinfo.getString("fl1");
			// 湿度
			this.humidity = weatherinfo.getString("st1");
			// 包装天气数据

			StringBuffer buffer = new StringBuffer();
			// Splitting on the empty pattern yields single characters, so "ab" becomes "a\nb\n".
			// trim then drops the outer line breaks, leaving one character per line.
			String[] words = this.weatherValue.split("");
			for (int i = 0; i < words.length; i++) {
				buffer.append(words[i] + "\n");
			}
			weatherresult = buffer.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherresult;
	}

	@Override
	public final void initViews() {
		View titleBarView = findView(R.id.title_bar);
		if (titleBarView != null) {
			titleBar = new TitleBar(activity, titleBarView);
			titleBar.setTitle("生活服务");
			titleBar.setBackButton("", false, null);
		}
		city = (Button) findView(R.id.city);
		// With the empty default the name holds neither 市 nor 省, so WeatherFetchThread fetches
		// nothing and the weather views are not filled.
		this.cityName = SharedPrefs.getStringOrDefault("sp_local_city",
				"");
		city.setText(cityName);
		city.setOnClickListener(this);

		temperature = (TextView) findView(R.id.temperature);
		kongqi = (TextView) findView(R.id.kongqi);
		fengsu = (TextView) findView(R.id.fengsu);
		fengxiang = (TextView) findView(R.id.fengxiang);
		weather = (TextView) findView(R.id.weaher);

		// Handler() binds to the looper of the thread running initViews, so handleMessage later
		// runs on that thread.
		this.mHandler = new WeatherUpdateHandler(this);

		new WeatherFetchThread(this).start();
	}

	@Override
	public final void initListeners() {
		findView(R.id.buttom1).setOnClickListener(this);
		findView(R.id.buttom2).setOnClickListener(this);
		findView(R.id.buttom3).setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		// Each button opens MainMenuSecond with a different "from" value, and any other view id
		// does nothing.
		switch (view.getId()) {
		case R.id.buttom1:
			// 缴费
			Intent intent = new Intent(activity, MainMenuSecond.class);
			intent.putExtra("from", "payfor");
			startActivity(intent);
			break;

		case R.id.buttom2:
			// 旅游
			Intent intent2 = new Intent(activity, MainMenuSecond.class);
			intent2.putExtra("from", "travel");
			startActivity(intent2);
			break;

		case R.id.buttom3:
			// 游戏
			Intent intent3 = new Intent(activity, MainMenuSecond.class);
			intent3.putExtra("from", "game");
			startActivity(intent3);
			break;
		}

	}
}
