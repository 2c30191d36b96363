// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): digests, ciphers, gzip.
package meapserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The cipher forms the client's DES3D/RSA/MD5 read: 3DES ECB/PKCS5 with the key text's UTF-8 bytes zero-padded to 24;
 * RSA PKCS#1 v1.5 in blocks; MD5 as lowercase hex; Base64 for text. */
public final class Crypto {
    private Crypto() {}

    public static String md5(String s) {
        return hex(digest("MD5", s.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] digest(String alg, byte[] data) {
        try {
            return MessageDigest.getInstance(alg).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    public static String b64(byte[] b) { return Base64.getEncoder().encodeToString(b); }

    public static byte[] unb64(String s) { return Base64.getMimeDecoder().decode(s); }

    private static Key desKey(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede");
    }

    public static byte[] des3(int mode, byte[] data, String key) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, desKey(key));
        return c.doFinal(data);
    }

    /** Text form: Base64 of the 3DES cipher bytes of the UTF-8 text. */
    public static String des3Encrypt(String plain, String key) throws Exception {
        return b64(des3(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), key));
    }

    public static KeyPair rsaPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        return g.generateKeyPair();
    }

    public static java.security.PublicKey publicKey(String b64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(unb64(b64)));
    }

    /** RSA in blocks: 117-byte plain blocks for a 1024-bit key on encryption, 128-byte blocks on decryption. */
    public static byte[] rsa(int mode, byte[] data, Key key) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(mode, key);
        int size = ((RSAKey) key).getModulus().bitLength() / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? size - 11 : size;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) out.write(c.doFinal(data, i, Math.min(block, data.length - i)));
        return out.toByteArray();
    }

    /** The client's .encrypt script: 3 free chars, hex pos (2), len (2), mode (1) and Base64 length (6), then the Base64 of
     *  the AES/CBC/PKCS5 cipher text of the UTF-8 script, its chars [pos,pos+len) shuffled: mode 1 swaps the first and last,
     *  mode 2 swaps adjacent pairs, mode 0 leaves them. pos + len stays within the Base64 text; mode 1 needs len >= 2. */
    public static String encryptScript(String script, int pos, int len, int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("CSCSCSJYSHYT01Of".getBytes(StandardCharsets.UTF_8)));
        char[] body = b64(c.doFinal(script.getBytes(StandardCharsets.UTF_8))).toCharArray();
        for (int i = pos, end = pos + len - 1; mode != 0 && i < end; i += mode == 1 ? len : 2) {
            int j = mode == 1 ? end : i + 1;
            char t = body[i];
            body[i] = body[j];
            body[j] = t;
        }
        return String.format("ENC%02x%02x%x%06x", pos, len, mode, body.length) + new String(body);
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(data);
        }
        return out.toByteArray();
    }

    public static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }
}
