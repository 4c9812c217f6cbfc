package cn.telvebex.gamehall.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ObjectUtils {
    public static String decimal2String(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String object2String(Object value) {
        return value == null ? "" : value.toString();
    }

    public static int string2Int(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
