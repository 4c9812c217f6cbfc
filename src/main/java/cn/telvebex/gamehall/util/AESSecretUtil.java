package cn.telvebex.gamehall.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The API's envelope: request and response bodies are AES/ECB/PKCS5Padding under a 16-byte key,
 * Base64-encoded; k1() (the key text) ends the signature input. The key is read from the system
 * property gamehall.aesKey; the placeholder default stands in for the service's own key.
 */
public class AESSecretUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String k1() {
        return System.getProperty("gamehall.aesKey", "YOUR_AES_KEY_128");
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(k1().getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    public static String encryption(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(String.valueOf(plain).getBytes(StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES key must be 16, 24 or 32 bytes", e);
        }
    }

    /** The plain text, or "" when the text is not a body under this key. */
    public static String decryption(String encrypted) {
        try {
            byte[] in = android.util.Base64.decode(encrypted, android.util.Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            L.e("AESSecretUtil", "not decryptable: " + e.getMessage());
            return "";
        }
    }
}
