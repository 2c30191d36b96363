/*
 * Wraps javax.crypto so that callers get an AES key from raw bytes and decrypt with
 * AES/CBC/PKCS5Padding under a fixed IV built from a constant's UTF-8 bytes.
 */
package com.brirevia.mbank.utils.crypto.core.aes;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {
	/**
	 * 创建Key
	 */
	public static Key createKey(byte[] arrBTmp) {
		// Only 16-, 24- or 32-byte arrays work as AES keys; other lengths fail later in
		// Cipher.init.
		Key key = new SecretKeySpec(arrBTmp, "AES");
		return key;
	}

	static String iv = "CSCSCSJYSHYT01Of";

	/**
	 * 解密byte[]
	 */
	public static byte[] decrypt(byte[] encrypted, Key key)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// A new Cipher is created on each call, so no cipher state is shared between calls or
		// threads.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key,
				new IvParameterSpec(iv.getBytes("UTF-8")));
		// A wrong key or corrupted input raises BadPaddingException or IllegalBlockSizeException,
		// which goes to the caller.
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
}
