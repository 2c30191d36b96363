package com.alritro.meap.core.util.secert;

import com.alritro.meap.core.common.utils.ConvertUtil;
import com.alritro.meap.core.exception.NSMeapRSAException;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA（PKCS1），私钥为Base64的PKCS#8；长数据分块处理.
 */
public final class RSA {

    private RSA() {
    }

    private static RSAPrivateKey privateKey(String key) throws Exception {
        return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(ConvertUtil.convertDecodeBase64(key)));
    }

    private static byte[] run(int mode, byte[] data, String key) throws Exception {
        RSAPrivateKey k = privateKey(key);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, k);
        int bytes = (k.getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? bytes - 11 : bytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }

    public static byte[] encryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, privateKey);
    }

    public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws NSMeapRSAException {
        try {
            return run(Cipher.DECRYPT_MODE, data, privateKey);
        } catch (Exception e) {
            throw new NSMeapRSAException(e);
        }
    }
}
