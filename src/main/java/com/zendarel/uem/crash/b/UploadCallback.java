/*
 * Receives an HttpRequest's result: the body of a 200 reply, or a failure message.
 */
package com.zendarel.uem.crash.b;

import com.zendarel.uem.crash.HttpRequest;

public interface UploadCallback {
    void onUploadResponse(byte[] bytes, HttpRequest request);

    void onUploadFailure(String exception);
}
