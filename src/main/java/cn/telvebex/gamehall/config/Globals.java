package cn.telvebex.gamehall.config;

import android.os.Environment;

/** Game-hall wide constants and switches. */
public class Globals {
    /** Interval of the BI upload alarm, ms; the start-up parameter upLogInterval replaces it. */
    public static long BI_TIME_DELAY = 5 * 60 * 1000L;
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gamehall/";
    public static final String LOG_PATH = ROOT + "log/";
    public static final String IMG_PATH = ROOT + "img/";
    /** Remaining play time (ms) under which the trial badge warns. */
    public static final int TOAST_TIME_VALUE = 5 * 60 * 1000;
    /** The user allowed a full-screen video to play on its own (set once asked). */
    public static boolean FULLVIDEO_4G_AUTO;
    public static boolean FULLVIDEO_WIFI_AUTO;
    public static int SCREEN_HEIGHT_EX_NAV;
    /** Set in a build that has no games, where videos don't restore their state. */
    public static final boolean NO_GAME_VERSION = false;
    public static boolean FEED_BACK_SUCCESS;
}
