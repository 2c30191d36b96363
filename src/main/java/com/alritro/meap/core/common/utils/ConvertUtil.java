/*
 * Null-tolerant Base64 and lowercase hex conversions of byte arrays.
 */
package com.alritro.meap.core.common.utils;

import android.util.Base64;

/**
 * Base64与十六进制转换.
 */
public final class ConvertUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ConvertUtil() {
    }

    public static String convertEncodeBase64(byte[] data) {
        // NO_WRAP gives one line with no line breaks.
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] convertDecodeBase64(String text) {
        // DEFAULT decoding also accepts text with line breaks.
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }

    public static String convertEncodeHex(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask undoes sign extension: byte -1 gives (-1>>4)&0xf = 15 and -1&0xf = 15, so
            // "ff".
            out[i * 2] = HEX[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[data[i] & 0xf];
        }
        return new String(out);
    }
}
