package com.brinevik.common.security.codec;

import com.brinevik.security.crypto.cipher.EncodingUtil;

/**
 * Text form of cipher bytes: the same encoding as EncodingUtil.
 */
public final class StringCodec {
    public static byte[] decode(String text) {
        return EncodingUtil.decode(text);
    }
}
