// Stand-in for the streaming stack's host pairing (com.limelight vendor fork).
package com.limelight.lightstream.http;

import java.security.SecureRandom;

public class PairingManager {
    public enum PairState { NOT_PAIRED, PAIRED, PIN_WRONG, FAILED, ALREADY_IN_PROGRESS }

    public static String generatePinString() {
        return String.format("%04d", new SecureRandom().nextInt(10000));
    }
}
