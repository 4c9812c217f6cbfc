/*
 * Static helpers for file sizes, for per-user paths under the app's files directory, and for
 * writing and reading a text file as one string. A size comes from FileInputStream.available() for
 * each file. For a directory the sizes are summed recursively, and files whose name contains a
 * given marker count as 0. The total is then scaled to a unit and rounded by formatSize. Paths
 * take the form filesDir/userId/name.json, and the user directory is created on demand. writeFile
 * and readFile pair up: appended entries carry a "||" separator, and readFile joins lines without
 * line breaks.
 */
package com.draletro.play.utils;

import android.content.Context;
import android.text.TextUtils;

import com.limelight.LimeLog;
import com.draletro.core.log.LightLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtils2 {
    //保留两位小数 1.代表B 2.代表KB 3.代表M 4.代表G
    public static double formatSize(long fileSize, int flag) {
        // Each unit step is a factor of 1024, and any flag outside 1 to 4 returns 0. Rounding
        // formats with US symbols, so the decimal point is always '.', and then parses back.
        // Example: 1000 bytes with flag 2 gives 0.9765625, formatted as ".98" and parsed to 0.98.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeLong;
        switch (flag) {
            case 1:
                fileSizeLong = fileSize;
                break;
            case 2:
                fileSizeLong = (double) fileSize / 1024;
                break;
            case 3:
                fileSizeLong = (double) fileSize / (1024 * 1024);
                break;
            case 4:
                fileSizeLong = (double) fileSize / (1024 * 1024 * 1024);
                break;
            default:
                return 0;
        }
        return Double.valueOf(df.format(fileSizeLong));
    }

    /**
     * A missing file gives size 0 and so 0 in any unit. A read error is printed and also leaves
     * the size at 0. Any exception from the close in finally is ignored.
     */
    public static double getFileSize(File file, int flag) {
        long fileSize = 0;
        FileInputStream fis = null;
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                fileSize = fis.available();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return formatSize(fileSize, flag);
    }

    /**
     * Dispatches on whether the path is a directory; name is the marker whose files count as 0
     * bytes. Any exception, such as one from a null marker or an unreadable file, is logged and
     * gives 0.
     */
    public static double getPathSize(String path, int flag, String name) {
        long fileSize = 0;
        File f = new File(path);
        try {
            if (f.isDirectory()) {
                fileSize = getDirectorySize(f, name);
            } else {
                fileSize = getFileLength(f, name);
            }
            return formatSize(fileSize, flag);
        } catch (Exception e) {
            e.printStackTrace();
            LightLogger.info("获取文件大小", "获取失败!");
            return 0;
        }
    }

    /**
     * Returns 0 both for a missing file and for a file whose name contains containSign, and
     * otherwise the byte count from available(). Failures to open or read propagate to the caller
     * as IOException.
     */
    public static long getFileLength(File file, String containSign) throws IOException {
        long size = 0;
        if (file.exists()) {
            if (file.getName().contains(containSign)) {
                return 0;
            }
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        return size;
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getUserDir(Context context, String userId) {
        return getUserDirPath(context, userId);
    }

    public static String getConfigFilePath(Context context, String userId, String fileName) {
        return getJsonPath(context, userId, fileName);
    }

    /**
     * mkdir creates only the userId level, so userId must be a single segment under the files
     * directory. The result of mkdir is not checked, and the absolute path is returned either way.
     */
    public static String getUserDirPath(Context context, String userId) {
        String dirPath = getFilesDirPath(context) + File.separator + userId;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        LightLogger.debug("FileUtils", "user dir path:" + dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    /**
     * Creates the user directory as a side effect through getUserDirPath. Returns the absolute
     * path of userId/serverUUId.json only when that file already exists, and otherwise an empty
     * string, so callers must test for empty. getConfigFilePath passes its fileName here, so
     * ".json" is appended to it too.
     */
    public static String getJsonPath(Context context, String userId, String serverUUId) {
        String jsonFile = getUserDirPath(context, userId) + File.separator + serverUUId + ".json";
        LightLogger.debug("FileUtils", "json path:" + jsonFile);
        File file = new File(jsonFile);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        LightLogger.debug("FileUtils", "file not exists");
        return "";
    }

    // 删除指定文件
    public static boolean deleteFile(String filePath) {
        // Returns false when nothing exists at the path, and otherwise the result of File.delete,
        // which is false for a non-empty directory.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        boolean flag = file.delete();
        return flag;
    }

    /**
     * Recurses into subdirectories and sums file lengths under the same marker rule. listFiles
     * returns null on an I/O error, so such a directory adds 0. The first file that throws aborts
     * the whole sum.
     */
    private static long getDirectorySize(File f, String containSign) throws IOException {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i], containSign);
                } else {
                    size = size + getFileLength(flist[i], containSign);
                }
            }
        }
        return size;
    }



  /*
   * 写内容到文件中
   * contentText 写入的文件名字
   * directoryPath 文件所在目录
   * isAppend 是否在文件后面追加
   */

    public static boolean writeFile(String content, String directoryPath, String contentText, boolean isAppend) {
        // Empty or null content returns false before any directory or file is touched.
        // directoryPath is only created with mkdirs. The target is contentText used as its own
        // path, so a relative name is not placed inside directoryPath.
        boolean flag = false;
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (!TextUtils.isEmpty(directoryPath)) {
            // 文件所在目录
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                // 如果目录不存在自动创建
                directory.mkdirs();
            }
        }
        // 写入缓冲区大小
        int buffSize = content.length();

        File file = new File(contentText);
        try {
            if (!file.exists()) {
                //文件不存在，就创建文件
                file.createNewFile();
            }

            // With isAppend false the file is truncated; with true, earlier content is kept.
            FileOutputStream fos = new FileOutputStream(file, isAppend);

            byte[] buff = new byte[buffSize];
            try {
                // getBytes uses the platform default charset, UTF-8 on Android, which the
                // InputStreamReader in readFile also uses.
                fos.write(content.getBytes());
                // Each appended entry is followed by "||", so after readFile the entries can be
                // split on it. An overwrite writes no separator.
                if (isAppend) {
                    fos.write("||".getBytes());
                }
                fos.flush();
                flag = true;
            } catch (IOException e) {
                LimeLog.info(e.toString());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            LimeLog.info(e.toString());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // flag becomes true only after both write and flush succeed. Any failure, including
        // OutOfMemoryError, is logged and gives false.
        return flag;
    }

    public static boolean writeFile(String content, String contentText, boolean isAppend) {
        return writeFile(content, "", contentText, isAppend);
    }

  /*
   * 读取文件中内容
   * contentText 读取的文件名字
   */

    public static String readFile(String contentText) {
        // Returns null for an empty path or a missing file. Otherwise it returns a string even
        // when reading fails partway, holding the lines read up to that point.
        if (TextUtils.isEmpty(contentText)) {
            return null;
        }
        File file = new File(contentText);
        if (!file.exists()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String temp;
            try {
                // Lines are concatenated with their line breaks dropped, so a file holding a, a
                // newline and b reads back as "ab".
                while ((temp = br.readLine()) != null) {
                    sb.append(temp);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                fis.close();
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // trim strips leading and trailing whitespace. A file written twice in append mode with
        // "a" and then "b" reads back as "a||b||".
        return sb.toString().trim();
    }
}
