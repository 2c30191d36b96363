package com.brinevik.security.crypto.cipher;

import android.util.Base64;

/**
 * Base64 text form (no line breaks) of cipher bytes, safe to keep in a String or a view tag.
 */
public final class EncodingUtil {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
