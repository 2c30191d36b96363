/*
 * One exchange-rate row: currency pair, currency name, buy, cash-buy, mid and sell prices, rate
 * date and unit, all held as raw strings with one getter and one setter each.
 */
package com.brirevia.mbank.entity.rate;

import com.brinevik.entity.BaseVo;

public class ExchangeRateinfos extends BaseVo {
	
	private static final long serialVersionUID = 8972945737296985007L;
	
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null for a value
	 * never set; passing null to a setter still stores null.
	 */
	private String BuyPrice = "";
	private String CashBuyPrice = "";
	private String Currency1 = "";
	private String Currency2 = "";
	private String CurrencyName = "";
	private String MidPrice = "";
	private String RateDate = "";
	private String SellPrice = "";
	private String Unit = "";
	
	public String getBuyPrice() {
		return BuyPrice;
	}
	public String getCashBuyPrice() {
		return CashBuyPrice;
	}
	public String getCurrency1() {
		return Currency1;
	}
	public String getCurrency2() {
		return Currency2;
	}
	public String getCurrencyName() {
		return CurrencyName;
	}
	public String getMidPrice() {
		return MidPrice;
	}
	public String getRateDate() {
		return RateDate;
	}
	public String getSellPrice() {
		return SellPrice;
	}
	public String getUnit() {
		return Unit;
	}
	/**
	 * Setters assign without this because each parameter name differs from its field only in the
	 * case of the first letter.
	 */
	public void setBuyPrice(String buyPrice) {
		BuyPrice = buyPrice;
	}
	public void setCashBuyPrice(String cashBuyPrice) {
		CashBuyPrice = cashBuyPrice;
	}
	public void setCurrency1(String currency1) {
		Currency1 = currency1;
	}
	public void setCurrency2(String currency2) {
		Currency2 = currency2;
	}
	public void setCurrencyName(String currencyName) {
		CurrencyName = currencyName;
	}
	public void setMidPrice(String midPrice) {
		MidPrice = midPrice;
	}
	public void setRateDate(String rateDate) {
		RateDate = rateDate;
	}
	public void setSellPrice(String sellPrice) {
		SellPrice = sellPrice;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	
}
