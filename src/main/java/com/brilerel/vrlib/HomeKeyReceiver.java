package com.brilerel.vrlib;

/** Holds the Unity game object that receives the host's callbacks (phone, SMS, notifications). */
public class HomeKeyReceiver {
    public static String unityObjectName = "";
}
