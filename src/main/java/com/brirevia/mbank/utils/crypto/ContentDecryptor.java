/*
 * Decrypts packaged script text. A fixed-layout header says where a scrambled span lies, how it
 * was permuted and how long the payload is. decrypt undoes the permutation, trims the body to that
 * length, decodes it with StringCodec and AES-decrypts it with the singleton's key. Any failure is
 * printed and yields null.
 */
package com.brirevia.mbank.utils.crypto;

import com.brinevik.common.security.codec.StringCodec;
import com.brirevia.mbank.utils.crypto.core.aes.AesUtils;

import java.security.Key;

public final class ContentDecryptor {
	private static ContentDecryptor instance = new ContentDecryptor();
	private Key key = AesUtils.createKey(
			"AES_KEY_16_BYTES".getBytes());

	public static ContentDecryptor getInstance() {
		return instance;
	}

	public String decrypt(String content) {
		String result = "";
		String reader = "";
		try {
			// Header layout: characters 3-4 give the span's offset in hex, 5-6 its length, 7 the
			// mode, and 8-13 the payload length; the body starts at 14. For example, "0A", "04",
			// "1", "000020" mean a 4-character span at body offset 10, mode 1, and a 32-character
			// payload.
			reader = content.substring(14);
			Integer posiPositon = Integer.parseInt(
					content.substring(3, 5), 16);
			Integer posiLenth = Integer.parseInt(content.substring(5, 7),
					16);
			Integer keyReverse = Integer.parseInt(content.substring(7, 8),
					16);
			Integer dataLen = Integer.parseInt(content.substring(8, 14),
					16);
			StringBuffer str = new StringBuffer();
			String posi = reader.substring(posiPositon,
					posiPositon + posiLenth);// 需要移位解密的字符串
			Integer len = posi.length();// 需要移位解密的字符串字符串的长度
			String fronnt = reader.substring(0, posiPositon);// 前段秘文字符串
			str.append(fronnt);
			switch (keyReverse) {
			case 0:
				break;
			case 1:// 头尾移位-------------------------需要移位解密的字符串字符串外左右反向
				// Mode 1 swaps the span's first and last characters: "abcd" becomes "dbca".
				str.append(posi.charAt(len - 1));
				str.append(posi.substring(1, len - 1));
				str.append(posi.charAt(0));
				break;
			case 2:// 奇偶移位-------------------------需要移位解密的字符串内左右反向
				// Mode 2 swaps each adjacent pair and keeps a trailing odd character: "abcde"
				// becomes "badce".
				for (int m = 2; m <= len; m++) {
					if (m % 2 == 0) {
						str.append(posi.charAt(m - 1));
						str.append(posi.charAt(m - 2));
					}
				}
				if (len % 2 != 0 && len > 0) {
					str.append(posi.charAt(len - 1));
				}
				break;
			}
			// The front, the restored span and the rest of the body are rejoined before trimming
			// to dataLen; mode 0 trims the body directly.
			if (keyReverse != 0) {
				str.append(reader.substring(posiPositon + posiLenth));
				result = str.substring(0, dataLen);
			} else {
				result = reader.substring(0, dataLen);
			}
			// The decrypted bytes become a String in the platform default charset.
			String str2 = new String(AesUtils.decrypt(StringCodec.decode(result),
					key));
			return str2;

		} catch (Exception et) {
			System.err.println("加密请求-解密发生异常" + et.getMessage());
		}
		return null;
	}
}
