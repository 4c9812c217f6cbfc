package com.draletro.play.preferences;

/**
 * Placeholder for the stream settings (owned by the sdk-core branch); only the type is used here.
 */
public class PrefConfig {
}
