package com.brinevik.common.security.crypto;

import java.security.NoSuchAlgorithmException;

/**
 * The MD5 hex digest of a text, as codec.FileNameResolver makes it.
 */
public final class FileNameResolver {
    public static String digest(String text) throws NoSuchAlgorithmException {
        return com.brinevik.common.security.codec.FileNameResolver.resolve(text);
    }
}
