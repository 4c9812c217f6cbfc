/*
 * Static helpers for files and storage: checking external storage and free space, creating,
 * deleting, sizing and renaming files, saving a shared bitmap as JPEG, formatting byte counts, and
 * pruning the log directory. The game error log is one file under Globals.LOG_PATH.
 * saveGameErrorInfo appends to it on a thread pool, getGameErrorLog reads it back line by line,
 * clearGameErrorLog deletes it, and initDir spares it when clearing old logs. All three error-log
 * methods do nothing unless write permission is granted and external storage is mounted.
 */
package cn.telvebex.gamehall.util.fileutil;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.Globals;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogBean;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.ThreadPoolUtil;
import cn.telvebex.gamehall.util.permission.PermissionUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 文件分割符，各个系统通用
     */
    public static final String FILE_SEPARATOR = File.separator;
    /**
     * 文件删除回调
     */
    public interface FileDeleteCallback {

        /**
         * 返回值
         *
         * @param result 1：删除成功/已删除，2：文件不存在
         */
        void result(int result);

    }

    /**
     * 判断SD卡是否挂载
     *
     * @return 真：可读写
     * 假：不可读写
     */
    public static boolean isSDCardEnable() {
        // Only MEDIA_MOUNTED counts. A read-only mount state gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡路径
     *
     * @return /mnt/sdcard/ 或者 /
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 获取SD卡剩余空间
     *
     * @return 长整型
     */
    public static long getSDCardAllSize() {
        if (isSDCardEnable()) {
            // The result is free space, not total size: block size times available blocks. For
            // example, 4096 × 1000 = 4,096,000 bytes. It is 0 when storage is not mounted.
            StatFs stat = new StatFs(getSDCardPath());
            long all;
            long availableBlocks;
            // The long-returning StatFs getters exist from API 18; older devices use the int
            // getters.
            if (Build.VERSION.SDK_INT >= 18) {
                all = stat.getBlockSizeLong();//块大小
                availableBlocks = stat.getAvailableBlocksLong();//可用块数
            } else {
                all = stat.getBlockSize();//块大小
                availableBlocks = stat.getAvailableBlocks();//可用块数
            }
            return all * availableBlocks;
        }
        return 0;
    }

    /**
     * 获取系统根目录路径
     */
    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    /**
     * 获取手机内部可用存储空间
     *
     * @return 以byte为单位
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        return availableBlocks * blockSize;
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName 文件路径
     * @return 存在为真
     */
    public static boolean isFileExist(String fileName) {
        return new File(fileName).exists();
    }

    /**
     * 根据文件对象判断是否存在
     *
     * @param file 文件对象
     * @return 存在返回真
     */
    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    /**
     * 创建一个空文件，路径以分隔符结尾返回假，父目录不存在时先创建
     *
     * @param filePath 文件路径
     * @return 文件路径不正确 返回假
     * 创建文件失败 返回假
     * 成功：真
     */
    public static boolean makeFile(String filePath) {
        File filenew = new File(filePath);
        // A path ending in the separator names a directory, so it is rejected before anything on
        // disk changes.
        if (filePath.endsWith(FILE_SEPARATOR)) {
            return false;
        }
        if (!filenew.getParentFile().exists()) {
            if (!filenew.getParentFile().mkdirs()) {
                return false;
            }
        }
        try {
            // An existing file is deleted first, so success means a new empty file. createNewFile
            // returns false if the old file could not be removed.
            if (filenew.exists()) {
                filenew.delete();
            }
            return filenew.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 创建目录，已存在时先删除
     *
     * @param dirPath 应用绝对路径
     * @return 创建是否成功
     */
    public static boolean makeDir(String dirPath) {
        File file = new File(dirPath);
        // File.delete removes only a file or an empty directory. The result reflects whether the
        // path exists afterwards, not whether it was newly created.
        if (file.exists()) {
            file.delete();
        }
        file.mkdirs();
        return isFileExist(dirPath);
    }

    /**
     * 删除文件/目录
     *
     * @param filePath   文件路径
     * @param deleteRoot 是否删除根目录，不填为否
     * @return 始终返回真
     */
    public static boolean deleteFile(String filePath, FileDeleteCallback deleteCallback, boolean... deleteRoot) {
        File file = new File(filePath);
        // A missing path reports 2 through the callback and still returns true.
        if (!file.exists()) {
            if (deleteCallback != null) {
                deleteCallback.result(2);
            }
            return true;
        }
        if (!file.isDirectory()) {
            file.delete();
            if (deleteCallback != null) {
                deleteCallback.result(1);
            }
        } else if (file.isDirectory()) {
            // Plain files inside the directory are deleted without any callback.
            String[] filePathList = file.list();
            for (int i = 0; i < filePathList.length; i++) {
                File delfile = new File(filePath + FILE_SEPARATOR + filePathList[i]);
                if (!delfile.isDirectory()) {
                    delfile.delete();
                } else if (delfile.isDirectory()) {
                    // deleteRoot is passed on, so nested directories are removed only when the root
                    // is.
                    deleteFile(filePath + FILE_SEPARATOR + filePathList[i], deleteCallback, deleteRoot);
                }
            }
            // When deleteRoot is omitted, the directory is emptied but kept.
            if (deleteRoot.length > 0 && deleteRoot[0]) {
                file.delete();
            }
            if (file.getAbsolutePath() != null && file.getAbsolutePath().equals(filePath) && deleteCallback != null) {
                //目录非完整目录路径不回调，而且重复回调
                deleteCallback.result(1);
            }
        }
        return true;
    }

    /**
     * 取得文件大小，以byte为单位
     *
     * @param fileName 文件路径
     * @return 不存在 返回0
     * 以byte为单位
     */
    public static long getFileSize(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            return 0;
        }
        return getFileSize(file);
    }

    /**
     * 取得文件大小，以byte为单位
     *
     * @param file 文件对象
     * @return 文件或目录总大小
     */
    public static long getFileSize(File file) {
        // Directories are summed recursively. If listFiles returns null, that directory
        // contributes 0.
        if (file.isFile()) {
            return file.length();
        } else {
            long fileSize = 0;
            File[] lists = file.listFiles();
            if (lists != null) {
                for (File f : lists) {
                    fileSize = fileSize + getFileSize(f);
                }
            }
            return fileSize;
        }
    }

    /**
     * 将旧文件重命名为指定文件
     * 当文件不存在，什么也不做
     *
     * @param olddir  旧文件
     * @param dirname 重命名文件
     */
    public static void renameFile(String olddir, String dirname) {
        File oldfile = new File(olddir);
        File newfile = new File(dirname);
        // The boolean from renameTo is ignored, so a failed rename is silent.
        if (oldfile.exists()) {
            oldfile.renameTo(newfile);
        }
    }

    /**
     * 保存数据
     */
    public static void saveData() {
    }

    /**
     * 将图片保存至本地
     *
     * @param share_bitmap 位图对象
     * @return 图片路径
     */
    public static String bitMap2File(Bitmap share_bitmap) {
        String path = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 判断SD卡是否挂载
            path = Globals.IMG_PATH;
        }
        File dir = new File(path);
        File imageFile = new File(dir, "share.jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        // The stream is closed by try-with-resources. The bitmap is recycled after compressing, so
        // the caller must not draw it again.
        try (FileOutputStream stream = new FileOutputStream(imageFile)) {
            share_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            share_bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed and only a stack trace was printed.
        return imageFile.getPath();
    }

    /**
     * 字节转成KB MB
     */
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Division rounds up to two decimals. For 1,572,864 bytes, the result is 1.5, giving
        // "1.5MB". Exactly 1,048,576 gives 1.0, which is not greater than 1, so it falls through
        // to "1024.0KB". 1500 bytes gives 1.4648…, rounded up to "1.47KB".
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1) {
            return (returnValue + "MB");
        }
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
        return (returnValue + "KB");
    }

    /**
     * 初始化文件夹:只保留一个最新版本文件(游戏错误日志除外)
     *
     * @param filterName 需保留的文件名
     */
    static void initDir(String filterName) {
        // Called from within the package only. Pruning happens only on the first launch of the day
        // and only when the directory already exists.
        File file = new File(Globals.LOG_PATH);

        if (!file.exists()) {
            // mkdir creates only the last path level, so it fails if the parent is missing.
            file.mkdir();
        } else {
            //判断当天是第一次打开
            if (!Flags.getInstance().isFirstDayLaunch) {
                return;
            }

            // 遍历目录下的所有子文件
            File[] files = file.listFiles();
            for (File fileChild : files) {
                // The kept file and game_error_log.zip survive; everything else in the log
                // directory is deleted.
                if (!filterName.equals(fileChild.getName()) && !"game_error_log.zip".equals(fileChild.getName())) {
                    fileChild.delete();
                }
            }
        }
    }

    /**
     * 保存游戏错误信息
     */
    public static void saveGameErrorInfo(final GameErrorLogInfo logInfo) {
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isSDCardEnable()) {
            // The write runs on the thread pool, so a read right after this call may not see the
            // new entry.
            ThreadPoolUtil.getInstance().add(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    // Each record is one Gson JSON object followed by CRLF. This is the line
                    // format getGameErrorLog parses back.
                    String logInfoString = new Gson().toJson(logInfo) + "\r\n";
                    try {
                        File file = new File(Globals.LOG_PATH, "game_error_log.zip");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // Append mode keeps earlier entries.
                        fos = new FileOutputStream(file, true);
                        fos.write(logInfoString.getBytes());
                    } catch (Exception e) {
                        L.e("saveGameErrorInfoFailure");
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                L.e("saveGameErrorInfoCloseFailure");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 清空游戏错误日志
     */
    public static void clearGameErrorLog() {
        // 判断存储权限
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isSDCardEnable()) {
            File file = new File(Globals.LOG_PATH, "game_error_log.zip");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 获取游戏错误信息
     */
    public static GameErrorLogBean getGameErrorLog() {
        BufferedReader br = null;
        GameErrorLogBean errorLog = new GameErrorLogBean();
        errorLog.errorInfos = new ArrayList<>();
        // 判断存储权限
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isSDCardEnable()) {
            File file = new File(Globals.LOG_PATH, "game_error_log.zip");
            if (file.exists() && file.isFile()) {
                try {
                    br = new BufferedReader(new FileReader(file));
                    String line = null;
                    // readLine strips the line ending before each line is parsed. A parse or read
                    // error stops the loop, but entries already added stay in the result.
                    while ((line = br.readLine()) != null) {
                        GameErrorLogInfo logInfo = new Gson().fromJson(line, GameErrorLogInfo.class);
                        errorLog.errorInfos.add(logInfo);
                    }
                } catch (Exception e) {
                    L.e("getGameErrorLogFailure");
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception e) {
                            L.e("getGameErrorLogCloseFailure");
                        }
                    }
                }
            }
        }
        // The result always has a non-null list. It is empty when permission or storage is
        // missing, or when the file does not exist.
        return errorLog;
    }

    /**
     * 格式化文件大小显示
     *
     * @param length 字节数
     * @return 带单位的大小
     */
    public static String formatFileSize(long length) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds use integer division, so a unit is chosen once the length reaches one whole
        // unit. For example, 1536 gives "1.50KB" and 500 gives "500B".
        if (length / 1073741824 >= 1) {
            return df.format((float) length / 1073741824) + "GB";
        } else if (length / 1048576 >= 1) {
            return df.format((float) length / 1048576) + "MB";
        } else if (length / 1024 >= 1) {
            return df.format((float) length / 1024) + "KB";
        }
        return length + "B";
    }
}
