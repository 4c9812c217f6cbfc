// Stand-in for the Pico VR library's system-data helpers (system properties, WFD, boundary,
// see-through app, shell): answers as a plain phone without those features. Manifest meta-data,
// bitmaps and the storage permission are read for real.
package com.brilerel.vrlib;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

public final class VRDataUtils {
    private static final String TAG = "VRDataUtils";

    public static class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static int getIntManifestData(Context context, String key) {
        return metaData(context).getInt(key);
    }

    public static String getStringManifestData(Context context, String key) {
        return metaData(context).getString(key);
    }

    public static Bitmap getFitSampleBitmap(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    public static boolean hasStoragePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void verifyStoragePermissions(Activity activity) {
        if (!hasStoragePermission(activity)) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    public static void startToastActivity(Activity a, String text, String buttonText, String actType, String appPackage) {
        Log.i(TAG, "toast: " + text);
    }

    public static void finishToastActivity(Activity a) {
    }

    public static void Pvr_callSeeThroughSetting(Activity activity, int extraType) {
        Log.i(TAG, "no see-through setting app, type " + extraType);
    }

    public static void Pvr_callSeeThroughSetting(Activity activity) {
        Pvr_callSeeThroughSetting(activity, -1);
    }

    public static int get2DLoadingStatus() { return 0; }
    public static int getLoadingImage(Context context) { return 0; }
    public static boolean isMirroringMode(Context context) { return false; }
    public static int getSingleBufferFlag(Context context) { return -1; }
    public static int getWFDEnableStatus() { return 0; }
    public static boolean isViewCovered(View view) { return false; }
    public static boolean getSeeThroughSettingExist() { return false; }
    public static Bitmap getLoacalBitmap() { return null; }
    public static void initPortalSdk(int msaa) { }
    public static boolean isVRShellDisplayExist(DisplayManager displayManager) { return false; }
    public static void setTopApp(Activity activity) { }
    public static int getBypassPresentationStatus(Context context) { return 0; }
    public static int getHighStatus(Context context) { return 0; }
    public static int getShellMode(Context context) { return 0; }
    public static int getForceCancelUnityPauseStatus(Context context) { return 0; }
    /** Boundary statuses: -1 = not reported (no boundary system on a phone). */
    public static int getGlobalBoundaryEnableStatus() { return -1; }
    public static int get2BGlobalBoundaryEnableStatus() { return -1; }
    public static int getAppBoundaryEnableStatus(Context context) { return -1; }
}
