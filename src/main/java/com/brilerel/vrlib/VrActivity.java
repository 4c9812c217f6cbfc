package com.brilerel.vrlib;

/** secure: the VR content must not be mirrored to an external display. */
public class VrActivity {
    public static boolean secure = false;
}
