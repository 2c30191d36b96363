package com.zenlevex.otp.mobile.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric's class loader, as for the screens: a JVM binds the native library to one class loader only.
@RunWith(RobolectricTestRunner.class)
public class OTPMobileAPITest {
	// Seed "12345678901234567890" of RFC 6238 appendix B, then HMAC-SHA1(seed, serial) bytes 0-3.
	private static final String CODE = "31323334353637383930313233343536373839308918FF01";
	private static final String SERIAL = "201312000021";

	@Test
	public void activatedCodeGivesRfc6238Passwords() {
		assertEquals(0, OTPMobileAPI.verifyAC(CODE, SERIAL, "device-1"));
		OTPMString otp = new OTPMString();
		// 60 s step: 118 s is time step 1, the step of the RFC's T = 59 s (94287082).
		assertEquals(0, OTPMobileAPI.genTOTP(CODE, 118, otp));
		assertEquals("287082", otp.value);
		// 30 s step, RFC vector T = 1111111109 s (07081804).
		assertEquals(0, OTPMobileAPI.genOTP(CODE, 1111111109, otp));
		assertEquals("081804", otp.value);
	}

	@Test
	public void foreignOrMalformedCodeIsRefused() {
		assertNotEquals(0, OTPMobileAPI.verifyAC(CODE, "201312000022", "device-1"));
		assertNotEquals(0, OTPMobileAPI.verifyAC("31323G", SERIAL, null));
		OTPMString otp = new OTPMString();
		assertNotEquals(0, OTPMobileAPI.genTOTP(null, 118, otp));
		assertNull(otp.value);
	}
}
