/*
 * LogSink that splits output two ways: plain lines go straight to logcat when LightLogger.showLog
 * is set, and records are serialized and posted to a FileLogHandler on a background looper. That
 * handler drops records below LightLogger.minLevel, posts each one to the upload URL from
 * NetConfig2, and appends it to a per-day file in the configured directory, starting a new
 * numbered file when the current one reaches the size limit. Files are named day_index.log with
 * the day as yyyy.MM.dd, the form LightLogger's cleanup parses.
 */
package com.draletro.core.logging.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.draletro.core.log.LightLogger;
import com.draletro.play.config.NetConfig2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class HandlerLogSink implements LogSink {

    private final Handler handler;

    /**
     * Read lazily from NetConfig2 on the handler thread and tried again for each record while it
     * is null.
     */
    private static String uploadUrl;

    /**
     * Posts the serialized map as message 1002 with the level in arg1, so network and disk work
     * run on the handler's thread.
     */
    public void writeMap(int level, int code, String msg, HashMap<String, String> params) {
        String paramstr = LogUtils.mapToString(params);
        Message message = handler.obtainMessage(1002, paramstr);
        message.arg1 = level;
        handler.sendMessage(message);
    }

    public void write(int level, String tag, String message) {
        if (LightLogger.showLog) {
            // Log.println accepts Android priorities up to ASSERT (7), so the Server (8) and Water
            // (9) levels are shown as WARN (5).
            if (level > 7) {
                level = Log.WARN;
            }
            Log.println(level, tag, message);
        }
    }

    public HandlerLogSink(Handler handler) {
        this.handler = handler;
    }

    static class FileLogHandler extends Handler {

        private final String dirPath;
        private final int maxFileSize;

        private File logDir;

        /**
         * Highest index found in the directory at construction; getLogFile falls back to it when
         * the newest file's index does not parse. Static, so all handlers share it.
         */
        private static int maxIndex = 0;

        FileLogHandler(Looper looper, String path, int maxFileSize) {
            super(looper);
            File file = new File(path);
            this.logDir = file;
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File[] files = logDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    String fn = f.getName();
                    // For D_3.log, the text between the first underscore and the last dot, 3, is
                    // parsed; a non-numeric index is ignored.
                    if (fn != null && fn.length() > 2 && fn.contains(".log") && !fn.contains("gsclient")) {
                        String idxstr = fn.substring(fn.indexOf("_") + 1, fn.lastIndexOf(".")).toString();
                        try {
                            int idx = Integer.parseInt(idxstr);
                            if (idx > maxIndex) {
                                maxIndex = idx;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
            this.dirPath = path;
            this.maxFileSize = maxFileSize;
        }

        /**
         * Picks the newest .log file by modification time, skipping gsclient names, and keeps
         * writing to it unless it has reached maxFileSize or its name lacks the given day.
         * Otherwise it builds a new name: on the same day the index goes up by one, so D_3.log at
         * 1048576 bytes leads to D_4.log; a different day, or no file at all, gives day_1.log.
         */
        private File getLogFile(String dirpath, String day) {
            File newFile = null;
            File logFile = null;
            int index = maxIndex;
            if (this.logDir == null) {
                this.logDir = new File(dirpath);
            }

            if (!this.logDir.exists()) {
                this.logDir.mkdirs();
            }

            File[] files = null;
            if (this.logDir != null) {
                files = this.logDir.listFiles();
            }

            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    public boolean equals(Object o) {
                        return true;
                    }

                    public int compare(File f1, File f2) {
                        long diff = f1.lastModified() - f2.lastModified();
                        if (diff > 0) {
                            return 1;
                        } else if (diff == 0) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
            }

            if (files != null && files.length > 0) {
                for (int i = files.length - 1; i >= 0; i--) {
                    File f = files[i];
                    if (f != null && f.getName().contains(".log") && !f.getName().contains("gsclient")) {
                        logFile = f;
                        break;
                    }
                }
            }
            if ((logFile == null) || (logFile != null && (logFile.length() >= maxFileSize || (!logFile.getName().contains(day) && logFile.getName().contains(".log"))))) {
                if (logFile != null && logFile.getName().contains(day)) {
                    String fn = logFile.getName();
                    if (fn.contains(".log")) {
                        String idxstr = fn.substring(fn.indexOf("_") + 1, fn.lastIndexOf(".")).toString();
                        if (idxstr != null && idxstr.length() > 0) {
                            try {
                                index = Integer.parseInt(idxstr);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    index = 0;
                }
                newFile = new File(logDir, String.format("%s_%s.log", day, index + 1));
            } else {
                newFile = logFile;
            }
            return newFile;
        }

        private void writeLine(final FileWriter out, String content) throws IOException {
            out.append(content);
        }

        /**
         * The day string for file names is computed from a Date taken on the first record and
         * cached in these static fields.
         */
        private static DateFormat dayFormat = null;
        private static Date today = null;
        private static String currentDay = null;

        @Override
        public void handleMessage(Message msg) {
            // Checked again here, on the handler thread, against the current minLevel.
            if (msg.arg1 < LightLogger.minLevel) {
                return;
            }
            final String msgstr = (String) msg.obj + "\n";
            if (msg.what == 1002) {
                if (uploadUrl == null) {
                    uploadUrl = NetConfig2.getInstance().getLogUrl();
                }
                if (uploadUrl != null) {
                    // The upload is asynchronous and its response and errors are ignored; the file
                    // write below happens either way.
                    AndroidNetworking.post(uploadUrl)
                            .addStringBody(msgstr)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {

                                }

                                @Override
                                public void onError(ANError anError) {

                                }
                            });
                }

                FileWriter fileWriter = null;
                if (currentDay == null) {
                    if (dayFormat == null) {
                        dayFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                    }
                    if (today == null) {
                        today = new Date();
                    }
                    currentDay = dayFormat.format(today).toString();
                }
                File file = getLogFile(this.dirPath, currentDay);
                try {
                    // Decoded before writing so percent-encoded values appear as plain text in the
                    // file; the upload above sends msgstr as received.
                    String log = URLDecoder.decode(msgstr, "UTF-8");
                    // Opened in append mode and closed after each record; on failure the writer is
                    // closed quietly and the record is lost.
                    fileWriter = new FileWriter(file, true);
                    writeLine(fileWriter, log);
                    fileWriter.flush();
                    fileWriter.close();
                } catch (Exception e) {
                    if (fileWriter != null) {
                        try {
                            fileWriter.flush();
                            fileWriter.close();
                        } catch (IOException e2) {
                        }
                    }
                }
            }
        }
    }
}
