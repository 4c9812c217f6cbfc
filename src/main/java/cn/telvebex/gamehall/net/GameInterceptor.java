package cn.telvebex.gamehall.net;

import java.io.IOException;

import cn.telvebex.gamehall.util.L;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** First interceptor of the API client: logs each call's path, status and time. */
public class GameInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        L.d("GameInterceptor", request.url().encodedPath() + " " + response.code() + " " + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
