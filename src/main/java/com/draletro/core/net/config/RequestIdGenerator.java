package com.draletro.core.net.config;

import java.util.UUID;

/**
 * Makes a new id for each signalling request.
 */
public class RequestIdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
