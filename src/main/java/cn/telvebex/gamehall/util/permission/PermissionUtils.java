/*
 * Answers whether the app currently holds one runtime permission, checked against the app-wide
 * context from Utils.
 */
package cn.telvebex.gamehall.util.permission;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import cn.telvebex.gamehall.util.Utils;

public class PermissionUtils {
    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(Utils.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
