package com.alritro.meap.core.util.secert;

import com.alritro.meap.core.common.utils.ConvertUtil;
import com.alritro.meap.core.exception.NSMeap3DESException;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5），密钥取文本UTF-8字节的前24个（不足补0）.
 */
public final class DES3D {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private DES3D() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = new byte[24];
        byte[] raw = key.getBytes(UTF8);
        System.arraycopy(raw, 0, k, 0, Math.min(24, raw.length));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k)));
        return cipher;
    }

    /** 解密Base64密文为UTF-8文本. */
    public static String decrypt(String cipherText, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(ConvertUtil.convertDecodeBase64(cipherText)), UTF8);
    }

    public static byte[] decrypt(byte[] data, String key) throws NSMeap3DESException {
        try {
            return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
        } catch (Exception e) {
            throw new NSMeap3DESException(e);
        }
    }
}
