/*
 * Builds the signed text in the map's iteration order, so a caller who needs sorted keys must pass
 * a sorted map such as a TreeMap. A null or empty value drops its key too.
 */
package cn.telvebex.gamehall.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

/** Signs request parameters: "k=v&k=v" of the non-empty values in the map's order, SHA1withRSA, Base64. */
public class SignUtil {
    public static String buildSign(String privateKey, Map<String, Object> params) throws Exception {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // For example, {a=1, b="", c=3} signs the text "a=1&c=3".
            if (e.getValue() == null || TextUtils.isEmpty(e.getValue().toString())) continue;
            if (content.length() > 0) content.append('&');
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(android.util.Base64.decode(privateKey, android.util.Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 signature on one line, with no newlines.
        return android.util.Base64.encodeToString(signature.sign(), android.util.Base64.NO_WRAP);
    }
}
