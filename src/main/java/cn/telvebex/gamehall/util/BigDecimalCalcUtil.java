/*
 * Adds doubles and compares floats through their decimal forms, avoiding binary rounding noise.
 */
package cn.telvebex.gamehall.util;

import java.math.BigDecimal;

/** Exact decimal arithmetic for float positions. */
public class BigDecimalCalcUtil {
    public static BigDecimal add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b));
    }

    public static int compareTo(float a, float b) {
        // Float.toString gives the shortest decimal, so 0.1f compares as 0.1 exactly.
        return new BigDecimal(Float.toString(a)).compareTo(new BigDecimal(Float.toString(b)));
    }
}
