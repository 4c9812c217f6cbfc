/*
 * Downloads one file at a time on a background thread and writes it to the APK, ROM or picture
 * location held in shared static fields. A caller first sets downloadFileType and the matching
 * path, either through initFilePath, initPictureFilePath, or by assigning romFilePath and ROM_GAME
 * directly. Then it calls downloadTask. That task fetches the URL with OkHttp and streams the body
 * to disk. While it runs, it reports progress and finally calls complete, cancel or fail on the
 * listener. The volatile flags let other threads watch the download state and stop it.
 */
package cn.telvebex.gamehall.util.update;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpdate {

    /**
     * Values for downloadFileType; the download thread reads it to pick the destination file.
     */
    public static final int APK_UPDATE = 0;
    public static final int ROM_GAME = 1;
    public static final int PICTURE = 2;

    /**
     * Another thread sets this to true to stop the read loop. Each run resets it to false at its
     * start, so setting it before the thread begins has no effect.
     */
    public static volatile boolean isInterupt;
    public static volatile boolean isDownloading;
    public static volatile boolean isError;
    public static volatile int downloadFileType;
    /**
     * Every branch in the download thread sets this to 1024, so each read takes at most 1024
     * bytes.
     */
    public static int bufferSize = 1024;
    public static Thread downloadThread;
    public static String apkName;
    public static String romName;
    public static String pictureName;
    public static String filePath;
    public static String romFileDir;
    public static String pictureDir;
    public static String picturePath;
    /**
     * Nothing in this class assigns this value, so it must be set before starting a ROM_GAME
     * download.
     */
    public static String romFilePath;
    public static String appUpdateDir;

    /**
     * Both path fields point into the app's private files directory. filePath is the same file
     * that the API 24+ branch writes as appUpdateDir/apkName.
     */
    public static void initFilePath(Context context) {
        downloadFileType = APK_UPDATE;
        apkName = "cloudgame.apk";

        filePath = context.getFilesDir().getPath() + File.separator + apkName;
        appUpdateDir = context.getFilesDir().getPath();
        L.e(filePath);
    }

    /**
     * For example, "a.png" becomes <external storage>/miguplayPicture/a.png. The path is returned
     * so the caller can locate the file after complete fires.
     */
    public static String initPictureFilePath(String pictureName) {
        downloadFileType = PICTURE;
        AppUpdate.pictureName = pictureName;

        pictureDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "miguplayPicture";
        picturePath = pictureDir + File.separator + AppUpdate.pictureName;

        return picturePath;
    }

    /**
     * Returns as soon as the thread starts. All listener callbacks run on the download thread, not
     * on the caller's thread.
     */
    public static void downloadTask(final String url, final DownloadLinstener downloadLinstener) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        downloadThread = new Thread(new Runnable() {
            // Bytes written so far. These are fields of the Runnable so that the finally block can
            // close the streams.
            long total;
            long download_total;
            InputStream inputStream = null;
            BufferedInputStream bufferedInputStream = null;
            FileOutputStream fos = null;

            @Override
            public void run() {
                isDownloading = false;
                isError = false;
                isInterupt = false;
                try {
                    Request request = new Request.Builder().url(url).build();
                    Response response = okHttpClient.newCall(request).execute();
                    // A non-2xx status is turned into an IOException, so the catch block reports
                    // fail.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    inputStream = response.body().byteStream();
                    // OkHttp returns -1 when the length is unknown, and that value is passed on as
                    // totalSize.
                    download_total = response.body().contentLength();
                    L.e("download_total", download_total);
                    // Below API 24 the APK is opened with MODE_WORLD_READABLE. From API 24 on,
                    // that mode throws SecurityException, so a plain FileOutputStream is used
                    // instead.
                    if (Build.VERSION.SDK_INT < 24) {
                        if (downloadFileType == APK_UPDATE) {
                            bufferSize = 1024;
                            fos = Utils.getContext().openFileOutput(apkName, Context.MODE_WORLD_READABLE);
                        } else if (downloadFileType == ROM_GAME) {
                            bufferSize = 1024;
                            // createFile only makes the file if it is absent. FileOutputStream
                            // then truncates any existing contents.
                            File romFileName = createFile(romFilePath);
                            fos = new FileOutputStream(romFileName);
                        } else {
                            bufferSize = 1024;
                            File pictureFileDir = new File(pictureDir);
                            if (!pictureFileDir.exists()) {
                                // mkdir creates only the last path level and ignores failure. A
                                // failure here shows up when the stream is opened.
                                pictureFileDir.mkdir();
                            }
                            File pictureFile = createFile(picturePath);
                            fos = new FileOutputStream(pictureFile);
                        }
                        L.e("download_7.0以下");
                    } else {
                        if (downloadFileType == APK_UPDATE) {
                            bufferSize = 1024;
                            File file = new File(appUpdateDir, apkName);
                            fos = new FileOutputStream(file);
                        } else if (downloadFileType == ROM_GAME) {
                            bufferSize = 1024;
                            File romFileName = createFile(romFilePath);
                            fos = new FileOutputStream(romFileName);
                        } else {
                            bufferSize = 1024;
                            File pictureFileDir = new File(pictureDir);
                            if (!pictureFileDir.exists()) {
                                pictureFileDir.mkdir();
                            }
                            // This resolves to the same file as picturePath.
                            File file = new File(pictureFileDir, pictureName);
                            fos = new FileOutputStream(file);
                        }
                        L.e("download_7.0以上");
                    }
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    byte[] buffers = new byte[bufferSize];
                    int length = -1;
                    long timerInterval = System.currentTimeMillis();
                    L.e("download_begin-read");
                    // The stop flag is checked before every read, so a cancel takes effect within
                    // one buffer of data.
                    while (!isInterupt && (length = bufferedInputStream.read(buffers)) != -1) {
                        isDownloading = true;
                        total += length;
                        fos.write(buffers, 0, length);
                        if (downloadFileType == ROM_GAME) {
                            // The 20 ms pause per chunk of up to 1024 bytes limits ROM downloads
                            // to about 50 KB/s. An interrupt makes sleep throw, which ends up in
                            // fail.
                            Thread.sleep(20);
                        }
                        // Progress is sent at most once every 500 ms. The final byte count is not
                        // necessarily reported before complete.
                        if (System.currentTimeMillis() - timerInterval > 500) {
                            timerInterval = System.currentTimeMillis();
                            if (downloadLinstener != null) {
                                downloadLinstener.donwloading(total, download_total);
                            }
                        }

                    }

                    isDownloading = false;
                    if (downloadLinstener != null) {
                        // The loop ends either at end of stream or on the flag. If the flag is set
                        // after the last read, cancel is still reported.
                        if (!isInterupt) {
                            downloadLinstener.complete();
                        } else {
                            downloadLinstener.cancel();
                        }
                    }

                } catch (Exception e) {
                    L.e("download_exception", e.getMessage());
                    e.printStackTrace();
                    isDownloading = false;
                    isError = true;
                    if (downloadLinstener != null) {
                        downloadLinstener.fail();
                    }
                } finally {
                    // The output is flushed and closed on every path, and errors while closing are
                    // ignored.
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (Exception ignored) {
                        }
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
        downloadThread.start();
    }

    /**
     * createNewFile returns false without error if the file exists. On IOException the File is
     * still returned, so the caller's FileOutputStream raises the failure.
     */
    public static File createFile(String path) {
        File fileName = new File(path);
        try {
            fileName.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileName;
    }

}
