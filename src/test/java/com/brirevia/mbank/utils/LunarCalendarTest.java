/*
 * Checks that LunarCalendar.toString names a Gregorian date as a lunar date: the year digit by
 * digit, normal, leap and final months, and day names built from the tens.
 */
package com.brirevia.mbank.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {

	private static String lunar(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		// Calendar months count from zero, hence m - 1. The time is set to noon.
		c.set(y, m - 1, d, 12, 0, 0);
		return new LunarCalendar(c).toString();
	}

	@Test
	public void newYearAndLeapMonthAreNamed() {
		assertEquals("二〇二四年正月初一", lunar(2024, 2, 10));
		// A leap month gets its own prefix before the month name.
		assertEquals("二〇二三年闰二月初一", lunar(2023, 3, 22));
		// 春节前仍属上一农历年的腊月（该年腊月只有 29 天）
		assertEquals("二〇二四年腊月廿九", lunar(2025, 1, 28));
	}

	@Test
	public void dayNamesFollowTheTens() {
		// substring(5) drops the four year digits and the year character, leaving month and day.
		assertEquals("正月初十", lunar(2024, 2, 19).substring(5));
		assertEquals("正月十五", lunar(2024, 2, 24).substring(5));
		assertEquals("正月二十", lunar(2024, 2, 29).substring(5));
		assertEquals("正月廿一", lunar(2024, 3, 1).substring(5));
	}
}
