package cn.telvebex.gamehall.util;

import android.content.Context;
import android.os.Environment;

/** Root folder for saved files: shared storage when mounted, else the app's files folder. */
public class StorageUtils {
    public static String getRootDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
