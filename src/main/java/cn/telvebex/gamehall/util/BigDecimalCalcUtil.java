package cn.telvebex.gamehall.util;

import java.math.BigDecimal;

public class BigDecimalCalcUtil {
    public static BigDecimal add(Double a, Double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b));
    }

    public static int compareTo(float a, int b) {
        return new BigDecimal(Float.toString(a)).compareTo(BigDecimal.valueOf(b));
    }
}
