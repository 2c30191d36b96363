/*
 * Bean for a weather snapshot of a city: name and id, temperature, lowest temperature, wind force
 * and direction, weather text, SD and gxtime. Every value is a String, for example wind force as
 * text like a level per its comment, so nothing here parses units or numbers.
 */
package com.brirevia.mbank.entity;

/**
 * 
 * 天气信息
 */
public class WeatherInfo {

	/**
	 * 当前城市
	 */
	private String city;
	/**
	 * 气温
	 */
	private String temp1;
	/**
	 * 最低气温
	 */
	private String lowtemp;
	/**
	 * 风力:3级
	 */
	private String WS;
	private String SD;
	/**
	 * 风向
	 */
	private String WD;
	/**
	 * 天气
	 */
	private String weather;
	private String cityId;

	private String gxtime;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returned exactly as set, with no unit added or conversion made.
	 */
	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getLowtemp() {
		return lowtemp;
	}

	public void setLowtemp(String lowtemp) {
		this.lowtemp = lowtemp;
	}

	public String getWS() {
		return WS;
	}

	public void setWS(String wS) {
		WS = wS;
	}

	public String getSD() {
		return SD;
	}

	public void setSD(String sD) {
		SD = sD;
	}

	public String getWD() {
		return WD;
	}

	public void setWD(String wD) {
		WD = wD;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getGxtime() {
		return gxtime;
	}

	public void setGxtime(String gxtime) {
		this.gxtime = gxtime;
	}

}
