// Stand-in for the streaming stack's bit-rate entry of a display mode (com.limelight vendor fork).
package com.limelight.lightstream.http;

public class BitrateBean {
}
