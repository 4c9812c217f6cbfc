/*
 * Mutable static build settings. MiguGameSdk compares appChannel with "5" to decide whether the
 * token and city code are kept.
 */
package cn.telvebex.gamehall.sdk;

public class SdkConfig {
    public static String appChannel = "40257744024";
    public static String appType = "11";
    public static String appVersion = "1.0.1.1";
    public static boolean startService;
    public static String downloadUrl = "https://files.example/resource/beta/apk/app-release.apk";

}
