// Stand-in for the NOLO report server's reply bean (vendor jar, not available).
package com.belvonix.androidsdkclient.net.bean;

public class ResponseBaseReport {
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}
