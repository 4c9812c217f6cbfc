/*
 * Connects LimeLog and MoonBridge log callbacks to LightLogger. install registers one listener on
 * each, and both forward non-null lines to LightLogger.log with the given level under their own
 * tag and prefix. LimeLog's water reports become a StatusCode sent through ReportCodeSender, while
 * MoonBridge's are ignored. uninstall clears both listeners.
 */
package com.draletro.core.log;

import com.draletro.core.report.ReportCodeSender;
import com.draletro.core.report.StatusCode;
import com.limelight.LimeLog;
import com.limelight.OnLogBackListener;
import com.limelight.lightstream.jni.MoonBridge;

public class LogBridge {

    public void install() {
        LimeLog.setLogListener(new OnLogBackListener() {
            @Override
            public void onLogBack(int level, String log) {
                if (log != null) {
                    LightLogger.log(level, "Lime", "Lime:" + log);
                }
            }

            @Override
            public void onWaterReportBack(int code, String msg) {
                StatusCode statusCode = StatusCode.getEnum(code, 0, false, "Lime异常");
                ReportCodeSender.getInstance().sendWithMessage(statusCode, msg);
            }
        });

        MoonBridge.setLogListener(new OnLogBackListener() {
            @Override
            public void onLogBack(int level, String log) {
                if (log != null) {
                    LightLogger.log(level, "Common-c", "Common-c " + log);
                }
            }

            @Override
            public void onWaterReportBack(int code, String msg) {
            }
        });
    }

    public void uninstall() {
        LimeLog.setLogListener(null);
        MoonBridge.setLogListener(null);
    }
}
