/*
 * Build-type switch: with IS_NORMAL_VERSION_TYPE false, currentVersionType resolves at compile
 * time to PICO_G2_VERSION_TYPE, value 1.
 */
package com.zendarel.vrgame.config;

public class Constant {
    public static final boolean IS_NORMAL_VERSION_TYPE = false;//true表示普通版,false表示pico版
    public static final int NORMAL_VERSION_TYPE = 0;
    public static final int PICO_G2_VERSION_TYPE = 1;
    public static final int currentVersionType = IS_NORMAL_VERSION_TYPE ? NORMAL_VERSION_TYPE : PICO_G2_VERSION_TYPE;
}
