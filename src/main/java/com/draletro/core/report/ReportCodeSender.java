/*
 * Turns a status code into a server report through LogReportManager and a callback to the app's
 * listeners. Every send path fills the code's values and runs postReport. For exit-flagged codes,
 * postReport first asks SDKManager whether the game may end, and reports only if that succeeds and
 * the report number is nonzero. Codes that do not exit go to the listeners at once; exit codes
 * reach them through reportExit.
 */
package com.draletro.core.report;

import com.draletro.core.SDKManager;
import com.draletro.core.bus.ExitReason;
import com.draletro.core.events.PlayListenerHelper;
import com.draletro.core.log.LightLogger;
import com.draletro.play.config.ErrorCode;

public class ReportCodeSender {
    static String TAG = "ReportCodeSender";
    private static ReportCodeSender instance = null;

    /**
     * Created lazily with no lock; all callers share the one sender.
     */
    public static ReportCodeSender getInstance() {
        if (null == instance) {
            instance = new ReportCodeSender();
        }

        return instance;
    }

    private void postReport(StatusCode reportCode) {
        LightLogger.logWithDepth(9, LogReportManager.reportTag, reportCode.errCode(), "post report:" + reportCode.reportCodeMsg());
        // The error-code range maps to ERROR_EXIT, the status range to SERVER_EXIT, and any other
        // code stays USER_EXIT.
        ExitReason exitReason = ExitReason.USER_EXIT;
        if(reportCode.errCode() >= ErrorCode.ERROR_BASE && reportCode.errCode()<= ErrorCode.ERROR_BASE_END){
            exitReason = ExitReason.ERROR_EXIT;
        } else if (reportCode.errCode() >= ErrorCode.STATUS_BASE && reportCode.errCode() <= ErrorCode.STATUS_BASE_END){
            exitReason = ExitReason.SERVER_EXIT;
        }
        // Stays true for codes that do not exit, so for them only a nonzero reportCode decides
        // whether a report goes out.
        boolean readyExitApp = true;
        if (reportCode.bExitApp()){
            readyExitApp = SDKManager.getInstance().readyExitGame(exitReason,reportCode);
        }
        if (0 != reportCode.reportCode()&& readyExitApp) {
            LogReportManager.getInstance().report(reportCode.reportCode(), reportCode.reportCodeMsg(), reportCode.errCode(), reportCode.mReportCodeParams);
        } else {
            LightLogger.logWithDepth(6, LogReportManager.reportTag, reportCode.errCode(), "LogReport,report fail:" + reportCode.reportCode()+"-"+readyExitApp);
        }

        if (!reportCode.bExitApp()){
            notifyError(reportCode);
        }
    }

    public void notifyError(StatusCode statusCode){
        // A zero code, or one outside both ranges, reaches no listener; errors pass only the code
        // and message, while statuses also pass both app values.
        if (statusCode.errCode() != 0) {
            if (statusCode.errCode() >= ErrorCode.ERROR_BASE && statusCode.errCode() <= ErrorCode.ERROR_BASE_END) {
                PlayListenerHelper.getInstance().dispatchError(statusCode.errCode(), statusCode.errCodeMsg());

            } else if (statusCode.errCode() >= ErrorCode.STATUS_BASE && statusCode.errCode() <= ErrorCode.STATUS_BASE_END){
                PlayListenerHelper.getInstance().dispatchStatus(statusCode.errCode(), statusCode.mAppValue1, statusCode.mAppValue2, statusCode.errCodeMsg());
            }
        }
    }


    public void sendWithMessage(StatusCode code, String _reportMsg) {
        send(code,_reportMsg,0, 0,"");
    }

    public void sendWithValues(StatusCode code, String _reportMsg, int v1, int v2) {
        send(code, _reportMsg, v1,v2,"");
    }

    /**
     * Writes the values onto the given code object itself before posting, so they remain on it
     * afterwards.
     */
    public void send(StatusCode code, String mReportCodeDebugMsg, int mAppValue1, int mAppValue2, String mReportCodeParams) {
        if (code == null) {
            LightLogger.log(6, TAG, "null code！！！！！");
            return;
        }
        code.mAppValue1 = mAppValue1;
        code.mAppValue2 = mAppValue2;
        code.mReportCodeDebugMsg = mReportCodeDebugMsg;
        code.mReportCodeParams = mReportCodeParams;
        postReport(code);
    }

    /**
     * Same as send with an empty message, zero values and empty params.
     */
    public void sendDefault(StatusCode code) {
        send(code, "", 0,0,"");
    }

    public void report(StatusCode code, String message) {
        sendWithMessage(code, message);
    }

    public void reportStatus(StatusCode code) {
        sendDefault(code);
    }

    public void reportProgress(StatusCode code, String message, int v1, int v2) {
        sendWithValues(code, message, v1, v2);
    }

    /**
     * Tells the app listeners the code the session ended with; postReport leaves exit codes out.
     */
    public void reportExit(StatusCode code) {
        if (code != null) {
            notifyError(code);
        }
    }
}
