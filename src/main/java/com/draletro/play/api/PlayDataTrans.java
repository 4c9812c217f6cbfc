package com.draletro.play.api;

/**
 * Kinds of parameter JSON the host app hands to the SDK.
 */
public enum PlayDataTrans {
}
