package com.draletro.play.binding.crypto;

import android.content.Context;

/**
 * The client identity that the stream stack (NvHTTP pairing, NvConnection) uses towards the
 * game host. The SDK only creates it and hands it on.
 */
public class AndroidCryptoProvider {
    final Context context;
    final boolean forSession;

    public AndroidCryptoProvider(Context context) {
        this(context, false);
    }

    /**
     * @param forSession true when made for an allocated game host (one per allocation)
     */
    public AndroidCryptoProvider(Context context, boolean forSession) {
        this.context = context;
        this.forSession = forSession;
    }
}
