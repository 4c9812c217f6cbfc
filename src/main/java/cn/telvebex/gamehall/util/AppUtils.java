package cn.telvebex.gamehall.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.GameTypeSelect;
import cn.telvebex.gamehall.model.bean.gamedetailbean.GameTypeInfo;
import cn.telvebex.gamehall.sdk.SdkConfig;

/** Answers from the package manager, the device, files and settings, and small app actions. */
public class AppUtils {
    private static Dialog loadingWindow;

    private static Context context() {
        return Utils.getContext();
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device id where the system still gives it to apps; "" otherwise. */
    @SuppressWarnings("deprecation")
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static PackageInfo ownPackage() throws PackageManager.NameNotFoundException {
        return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
    }

    public static String getAppVersionName() {
        try {
            return ownPackage().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        try {
            return ownPackage().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getChannel() {
        return SdkConfig.appChannel;
    }

    /** The headset maker as the catalogue's deviceType codes it: "1" Pico, "2" Skyworth, "" other. */
    public static String getVRBrand() {
        String brand = (Build.BRAND + " " + Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        if (brand.contains("pico")) return "1";
        if (brand.contains("skyworth")) return "2";
        return "";
    }

    /** Whether the SIM is China Mobile's (operator codes 46000/2/4/7/8). */
    public static boolean isChinaMobile() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op != null && op.matches("4600[02478]");
    }

    public static String getMd5FromString(String text) {
        return ObjectUtils.MD5(text);
    }

    public static boolean checkStringLawful(String value) {
        return Utils.checkStringLawful(value);
    }

    public static boolean isApkInstalled(String packageName) {
        return isAvilible(context(), packageName);
    }

    public static boolean isAvilible(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startApk(String packageName) {
        openApp(context(), packageName);
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            L.e("AppUtils", "no launcher activity in " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the system installer on an APK in the app's files. */
    public static void installApp(Context context, String path) {
        File apk = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".gamehall.files", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Bytes the app may still write on the internal data partition. */
    public static long getAvailableInternalMemorySize() {
        return context().getFilesDir().getUsableSpace();
    }

    /** A modal spinner over the activity until hideLoadingWindow(). */
    public static void showLoadingWindow(Activity activity) {
        hideLoadingWindow();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        loadingWindow = dialog;
    }

    public static void hideLoadingWindow() {
        if (loadingWindow != null && loadingWindow.isShowing()) {
            try {
                loadingWindow.dismiss();
            } catch (IllegalArgumentException e) {
                L.e("AppUtils", "loading window's activity is gone");
            }
        }
        loadingWindow = null;
    }

    /** An analytics (Amber) event: kept with the BI records. */
    public static void setAmberData(String event, boolean value) {
        BIUtil.saveBIInfoType(event, String.valueOf(value));
    }

    public static void setAmberVrGameData(String event, Map data) {
        BIUtil.saveBIInfoType(event, new Gson().toJson(data));
    }

    /** A finished play (start and end in epoch seconds) for the play-record analytics. */
    public static void setUserPlay(String code, String gameId, int type, Context context, String startTime, String endTime) {
        ExtraBean extra = new ExtraBean();
        extra.gameId = gameId;
        extra.rese1 = String.valueOf(type);
        extra.rese2 = startTime;
        extra.rese3 = endTime;
        BIUtil.saveBIInfo(code, "play", extra);
    }

    /** A theme viewed in the finder. */
    public static void setUserPlayForFinder(Context context, String themeId) {
        ExtraBean extra = new ExtraBean();
        extra.rese3 = themeId;
        BIUtil.saveBIInfo("YX_100002", "finder", extra);
    }

    /** Whether the game's types (the string or the list) include the simulator type. */
    public static boolean currentGameTypeIsSimulator(String gameTypes, List<GameTypeInfo> gameTypeList) {
        if (!TextUtils.isEmpty(gameTypes)) {
            for (String type : gameTypes.split(",")) {
                if (String.valueOf(GameTypeSelect.SIMULATOR).equals(type.trim())) return true;
            }
        }
        if (gameTypeList != null) {
            for (GameTypeInfo info : gameTypeList) {
                if (info != null && info.type == GameTypeSelect.SIMULATOR) return true;
            }
        }
        return false;
    }

    /**
     * The play button of a game: "1" not on sale, "2" member game for a member, "3" member game
     * as a trial for others, "4" playable.
     */
    public static String getPlayStatus(GameDetail gameDetail) {
        if (gameDetail == null || TextUtils.equals(gameDetail.putawayStatus, "0")) return "1";
        if (gameDetail.memberGameLevel != 0 && gameDetail.freeSign != 1) {
            return GlobalAboutGames.getInstance().mCurrentUserIsVip ? "2" : "3";
        }
        return "4";
    }

    /** The "free" corner badge: a free-for-now game. */
    public static boolean isNeedAddIcon(GameDetail gameDetail) {
        return gameDetail != null && gameDetail.freeSign == 1;
    }

    /** By type alone: H5 games need no cloud machine and are free to play. */
    public static boolean isNeedAddIcon(String gameTypes) {
        if (TextUtils.isEmpty(gameTypes)) return false;
        for (String type : gameTypes.split(",")) {
            if (String.valueOf(GameTypeSelect.H5).equals(type.trim())) return true;
        }
        return false;
    }

    /** A fresh channel id for an H5 game session. */
    public static String generateChannelIdForH5() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A line chosen by hand ("game_start_priority" = "date#line") holds for a day: within it the
     * choice becomes gameStartPriorityType, after it the choice is dropped.
     */
    public static void judgeWithInOneDayForAutoRouteSelect() {
        String saved = SPUtils.getShareString("game_start_priority");
        String[] parts = saved.split("#");
        if (parts.length == 2) {
            try {
                long chosen = new SimpleDateFormat(DateUtil.FORMAT, Locale.CHINA).parse(parts[0]).getTime();
                if (System.currentTimeMillis() - chosen < 24L * 60 * 60 * 1000) {
                    GlobalAboutGames.getInstance().gameStartPriorityType = parts[1];
                    return;
                }
            } catch (ParseException e) {
                L.e("AppUtils", "bad game_start_priority " + saved);
            }
        }
        SPUtils.removeShareValue("game_start_priority");
        GlobalAboutGames.getInstance().gameStartPriorityType = "";
    }

    /**
     * An article's video: its cover in a fresh view and its URL, played once; the play tag ties the
     * player to the article. The duration is not needed here: the player reads it on prepare.
     */
    public static void initVideo(StandardGSYVideoPlayer video, Context context, String url, String coverUrl, long articleId, long videoDuration) {
        if (video == null) return;
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideApp.with(context).load(coverUrl).into(cover);
        video.setThumbImageView(cover);
        video.setUp(url, true, "");
        video.setLooping(false);
        video.setPlayTag(String.valueOf(articleId));
    }
}
