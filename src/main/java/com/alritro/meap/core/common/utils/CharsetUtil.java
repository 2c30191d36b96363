/*
 * Guesses a charset by trying a fixed list in order, for raw bytes by strict decoding and for
 * strings by an encode-decode round trip; the first that works wins.
 */
package com.alritro.meap.core.common.utils;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * 编码判断：依次试 UTF-8、GBK、ISO-8859-1.
 */
public final class CharsetUtil {

    private static final String[] CHARSETS = {"UTF-8", "GBK", "ISO-8859-1"};

    private CharsetUtil() {
    }

    /** 字节能无误解码的第一个编码. */
    public static String getEncode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        for (String cs : CHARSETS) {
            try {
                // REPORT makes bad bytes throw instead of being replaced, so a charset is chosen
                // only if every byte is valid in it; an empty array gives UTF-8.
                Charset.forName(cs).newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
                return cs;
            } catch (CharacterCodingException e) {
                // next
            }
        }
        // ISO-8859-1 decodes every byte, so only null input reaches null.
        return null;
    }

    /** 字符串经该编码往返不变的第一个编码. */
    public static String getStringEncode(String str) {
        if (str == null) {
            return null;
        }
        for (String cs : CHARSETS) {
            Charset charset = Charset.forName(cs);
            // UTF-8 round-trips any well-formed string; later entries matter only for strings with
            // unpaired surrogates.
            if (str.equals(new String(str.getBytes(charset), charset))) {
                return cs;
            }
        }
        return null;
    }
}
