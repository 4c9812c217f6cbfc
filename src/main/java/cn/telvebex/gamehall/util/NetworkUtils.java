/*
 * Reads the active network from ConnectivityManager and turns it into the answers other code
 * reports: boolean checks, a "1"/"2"/"" code, a type name and its lower-case form. Each check
 * calls active() afresh, so nothing is cached and each answer reflects the moment of the call. The
 * device's address is found by walking every network interface.
 * parseHostGetIPAddressForanalytically does that walk on a new thread and stores the result in
 * GlobalAboutGames.mIpContent. Every context lookup goes through Utils.getContext, which throws
 * until Utils.init has run.
 */
package cn.telvebex.gamehall.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import cn.telvebex.gamehall.config.GlobalAboutGames;

/** Answers about the current network from the ConnectivityManager and TelephonyManager. */
public class NetworkUtils {

    private static NetworkInfo active() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is treated like having no active network, so each caller's null check
        // covers both cases.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean is4G() {
        NetworkInfo info = active();
        // The subtype is read only when isMobileNetwork is true; the && stops first otherwise.
        return isMobileNetwork() && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /** "1" wifi, "2" mobile data, "" none. */
    public static String getNetwork() {
        // Wifi is checked first; a connected network of any other type, such as ethernet, gives
        // "".
        if (isWifiConnected()) return "1";
        if (isMobileNetwork()) return "2";
        return "";
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "NONE". */
    public static String getNetworkTypeString() {
        NetworkInfo info = active();
        if (info == null || !info.isConnected()) return "NONE";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        // Past the wifi check, each connected network is classed by its mobile subtype; any
        // subtype not listed falls to "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /** The network as the play report's proto data names it: "wifi", "4g" … or "". */
    public static String getProtoDataNetwork() {
        String type = getNetworkTypeString();
        // For example, "WIFI" becomes "wifi" and "MOBILE" becomes "mobile", while "NONE" becomes
        // "" rather than "none".
        return "NONE".equals(type) ? "" : type.toLowerCase();
    }

    public static String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager and a null operator name both give "".
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    /** This device's address, IPv6 first (the userIpv6 header), else IPv4; "" for none. */
    public static String getIpAddress() {
        String v4 = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Loopback and link-local addresses (fe80:: ones, for example) are skipped, so
                    // only routable addresses count.
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) continue;
                    String host = address.getHostAddress();
                    // The first IPv6 address that qualifies returns at once. The split drops a
                    // "%scope" suffix, so "2001:db8::1%wlan0" gives "2001:db8::1".
                    if (address instanceof Inet6Address) return host.split("%")[0];
                    // Only the first IPv4 address found is kept, as the fallback.
                    if (v4.isEmpty()) v4 = host;
                }
            }
        } catch (Exception e) {
            // Any failure, including a null enumeration that makes Collections.list throw, is
            // logged, and the IPv4 found so far (possibly "") is returned.
            L.e(e.getMessage());
        }
        return v4;
    }

    /** After a network change, refreshes the address the BI logs report as the network. */
    public static void parseHostGetIPAddressForanalytically() {
        // Each call starts a fresh thread so the caller never waits; mIpContent keeps its previous
        // value until the walk finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobalAboutGames.getInstance().mIpContent = getIpAddress();
            }
        }).start();
    }
}
