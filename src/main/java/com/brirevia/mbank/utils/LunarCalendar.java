/*
 * Converts a Gregorian date to the Chinese lunar calendar with ICU's ChineseCalendar and formats
 * it in Chinese numerals. The constructor reads year, month, leap flag and day once. toString
 * writes the year digit by digit, then an optional leap marker, the month name and the day name.
 */
package com.brirevia.mbank.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历日期，toString 形如“二〇一五年正月初一”（前 5 个字为年份）
 */
public final class LunarCalendar {

	private static final String[] DIGITS = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
	private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	private static final String[] TENS = {"初", "十", "廿", "三"};

	private final int year;
	private final int month;
	private final boolean leap;
	private final int day;

	/** 今天的农历日期 */
	public LunarCalendar() {
		this(Calendar.getInstance());
	}

	LunarCalendar(Calendar solar) {
		ChineseCalendar lunar = new ChineseCalendar(solar.getTime());
		// 农历年按其正月初一所在的公历年计
		year = lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
		// ICU months are 0-based, so +1 makes the first month 1, which toString indexes as
		// MONTHS[month - 1].
		month = lunar.get(ChineseCalendar.MONTH) + 1;
		leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String y = String.valueOf(year);
		for (int i = 0; i < y.length(); i++) {
			// Subtracting '0' maps each digit char to its numeral, e.g. '2' to "二".
			sb.append(DIGITS[y.charAt(i) - '0']);
		}
		sb.append("年");
		if (leap) {
			sb.append("闰");
		}
		sb.append(MONTHS[month - 1]).append("月");
		// Days 10, 20 and 30 are special-cased because the general rule would give "十〇", "廿〇" and
		// "三〇".
		if (day == 10) {
			sb.append("初十");
		} else if (day == 20) {
			sb.append("二十");
		} else if (day == 30) {
			sb.append("三十");
		} else {
			// day / 10 picks the prefix and day % 10 the digit, e.g. day 21 gives "廿一" and day 5
			// "初五".
			sb.append(TENS[day / 10]).append(DIGITS[day % 10]);
		}
		return sb.toString();
	}
}
