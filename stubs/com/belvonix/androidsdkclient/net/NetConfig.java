// Stand-in for the NOLO client SDK's network settings (vendor jar, not available).
package com.belvonix.androidsdkclient.net;

public final class NetConfig {
    /** Device-report address, from the app's meta-data. */
    public static String BASEURL;
}
