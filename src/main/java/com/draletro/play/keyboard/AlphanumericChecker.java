/*
 * Reports whether a string holds only ASCII letters and digits by searching for any other
 * character; an empty string passes.
 */
package com.draletro.play.keyboard;

import java.util.regex.Pattern;

/**
 * 字母数字检测
 */

public class AlphanumericChecker {
    private static Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");

    /**
     * 判断是否只有字母和数字
     */
    public static boolean isAlphanumeric(String str) {
        return !pattern.matcher(str).find();
    }
}
