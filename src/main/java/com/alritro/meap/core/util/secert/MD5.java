package com.alritro.meap.core.util.secert;

import com.alritro.meap.core.common.utils.ConvertUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要.
 */
public final class MD5 {

    private MD5() {
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** UTF-8文本的32位小写十六进制摘要. */
    public static String MD5Hashing(String text) {
        return ConvertUtil.convertEncodeHex(digest().digest(String.valueOf(text).getBytes(Charset.forName("UTF-8"))));
    }

    /** 流的摘要（读完并关闭），流为null或读错时为null. */
    public static byte[] md5(InputStream in) {
        if (in == null) {
            return null;
        }
        MessageDigest md = digest();
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return md.digest();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
