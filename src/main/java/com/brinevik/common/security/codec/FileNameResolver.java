package com.brinevik.common.security.codec;

import com.alritro.meap.core.common.utils.StringUtil;

import java.security.NoSuchAlgorithmException;

/**
 * Turns a file name or url into a fixed key (MD5, lower-case hex): the SDK's
 * StringUtil.hashKeyForDisk.
 */
public class FileNameResolver {
    public static String resolve(String name) throws NoSuchAlgorithmException {
        return StringUtil.hashKeyForDisk(name);
    }
}
