/*
 * Converts dp to whole pixels, rounding: 3 dp at density 1.5 gives 5.
 */
package cn.telvebex.gamehall.util;

/** Unit conversions. */
public class ConvertUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Utils.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
