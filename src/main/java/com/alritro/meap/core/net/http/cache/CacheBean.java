/*
 * A plain data holder for one cached HTTP entry, with its response text, its form string and two
 * long time values, read and written only through getters and setters.
 */
package com.alritro.meap.core.net.http.cache;

import com.alritro.meap.core.util.db.annotation.NSMeapPrimaryKey;

public class CacheBean {
	
	/**
	 * The NSMeapPrimaryKey annotation marks id, not any other field, as the key of this record.
	 */
	@NSMeapPrimaryKey
	private String id;
	private long nowTime;
	private String form;
	private String response;
	private long expiredTime;

	public long getExpiredTime() {
		return expiredTime;
	}

	public String getForm() {
		return form;
	}

	public String getId() {
		return id;
	}

	public long getNowTime() {
		return nowTime;
	}

	public String getResponse() {
		return response;
	}

	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}

	public void setResponse(String response) {
		this.response = response;
	}

}
