/*
 * Builds a signed GET query URL from stored credentials. configure stores the app, key, business
 * ids, secret and endpoint. buildUrl assembles nine fixed parameters, including a fresh nonce, a
 * UTC timestamp and a date version, and sorts them by key. It URL-encodes them into one query
 * string and signs "GET&%2F&" followed by that string, encoded again, with HMAC-SHA1 keyed by the
 * secret plus "&". The Signature parameter goes last, and the endpoint and "?" go in front. Each
 * buildUrl call overwrites the stored nonce.
 */
package com.draletro.play.manager;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SignedUrlBuilder {

    private String appId;
    private String bizId;

    private String accessKeyId;
    private String accessKeySecret;

    private String signatureMethod = "HMAC-SHA1";

    private String signatureVersion = "1.0";

    /**
     * Overwritten by every buildUrl call, so getSignatureNonce returns the nonce of the most
     * recent URL.
     */
    private String signatureNonce;

    private String format = "JSON";

    private String endpoint;


    /**
     * 以UTF-8对url中的参数进行编码，null返回空字符串
     *
     * @param value
     * @return String
     */
    private static String urlEncode(String value) {
        String encoded = "";
        if (value == null){
            return  "";
        }

        try {
            // URLEncoder applies form encoding: a space becomes '+', '/' becomes %2F and ':'
            // becomes %3A. UTF-8 is always present in Java, so the catch, which would leave the
            // empty string, does not run in practice.
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    public String newSignatureNonce() {
        signatureNonce = UUID.randomUUID().toString();
        return signatureNonce;
    }

    /**
     * HMaxSHA1 签名方法
     *
     * @param signatureString 待签名字符串
     * @return 返回签名结果
     */
    public String sign(String signatureString) {
        byte[] signatureValue = null;
        // The HMAC key is the secret followed by '&'. Both the key and the text are turned into
        // bytes with the platform default charset. The 20-byte SHA-1 MAC becomes 28 Base64
        // characters, with no line breaks.
        String secret = accessKeySecret + "&";

        try {
            SecretKey secretKey = null;
            byte[] keyBytes = secret.getBytes();
            secretKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);

            byte[] text = signatureString.getBytes();
            signatureValue = Base64.encode(mac.doFinal(text), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            System.err.println(e.getMessage());
        } catch (InvalidKeyException e) {
            System.err.println(e.getMessage());
        }

        // If the algorithm or the key fails, the message goes to stderr and the method returns
        // null.
        if (signatureValue != null) {
            return new String(signatureValue);
        }

        return null;

    }


    /**
     * 初始化方法
     *
     * @param appId 应用ID(入驻时申请)
     * @param accessKeyId 服务端提供的键ID
     * @param bizId 在入驻申请表中对应的产品
     * @param secretKey 服务端提供的密钥
     * @param endpoint: adi地址
     */
    public void configure(String appId, String accessKeyId, String bizId, String secretKey, String endpoint) {
        this.setAppId(appId);
        this.setAccessKeyId(accessKeyId);
        this.setBizId(bizId);
        this.setAccessKeySecret(secretKey);
        this.setEndpoint(endpoint);
    }

    /**
     * 封装参数规则，处理参数并生成签名后的url
     *
     * @return 返回签名后的url
     */
    public String buildUrl() {
        String keyString = "";

        // Version and Timestamp are read from the clock on each call, so two URLs built in
        // different seconds differ even with the same nonce.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("Format", format);
        paramsMap.put("Version", this.getVersion()); //取当前日期 eg: “2017-05-26”
        paramsMap.put("AppId", this.appId);
        paramsMap.put("AccessKeyId", this.accessKeyId);
        paramsMap.put("BizId", this.bizId);
        paramsMap.put("Timestamp", this.getTimestamp());
        paramsMap.put("SignatureMethod", signatureMethod);
        paramsMap.put("SignatureVersion", signatureVersion);


        // A new UUID nonce is made before it is read on the next line, so no two calls share one.
        this.newSignatureNonce();

        paramsMap.put("SignatureNonce", this.getSignatureNonce());

        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(paramsMap.entrySet());
        // Keys are sorted with String.compareTo, which is case-sensitive code-unit order. For
        // these keys the order is AccessKeyId, AppId, BizId, Format, SignatureMethod,
        // SignatureNonce, SignatureVersion, Timestamp, Version. Both the query and the signed text
        // follow this order.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey()).toString().compareTo(o2.getKey());
            }
        });

        for (int i = 0; i < list.size(); i++) {
            // An entry prints as key=value, so the text is split back into key and value and each
            // part is encoded. The loop builds k1=v1&k2=v2&... with a trailing '&' that the next
            // step cuts off.
            String param = list.get(i).toString();
            String paramKey = param.substring(0, param.lastIndexOf("="));
            String paramValue = param.substring(param.indexOf("=") + 1);

            keyString += urlEncode(paramKey) + "=" + urlEncode(paramValue) + "&";
        }
        keyString = keyString.substring(0, keyString.length() - 1);


        String httpString = "GET";
        // The text to sign is GET, then the encoded path "/" (%2F), then the whole query encoded a
        // second time, so its '%' and '&' become %25 and %26. For example, a timestamp colon that
        // is already %3A in the query appears as %253A here.
        String urlSignItem = httpString + "&" + urlEncode("/") + "&" + urlEncode(keyString);

        //HMaxSHA1 签名
        String signString = sign(urlSignItem).replace("+", "%2b");

        String retUrl = keyString + "&Signature=" + signString;
        return endpoint + "?" + retUrl;
    }


    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getSignatureNonce() {
        return signatureNonce;
    }



    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getTimestamp() {
        Date dt = new Date();
        // Gives the current instant in UTC, to the second, with a literal Z. A new formatter is
        // made on each call, so no formatter is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        String dateString = sdf.format(dt);
        return dateString;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        // Gives the date only. No time zone is set, so the device's default zone applies, unlike
        // getTimestamp.
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dt);
    }

    public void setBizId(String biz) {
        this.bizId = biz;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
