// Stand-in for the streaming stack's log callback (com.limelight vendor fork).
package com.limelight;

public interface OnLogBackListener {
    void onLogBack(int level, String log);

    void onWaterReportBack(int code, String msg);
}
