/*
 * Queries Android connectivity and telephony services to classify the current network and to build
 * short signal-quality texts. Cell strength comes from getCellSignalDbm, and mobile descriptions
 * bucket it according to the telephony network type. Wifi descriptions bucket the RSSI from
 * WifiManager. The two classifiers differ. getConnectedNetworkType scans every network and counts
 * ethernet as wifi. getActiveNetworkType looks only at the active network and returns NONE for
 * ethernet. The class keeps no state, so every call asks the system services afresh.
 */
package com.draletro.play.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import com.draletro.core.net.config.NetConfig2.NetworkType;

import java.util.List;

public class NetworkUtils2 {
    /**
     * Returns the dBm of the last registered, recognised cell in the list. It returns -1 when no
     * cell is found, when the API level is below 17, or when the call throws, for example for a
     * missing permission.
     */
    private static int getCellSignalDbm(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        int dbm = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                if (null != cellInfoList) {
                    for (CellInfo cellInfo : cellInfoList) {
                        if (!cellInfo.isRegistered()) {
                            continue;
                        }
                        if (cellInfo instanceof CellInfoGsm) {
                            CellSignalStrengthGsm cellSignalStrengthGsm = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                            dbm = cellSignalStrengthGsm.getDbm();
                        } else if (cellInfo instanceof CellInfoCdma) {
                            CellSignalStrengthCdma cellSignalStrengthCdma = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                            dbm = cellSignalStrengthCdma.getDbm();
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            // WCDMA strength is read only from API 18. On API 17 a WCDMA cell
                            // leaves the value from an earlier cell in place.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                CellSignalStrengthWcdma cellSignalStrengthWcdma = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                                dbm = cellSignalStrengthWcdma.getDbm();
                            }
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                            dbm = cellSignalStrengthLte.getDbm();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return dbm;
    }

    /**
     * Gives "Wifi" on wifi, the operator name on mobile ("Phone" if blank), and "Disconnect"
     * otherwise.
     */
    public static String getNetworkName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is read in every case but kept only for mobile; wifi and no connection
        // replace it.
        String opertor = manager.getNetworkOperatorName();
        // Uses the all-networks scan, so ethernet counts as wifi here.
        NetworkType type = getConnectedNetworkType(context);

        if (type == NetworkType.NETWORK_WIFI) {
            opertor = "Wifi";
        } else if (type == NetworkType.NETWORK_MOBILE) {
            if (opertor == null || opertor.length() == 0) {
                opertor = "Phone";
            }
        } else {
            opertor = "Disconnect";
        }
        return opertor;
    }

    public static NetworkType getConnectedNetworkType(Context mContext) {
        NetworkType netType = NetworkType.NETWORK_NONE;
        //得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 21, a connected wifi or ethernet network ends the scan and wins over
        // mobile.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // For networks listed as mobile then wifi, the mobile match is recorded and the loop
            // continues until the wifi match replaces it. Connected networks of other types, such
            // as VPN, are ignored.
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected()) {
                    // wifi and ethernet are reported as wifi
                    int type = networkInfo.getType();
                    if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                        netType = NetworkType.NETWORK_WIFI;
                        break;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        netType = NetworkType.NETWORK_MOBILE;
                    }
                }
            }

        } else {
            // Before API 21 each type is queried directly. Connected wifi or ethernet beats
            // mobile, as in the scan above.
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo dataNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo ethernetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected() || ethernetInfo != null && ethernetInfo.isConnected()) {//判断WIFI网
                netType = NetworkType.NETWORK_WIFI;
            } else if (dataNetInfo != null && dataNetInfo.isConnected()) {//判断数据网
                netType = NetworkType.NETWORK_MOBILE;
            }
        }
        return netType;
    }

    /**
     * Ethernet, VPN and any other active type leave NETWORK_NONE, unlike getConnectedNetworkType.
     */
    public static NetworkType getActiveNetworkType(Context mContext) {
        NetworkType netType = NetworkType.NETWORK_NONE;
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null != info && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NetworkType.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = NetworkType.NETWORK_MOBILE;
            }
        }
        return netType;
    }

    public static String getWifiSignalDescription(Context context) {
        String desc = "";
        // A disconnected device gets the fixed not-connected text at once, and the wifi check is
        // skipped.
        if (!isNetworkConnected(context)) {
            return "网络未连接";

        }
        if (isWifiConnected(context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int strength = wifiInfo.getRssi();
            // The bands use strict bounds. An RSSI of exactly -50, -70 or -80, one at or below
            // -100, or one at 0 or above adds no band text. Example: -65 falls in the second band.
            if (strength > -50 && strength < 0) {
                desc += "WIFI最强";
            } else if (strength > -70 && strength < -50) {
                desc += "WIFI较强";
            } else if (strength > -80 && strength < -70) {
                desc += "WIFI较弱";
            } else if (strength > -100 && strength < -80) {
                desc += "WIFI微弱";
            }
            // calculateSignalLevel with 5 levels maps the RSSI to 0 through 4, so the level shown
            // is at most 4.
            if (wifiInfo.getBSSID() != null) {
                // signal strength
                int signalStrength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                // link speed
                int speed = wifiInfo.getLinkSpeed();
                desc += "(" + "信号强度:";
                desc += (String.valueOf(signalStrength) + " 链接速度:" + speed + "Mbps)");
            }
        } else {
            getMobileSignalDescription(context);
            // Without wifi, the returned text is always the fixed no-wifi text.
            desc = "无WIFI网络";
        }

        return desc;
    }

    /**
     * Chooses thresholds by TelephonyManager.getNetworkType: LTE, the WCDMA family, or anything
     * else, which goes through the ASU scale. Each branch appends the operator name and the raw
     * dBm in parentheses.
     */
    public static String getMobileSignalDescription(Context context) {
        String desc = "手机网络很好";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int strength = getCellSignalDbm(context);
        String operatorName = manager.getNetworkOperatorName();
        if (manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
            // The tests run from the top, so the first threshold exceeded picks the text. Example:
            // -90 fails > -85 and passes > -95, giving the second text.
            if (strength > -85) {
                desc = "手机网络很好";
            } else if (strength > -95) {
                desc = "手机网络很好网络不错";
            } else if (strength > -105) {
                desc = "手机网络很好网络不好";
            } else if (strength > -115) {
                desc = "手机网络很好网络很差";
            } else {
                desc = "手机网络很好网络错误";
            }
            desc = desc + "(" + operatorName + "LTE信号强度" + strength + ")";
        } else if (manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA || manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA || manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA || manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
            if (strength > -75) {
                desc = "手机网络很好";
            } else if (strength > -85) {
                desc = "手机网络不错";
            } else if (strength > -95) {
                desc = "手机网络还行";
            } else if (strength > -100) {
                desc = "手机网络很差";
            } else {
                desc = "手机网络错误";
            }
            desc = desc + "(" + operatorName + " WCDMA信号值" + strength + ")";
        } else {
            // Other network types turn the dBm reading into a 0 to 98 scale: 16 and up is best,
            // then 8 to 15, 4 to 7, and 0 to 3. No reading and 99 or more get the error text.
            int asu = strength < -1 ? (strength + 113) / 2 : -1;
            // Example: -85 dBm gives (-85 + 113) / 2 = 14, in the 8 to 15 band. -120 gives -3,
            // below 0, so the error text. Integer division truncates toward zero, so -114 gives
            // (-1) / 2 = 0 and still lands in the lowest band.
            if (asu >= 0 && asu < 99) {
                desc = "手机网络很好";
                if (asu < 16) {
                    if (asu >= 8) {
                        desc = "手机网络不错";
                    } else if (asu >= 4) {
                        desc = "手机网络还行";
                    } else {
                        desc = "手机网络很差";
                    }
                }
            } else {
                desc = "手机网络错误";
            }
            desc = desc + "(" + operatorName + "GSM信号值:" + strength + ")";

        }
        return desc;
    }

    public static NetworkType getNetworkType(Context context) {
        // Alias for getActiveNetworkType, so ethernet reports NETWORK_NONE here.
        return getActiveNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context is treated as connected. Otherwise the active network must report both
        // isConnected and state CONNECTED, and a missing ConnectivityManager gives false.
        if (context == null) return true;
        //得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected()) && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        /*得到手机连接管理器*/
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //若当前手机连接了WiFi，则此对象不为空，且其状态都为'已连接'
        NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the TYPE_WIFI network is checked, so ethernet is not counted here, unlike in
        // getConnectedNetworkType.
        if (wifiNetworkInfo != null) {
            return wifiNetworkInfo.isConnected();//true 返回为已连接，否则返回false
        }
        return false;
    }




}
