package com.zenlevex.otp.mobile.api;

/**
 * Loads the native library when the class is first used, so it is in place before any native
 * method below is called.
 */
public class OTPMobileAPI {
    static {
        System.loadLibrary("FTOTPMobileApi");
    }


	public static native int verifyAC(String authCode, String challengeCode, String pin);
	public static native String getVersion();
	/*
	 * genOTP
	 *  生成OTP动态口令的函数
	 *  @par key: SEED值
	 *  @par datetime: 生成OTP所需的当前时间（秒），如：1450367334
	 *  @par otp：返回的OTP值
	 */
	public static native int genOTP(String key,int datetime,OTPMString otp);

	/*
	 * genTOTP
	 *  生成TOTP动态口令的函数
	 *  @par key: SEED值
	 *  @par datetime: 生成TOTP所需的当前时间（秒），如：1450367334
	 *  @par totp：返回的TOTP值
	 */
	public static native int genTOTP(String key,int datetime, OTPMString totp);

	
	
    public static void main(String[] args) {
        int ret1 = 0;
        OTPMString otp = new OTPMString();
        String authcode="AUTH_CODE_PLACEHOLDER";
        ret1=verifyAC(authcode,"201312000021",null);
        // genOTP runs only when verifyAC returns 0.
        if(ret1 == 0){
            
            // Milliseconds become the seconds genOTP takes, e.g. 1450367334000 ms gives
            // 1450367334.
            ret1 = genOTP(authcode,(int)(System.currentTimeMillis() / 1000 ),otp );
        }
    }
}
