/*
 * Pins how the SDK's update manager compares version strings: part by part as numbers, with
 * missing parts taken as zero.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;

import com.alritro.meap.core.update.NSMeapAppUpdateManager;

import org.junit.Test;

public class AppVersionCheckHandlerTest {

	@Test
	public void versionsCompareByNumberPerPart() {
		// 1.10 is newer than 1.9 because 10 > 9 as numbers, though 1.10 sorts lower as text.
		assertEquals(1, NSMeapAppUpdateManager.compareVersion("1.10", "1.9"));
		assertEquals(-1, NSMeapAppUpdateManager.compareVersion("2.0", "10.0"));
		assertEquals(-1, NSMeapAppUpdateManager.compareVersion("1.0", "1.0.1"));
	}

	@Test
	public void missingPartsCountAsZero() {
		assertEquals(0, NSMeapAppUpdateManager.compareVersion("1.0", "1"));
		// The leading space is ignored, and the extra trailing zero part counts as equal.
		assertEquals(0, NSMeapAppUpdateManager.compareVersion("1.2", " 1.2.0"));
		// 服务端未给最低版本时，任何本地版本都不低于它
		assertEquals(1, NSMeapAppUpdateManager.compareVersion("1.0", null));
	}
}
