/*
 * Encrypts and decrypts the keyboard's input text with one key, built once when the class loads,
 * and passes ciphertext through EncodingUtil. Errors are printed, not thrown. On failure
 * encryptAppend and decryptTrimmed return null, while decryptText returns whatever it had
 * recovered so far.
 */
package com.brinevik.android.view.keyboard;

import com.brinevik.security.crypto.cipher.CipherUtil;
import com.brinevik.security.crypto.cipher.EncodingUtil;

import java.security.Key;

public final class KeyboardCipher {
    private static Key key = null;

    static {
        // A key text of any length other than 16 is replaced by a fixed 16-character text, so the
        // key is always built from 16 characters; getBytes uses the platform default charset.
        if (CipherUtil.getKeyText().length() != 16) {
            key = CipherUtil.createKey("abcdefghijklmnop".getBytes());
        } else {
            key = CipherUtil.createKey(CipherUtil.getKeyText().getBytes());
        }
    }

    /**
     * 解密字符串
     */
    public static StringBuffer decryptText(String password) {
        StringBuffer result = new StringBuffer();

        try {
            String cipher, plain, space;

            cipher = password;
            // Each round decrypts, keeps the last character and treats the rest as the next
            // ciphertext, stopping on an empty or one-character result. Characters come out last
            // first, so the reverse restores order: rounds ending in c, then b, then plain "a"
            // give "abc".
            while (true) {
                plain = new String(CipherUtil.decrypt(EncodingUtil.decode(cipher), key));
                if (plain.length() == 0) {
                    break;
                } else if (plain.length() == 1) {
                    result.append(plain);
                    break;
                }

                space = plain.substring(plain.length() - 1);
                result.append(space);
                cipher = plain.substring(0, plain.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.reverse();
    }

    /**
     * 解密，去掉末尾的一个字符
     */
    public static StringBuffer decryptTrimmed(StringBuffer cypher) {
        StringBuffer result = new StringBuffer();

        try {
            String plain;

            plain = new String(CipherUtil.decrypt(
                    EncodingUtil.decode(cypher.toString()), key));
            // An empty decryption makes substring throw, and the catch turns that into a null
            // result.
            result.append(plain.substring(0, plain.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * 末位追加，并加密整个字符串
     */
    public static StringBuffer encryptAppend(StringBuffer clear, String string) {
        StringBuffer cypher = null;

        // The text is appended to the caller's buffer before encrypting, so clear keeps the new
        // text even if encryption fails.
        clear.append(string);
        try {
            cypher = new StringBuffer(EncodingUtil.encode(
                    CipherUtil.encrypt(clear.toString().getBytes(), key)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cypher;
    }
}
