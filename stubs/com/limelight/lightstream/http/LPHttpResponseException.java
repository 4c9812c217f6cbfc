// Stand-in for the streaming stack's HTTP error (com.limelight vendor fork).
package com.limelight.lightstream.http;

import java.io.IOException;

public class LPHttpResponseException extends IOException {
    private final int errorCode;

    public LPHttpResponseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}
