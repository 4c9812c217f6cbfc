package cn.telvebex.gamehall.widget.game;

import android.text.TextUtils;

public class SimpleDateForMinuteAndSecond {

    /**
     * 正常mm:ss的格式
     */
    private static final String DATA_FORMENT_MIN_SECOND_TYPE2 = "mm:ss";
    /**
     * 正常mm分ss秒的格式
     */
    private static final String DATA_FORMENT_MIN_SECOND = "mm分ss秒";

    public SimpleDateForMinuteAndSecond() {

    }

    /**
     * duration is in ms. It is rounded to whole seconds, then split into minutes and seconds. For
     * example, 125400 ms gives "02:05", or "02分05秒" with the 分/秒 format. Minutes are padded to two
     * digits but not capped, so 100 or more prints in full.
     */
    public String timeParse(long duration, String dateFormatType) {
        long minute = Math.round(duration / 1000D) / 60;
        long second = Math.round(duration / 1000D) % 60;
        String min = "";
        if (minute < 10) {
            min += "0";
        }
        // Any format other than "mm分ss秒", including null or empty, produces mm:ss.
        if (!TextUtils.isEmpty(dateFormatType)) {
            switch (dateFormatType) {
                case DATA_FORMENT_MIN_SECOND:
                    min += minute + "分";
                    if (second < 10) {
                        min += "0";
                    }
                    min += second + "秒";
                    break;
                case DATA_FORMENT_MIN_SECOND_TYPE2:
                    min += minute + ":";
                    if (second < 10) {
                        min += "0";
                    }
                    min += second;
                    break;
                default:
                    min += minute + ":";
                    if (second < 10) {
                        min += "0";
                    }
                    min += second;
                    break;
            }
        } else {
            min += minute + ":";
            if (second < 10) {
                min += "0";
            }
            min += second;
        }

        return min;
    }
}
