package cn.telvebex.gamehall.config;

public class Globals {
    public static String IMG_PATH = android.os.Environment.getExternalStorageDirectory() + "/gamehall/pic";
    public static boolean FEED_BACK_SUCCESS = false;
    public static boolean FULLVIDEO_4G_AUTO = false;
    public static boolean FULLVIDEO_WIFI_AUTO = false;
}
