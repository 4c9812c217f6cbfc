// Small replacement for Fast Android Networking (com.androidnetworking, not served by a registry):
// the calls the SDK makes, handed on to OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** Cancels every request in flight. */
    public static void cancelAll() {
        ANRequest.client().dispatcher().cancelAll();
    }
}
