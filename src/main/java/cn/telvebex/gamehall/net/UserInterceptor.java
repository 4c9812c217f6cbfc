/*
 * OkHttp interceptor that passes every response through unchanged except the member rights query,
 * whose AES-encrypted body it decrypts, normalizes and encrypts again.
 */
package cn.telvebex.gamehall.net;

import android.text.TextUtils;

import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.util.AESSecretUtil;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Decrypts the member rights response, re-serializes it through UserVipInfoBeen
 * when it carries result data, and encrypts it again.
 */
public class UserInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        Response proceed = chain.proceed(request);
        // The match is a substring test on the full URL, query string included.
        if(!TextUtils.isEmpty(url) && url.contains("member/memberights/v1.0.1.5/queryMemberRightsAndTime")){
            // Reading the body consumes it, so a new ResponseBody with the original content type
            // has to replace it.
            String string = proceed.body().string();
            String decryption = AESSecretUtil.decryption(string);
            Gson gson = new Gson();
            UserVipInfoBeen vipInfoBeen = gson.fromJson(decryption, UserVipInfoBeen.class);
            // Gson drops any fields UserVipInfoBeen does not declare. When parsing yields null or
            // no resultData, the decrypted text is encrypted back as it was.
            String encryption = AESSecretUtil.encryption(vipInfoBeen != null && vipInfoBeen.resultData != null ? gson.toJson(vipInfoBeen) : decryption);
            MediaType mediaType = proceed.body().contentType();
            ResponseBody body = ResponseBody.create(mediaType, encryption);
            return proceed.newBuilder().body(body).build();
        }
        return proceed;
    }

}
