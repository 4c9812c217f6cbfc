package com.draletro.play.binding.crypto;

import android.content.Context;

/**
 * Client certificate and key for host pairing and the stream.
 */
public class AndroidCryptoProvider {
    public AndroidCryptoProvider(Context context) {
    }

    public AndroidCryptoProvider(Context context, boolean reload) {
    }
}
