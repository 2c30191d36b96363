/*
 * Exchange-rate response holding a message and an active value, both empty strings by default,
 * plus the list of ExchangeRateinfos rows.
 */
package com.brirevia.mbank.entity.rate;

import com.brinevik.entity.BaseVo;

import java.util.List;

public class ExchangeRateResult extends BaseVo{
	
	private static final long serialVersionUID = -8841324510848686885L;
	
	private String message = "";
	private String active = "";
	/**
	 * Null until setRate is called; setRate keeps the caller's own list, not a copy.
	 */
	private List<ExchangeRateinfos> rate;
	
	public String getActive() {
		return active;
	}
	public String getMessage() {
		return message;
	}
	public List<ExchangeRateinfos> getRate() {
		return rate;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setRate(List<ExchangeRateinfos> rate) {
		this.rate = rate;
	}
	
}
