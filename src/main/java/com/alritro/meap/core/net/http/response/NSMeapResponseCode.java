/*
 * Maps numeric platform error codes to localized message text. getErrorCode switches on the code
 * and fetches the text from NSMeapSdk.getString, using a key equal to the name of the matching
 * constant. Any code without a case, 0 included, leaves the result as the empty string. The
 * constants hold the same numbers the switch matches, but the switch compares against literal
 * values, not these fields.
 */
package com.alritro.meap.core.net.http.response;

import com.alritro.meap.core.NSMeapSdk;

/**
 * 通信协议错误码
 */
public class NSMeapResponseCode {
	
	/**
	 * 0x01f4 is 500 and 0x01f5 is 501; both match the hex case labels at the end of getErrorCode.
	 */
	public static int ERR_REG_DEVICE_DUPLICATE = 0x01f4;// 推送客户端注册信息重复
	public static int ERR_REG_VERIFY_FAIL = 0x01f5;// 推送客户端注册认证失败

	/**
	 * 客户端程序获得异常错误
	 */
	static int ERR_NO_RESPOND = 0b00000001100100;
	static int ERR_RESPONSE_TIMEOUT = 0b00000001100101;
	static int ERR_FORMAT_INCORRECT = 0b00000001100110;
	static int ERR_UNKOWN_METHOD = 0b00000001100111;
	static int ERR_SERVICE_NOT_FOUND = 0b00000001101000;
	static int ERR_SERVICE_DEPRECATED = 0b00000001101001;
	static int ERR_SSL_REQUIRED = 0b00000001101010;
	static int ERR_CIPHER_REQUIRED = 0b00000001101011;
	static int ERR_APPTOKEN_UNKNOWN = 0b00000001101100;
	static int ERR_APPTOKEN_VERIFY = 0b00000001101101;
	static int ERR_INVALID_SIGN = 0b00000001101110;
	static int ERR_UNKOWN_SIGNER = 0b00000001101111;
	static int ERR_SERVICE_INTERNAL_EXCEPTION = 0b00000001110000;
	static int ERR_INVALID_PARAMETER = 0b00000001110001;
	static int ERR_LOGGED_REQUIRED = 0b00000001110010;
	static int ERR_REQUEST_ABORTED = 0b00000001110011;
	static int ERR_REQUEST_CONTENT = 0b00000001110100;
	static int ERR_DECRYPTION_FAILED = 0b00000001110101;
	static int ERR_ENCRYPTION_FAILED = 0b00000001110110;
	static int ERR_UNKONW_CIPHER_ALGORITHM = 0b00000001110111;
	static int ERR_DECOMPRESSION_FAILED = 0b00000001111000;
	static int ERR_UNKONW_COMPRESSION_ALGORITHM = 0b00000001111001;
	static int ERR_COMPRESSION_FAILED = 0b00000001111010;
	static int ERR_ILLEGAL_CLIENT = 0b00000001111011;
	static int ERR_ILLEGAL_RESPONSE = 0b00000001111100;
	static int ERR_RESPONSE_SIGN = 0b00000001111101;

	/**
	 * 0b11001000 is 200; this group runs 200 to 205, matching the switch cases with those numbers.
	 */
	static int ERR_REQUEST = 0b00000011001000;
	static int ERR_SERVICE_DRIVEN = 0b00000011001001;
	static int ERR_UNKONW_HANDLER = 0b00000011001010;
	static int ERR_INTERNAL_NETWORK = 0b00000011001011;
	static int ERR_INTERNAL_SERIALIZATION = 0b00000011001100;
	static int ERR_INTERNAL_RESPONSE = 0b00000011001101;

	/**
	 * The trailing comments give the decimal values; for example, 0b100101100 is 256+32+8+4 = 300.
	 */
	static int ERR_REQUEST_OVERRUN = 0b00000100101100; // 300
	static int ERR_APPTOKEN_REQUEST_OVERRUN = 0b00000100101101; // 301
	static int ERR_SESSION_REQUEST_OVERRUN = 0b00000100101110; // 302
	static int ERR_SERVICE_INVOKE_OVERRUN = 0b00000100101111; // 303
	static int ERR_SERVICE_INVOKE_QTS_OVERRUN = 0b00000100110000; // 304;

	/**
	 * 0b110010000 is 256+128+16 = 400; this group covers 400 to 403.
	 */
	static int ERR_FILE_NOT_EXISTS = 0b00000110010000; // 400;
	static int ERR_FILE_STATUS_EXCPT = 0b00000110010001; // 401;
	static int ERR_FILE_VERIFY_FAIL = 0b00000110010010; // 402;
	static int ERR_UPLOAD_HANDLER = 0b00000110010011; // 403;

	/**
	 * 获得平台错误返回码内容
	 * 
	 * @param code
	 * @return
	 */
	public static String getErrorCode(int code) {
		// Starts as "" so an unmatched code returns empty. build tests that with TextUtils.isEmpty
		// and then leaves the error bean unannotated.
		String str = "";
		// Matching is exact: a value between groups, such as 126, 206 or 305, finds no case and
		// returns "".
		switch (code) {

		// Cases 100 to 125 follow the first group of constants in order, and each lookup key is
		// the constant's name.
		case 100:
			// 错误码 - 100
			str = NSMeapSdk.getString("ERR_NO_RESPOND");
			break;
		case 101:
			// 错误码 - 101
			str = NSMeapSdk.getString("ERR_RESPONSE_TIMEOUT");
			break;
		case 102:
			// 错误码 - 102
			str = NSMeapSdk.getString("ERR_FORMAT_INCORRECT");
			break;
		case 103:
			// 错误码 - 103
			str = NSMeapSdk.getString("ERR_UNKOWN_METHOD");
			break;
		case 104:
			// 错误码 - 104
			str = NSMeapSdk.getString("ERR_SERVICE_NOT_FOUND");
			break;
		case 105:
			// 错误码 - 105
			str = NSMeapSdk.getString("ERR_SERVICE_DEPRECATED");
			break;
		case 106:
			// 错误码 - 106
			str = NSMeapSdk.getString("ERR_SSL_REQUIRED");
			break;
		case 107:
			// 错误码 - 107
			str = NSMeapSdk.getString("ERR_CIPHER_REQUIRED");
			break;
		case 108:
			// 错误码 - 108
			str = NSMeapSdk.getString("ERR_APPTOKEN_UNKNOWN");
			break;
		case 109:
			// 错误码 - 109
			str = NSMeapSdk.getString("ERR_APPTOKEN_VERIFY");
			break;
		case 110:
			// 错误码 - 110
			str = NSMeapSdk.getString("ERR_INVALID_SIGN");
			break;
		case 111:
			// 错误码 - 111
			str = NSMeapSdk.getString("ERR_UNKOWN_SIGNER");
			break;
		case 112:
			// 错误码 - 112
			str = NSMeapSdk.getString("ERR_SERVICE_INTERNAL_EXCEPTION");
			break;
		case 113:
			// 错误码 - 113
			str = NSMeapSdk.getString("ERR_INVALID_PARAMETER");
			break;
		case 114:
			// 错误码 - 114
			str = NSMeapSdk.getString("ERR_LOGGED_REQUIRED");
			break;
		case 115:
			// 错误码 - 115
			str = NSMeapSdk.getString("ERR_REQUEST_ABORTED");
			break;
		case 116:
			// 错误码 - 116
			str = NSMeapSdk.getString("ERR_REQUEST_CONTENT");
			break;
		case 117:
			// 错误码 - 117
			str = NSMeapSdk.getString("ERR_DECRYPTION_FAILED");
			break;
		case 118:
			// 错误码 - 118
			str = NSMeapSdk.getString("ERR_ENCRYPTION_FAILED");
			break;
		case 119:
			// 错误码 - 119
			str = NSMeapSdk.getString("ERR_UNKONW_CIPHER_ALGORITHM");
			break;
		case 120:
			// 错误码 - 120
			str = NSMeapSdk.getString("ERR_DECOMPRESSION_FAILED");
			break;
		case 121:
			// 错误码 - 121
			str = NSMeapSdk.getString("ERR_UNKONW_COMPRESSION_ALGORITHM");
			break;
		case 122:
			// 错误码 - 122
			str = NSMeapSdk.getString("ERR_COMPRESSION_FAILED");
			break;
		case 123:
			// 错误码 - 123
			str = NSMeapSdk.getString("ERR_ILLEGAL_CLIENT");
			break;
		case 124:
			// 错误码 - 124
			str = NSMeapSdk.getString("ERR_ILLEGAL_RESPONSE");
			break;
		case 125:
			// 错误码 - 125
			str = NSMeapSdk.getString("ERR_RESPONSE_SIGN");
			break;
		// Cases 200 to 205 match the second group of constants.
		case 200:
			// 错误码 - 200
			str = NSMeapSdk.getString("ERR_REQUEST");
			break;
		case 201:
			// 错误码 - 201
			str = NSMeapSdk.getString("ERR_SERVICE_DRIVEN");
			break;
		case 202:
			// 错误码 - 202
			str = NSMeapSdk.getString("ERR_UNKONW_HANDLER");
			break;
		case 203:
			// 错误码 - 203
			str = NSMeapSdk.getString("ERR_INTERNAL_NETWORK");
			break;
		case 204:
			// 错误码 - 204
			str = NSMeapSdk.getString("ERR_INTERNAL_SERIALIZATION");
			break;
		case 205:
			// 错误码 - 205
			str = NSMeapSdk.getString("ERR_INTERNAL_RESPONSE");
			break;
		// Cases 300 to 304 match the request-limit group, whose keys all end in OVERRUN.
		case 300:
			// 错误码 - 300
			str = NSMeapSdk.getString("ERR_REQUEST_OVERRUN");
			break;
		case 301:
			// 错误码 - 301
			str = NSMeapSdk.getString("ERR_APPTOKEN_REQUEST_OVERRUN");
			break;
		case 302:
			// 错误码 - 302
			str = NSMeapSdk.getString("ERR_SESSION_REQUEST_OVERRUN");
			break;
		case 303:
			// 错误码 - 303
			str = NSMeapSdk.getString("ERR_SERVICE_INVOKE_OVERRUN");
			break;
		case 304:
			// 错误码 - 304
			str = NSMeapSdk.getString("ERR_SERVICE_INVOKE_QTS_OVERRUN");
			break;
		// Cases 400 to 403 match the file group of constants.
		case 400:
			// 错误码 - 400
			str = NSMeapSdk.getString("ERR_FILE_NOT_EXISTS");
			break;
		case 401:
			// 错误码 - 401
			str = NSMeapSdk.getString("ERR_FILE_STATUS_EXCPT");
			break;
		case 402:
			// 错误码 - 402
			str = NSMeapSdk.getString("ERR_FILE_VERIFY_FAIL");
			break;
		case 403:
			// 错误码 - 403
			str = NSMeapSdk.getString("ERR_UPLOAD_HANDLER");
			break;
		// The hex labels equal 500 and 501, the values of the two public constants at the top of
		// the class.
		case 0x01f4:
			// 错误码 - 500
			str = NSMeapSdk.getString("ERR_REG_DEVICE_DUPLICATE");
			break;
		case 0x01f5:
			// 错误码 - 501
			str = NSMeapSdk.getString("ERR_REG_VERIFY_FAIL");
			break;

		}
		// The result is whatever NSMeapSdk.getString returned for the key, or "" if no case
		// matched.
		return str;
	}
}
