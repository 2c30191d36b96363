package com.zenlevex.otp.mobile.api;

/** Out-parameter of OTPMobileAPI.genOTP/genTOTP: the native code stores the password in value. */
public class OTPMString {
	public String value;
}
