// Part of the small Fast Android Networking replacement (see AndroidNetworking).
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
