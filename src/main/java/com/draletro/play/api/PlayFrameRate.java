/*
 * Frame-rate choice; BasePlay.setFrameRate maps F60 to 60 and everything else to 30.
 */
package com.draletro.play.api;

public enum PlayFrameRate {
    F30, F60
}
