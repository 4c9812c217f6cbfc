/*
 * Hands out a new AndroidCryptoProvider on each call, built with forSession false.
 */
package com.draletro.play.binding;

import android.content.Context;

import com.draletro.play.binding.crypto.AndroidCryptoProvider;

public class PlatformBinding {
    public static AndroidCryptoProvider getCryptoProvider(Context context) {
        return new AndroidCryptoProvider(context);
    }
}
