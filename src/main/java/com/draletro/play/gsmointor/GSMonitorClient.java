/*
 * Wraps the native game-streaming client library as one shared object: gsClientInit hands the
 * library a single internal callback, and pair, start, stop, state-report and reset calls forward
 * to static GsClientLib methods. Pair and start save the server address, port and user, which
 * later state reports and resets reuse. The internal callback drops events after cleanup or while
 * callbacks are disabled, and otherwise fans them out to the start, stop and match callbacks that
 * the public calls store. gsClientClean tears the library down and clears init state, so a later
 * gsClientInit starts over.
 */
package com.draletro.play.gsmointor;

import android.text.TextUtils;

import com.draletro.core.log.LightLogger;
import com.draletro.core.report.ReportCodeSender;
import com.draletro.core.report.StatusCode;

public class GSMonitorClient {
    static String TAG = "GSMonitorClient";
    /**
     * Set by gsClientClean and cleared by gsClientInit; while true, pair, start, stop and state
     * report return early and the internal callback ignores events, but reset and log still run.
     */
    private boolean isCleaned = false;
    private static GSMonitorClient instance;
    /**
     * Written only by pair and start when their ip is non-empty; gsClientReportState stays silent
     * while this is null.
     */
    private String mLastIp = null;
    private int mLastPort;
    private String mLastUser = null;
    private String mLastGamePath = null;

    /**
     * The only callback given to native init; the fields below are read from inside it, and a null
     * one simply receives nothing.
     */
    private INotificationCallback initCallback;
    private INotificationCallback openCb;
    private INotificationCallback closeCb;
    private INotificationCallback startCb;
    private INotificationCallback stopCb;
    private INotificationCallback cleanCb;
    private INotificationCallback matchCb;

    private boolean mIsInitialized = false;
    /**
     * Set on message types 2 and 3; within this class it is only written to the log and never
     * cleared.
     */
    private boolean mNeedReopenClient = false;
    /**
     * Toggled by setCallbackEnabled and reset to true by gsClientInit; false mutes event
     * forwarding and state reports but not pair, start or stop.
     */
    private boolean mCallbackEnabled = true;
    /**
     * Number of upcoming state reports still forced to state 1.
     */
    private int mActiveStateRetryCount = 0;


    /**
     * The gsclient natives are answered by GsClientLib, a stand-in for the native library.
     */
    public static GSMonitorClient getInstance(){
        // Created lazily on first use; the same object is returned until releaseInstance drops it.
        if(instance == null){
            instance = new GSMonitorClient();
            LightLogger.log(9,TAG,"API-> createInstance");
        }
        return instance;

    }

    public static void releaseInstance(){
        if (instance == null) {
            return;
        }
        LightLogger.log(9,TAG,"API-> releaseInstance");
        // Native cleanup runs before the reference is dropped, so the next getInstance builds a
        // new object whose init calls native init again.
        instance.gsClientClean();
        instance = null;
    }

    public GSMonitorClient(){


    }

    private static int gsclient_init(INotificationCallback callback,String deviceid,String servuip,String path) { return GsClientLib.gsclient_init(callback, deviceid, servuip, path); }

    private static int gsclient_match_pin(String serverip, int port, String code,String userid) { return GsClientLib.gsclient_match_pin(serverip, port, code, userid); }

    private static int gsclient_start_play_game(String serverip, int port, String gamePath,long gameId,String userid,String macAdresss) { return GsClientLib.gsclient_start_play_game(serverip, port, gamePath, gameId, userid, macAdresss); }

    private static int gsclient_start_play_game_by_id(String serverip, int port, long gameId,String userid,String macAdresss) { return GsClientLib.gsclient_start_play_game_by_id(serverip, port, gameId, userid, macAdresss); }

    private static int gsclient_stop_play_game(String serverip, int port, String gamePath,String userid) { return GsClientLib.gsclient_stop_play_game(serverip, port, gamePath, userid); }

    private static int gsclient_stop_play_game_by_id(String serverip, int port, long gameId,String userid) { return GsClientLib.gsclient_stop_play_game_by_id(serverip, port, gameId, userid); }

    private static int gsclient_reset(String serverip, int port,String userid) { return GsClientLib.gsclient_reset(serverip, port, userid); }

    private static int gsclient_clean_desktop(String serverip, int port,String macLdress) { return GsClientLib.gsclient_clean_desktop(serverip, port, macLdress); }

    private static int gsclient_cleanup() { return GsClientLib.gsclient_cleanup(); }

    private static int gsclient_report_state(String serverip, int port, int state,String userid) { return GsClientLib.gsclient_report_state(serverip, port, state, userid); }

    public synchronized void gsClentStopPlay(String serverip, int port, String gamePath, String macAddress, int iGameID, INotificationCallback stopCb) {
        // Stored before the cleaned check, so it replaces the previous stop callback even when the
        // call is ignored.
        this.stopCb = stopCb;
        if(isCleaned){
            return;
        }
        LightLogger.log(8, TAG, "gsClentStopPlay, ip " + serverip + " port " + port + " gamePath " + gamePath);

        // A null or empty path selects the stop-by-id call with the int id widened to long;
        // otherwise the path-based call is used and the id is not sent.
        if (gamePath == null || gamePath.length() == 0) {
            gsclient_stop_play_game_by_id(serverip, port, (long)iGameID,macAddress);
            return;
        }

        gsclient_stop_play_game(serverip, port, gamePath,macAddress);
    }

    public void gsClientClean() {
        // Guards native cleanup so it runs once per init cycle; repeated calls only clear the
        // fields again.
        if (!isCleaned) {
            isCleaned = true;
            gsclient_cleanup();
        }

        // Clearing this lets the next gsClientInit build a new callback and call native init
        // again.
        mIsInitialized = false;
        initCallback = null;

        openCb = null;
        closeCb = null;
        startCb = null;
        stopCb = null;
        cleanCb = null;
        matchCb = null;
    }

    public void gsClientInit(INotificationCallback mCb,String deviceid,String servip,String logPath) {
        // Repeat calls while initialized do nothing; the mCb argument is not stored in either
        // case.
        if (!mIsInitialized) {
            isCleaned = false;
            mCallbackEnabled = true;
            initCallback = new INotificationCallback() {
                @Override
                public void onMessage(long lHandle, int iMsg) {
                    if(!isCleaned && mCallbackEnabled) {
                        // Types 2 and 3 set the reopen flag and send a status code, 3 the
                        // disconnect code and 2 the timeout code; any other type is only logged.
                        // Whatever the type, the message then goes to both the start and the match
                        // callback.
                        if(iMsg == 2 || iMsg == 3) {
                            LightLogger.log(6, TAG, "[net]gsclient onMessage handle " + lHandle + " messageType " + iMsg);
                            mNeedReopenClient = true;
                            if(iMsg == 3){
                                ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_GSCLIENT_NOTIFY_DISCONNECT);
                            }else if(iMsg == 2){
                                ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_GSCLIENT_NOTIFY_TIMEOUT);
                            }
                        }
                        else {
                            LightLogger.log(8, TAG, "[net]gsclient onMessage handle " + lHandle + " messageType " + iMsg + " needreopen " + mNeedReopenClient);
                        }

                        if (startCb != null) {
                            startCb.onMessage(lHandle, iMsg);
                        }

                        if (matchCb != null) {
                            matchCb.onMessage(lHandle, iMsg);
                        }
                    }
                }

                @Override
                public void onRetStatus(long lHandle, int iCmdType, int iRet) {
                    // Logged before the filter, so results that are ignored still appear in the
                    // log.
                    LightLogger.log(8, TAG, "[net]gsclient onRetStatus handle " + lHandle + " cmdType " + iCmdType + " status " + iRet);
                    if(!isCleaned && mCallbackEnabled){
                        // Routed by command type: 2 to the start callback, 3 to the stop callback,
                        // 4 to the match callback; other types reach no one. For 2 and 3 a zero
                        // result also sends a success status code first.
                        if (iCmdType == 2) {
                            if (iRet == 0) {
                                ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_GSCLIENT_SEND_SUCC);
                            }

                            if (startCb != null) {
                                startCb.onRetStatus(lHandle, iCmdType, iRet);
                            }

                        } else if (iCmdType == 3) {
                            if(iRet == 0){
                                ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_RELEASE_GSCLIENT_STOP_SUCC);
                            }

                            if (stopCb != null) {
                                stopCb.onRetStatus(lHandle, iCmdType, iRet);
                            }

                        } else if (iCmdType == 4) {
                            if (matchCb != null) {
                                matchCb.onRetStatus(lHandle, iCmdType, iRet);
                            }
                        }
                    }
                }
            };

            LightLogger.log(8, TAG, "gsclient_init ip " + servip + " logPath " + logPath );
            gsclient_init(initCallback, deviceid,servip,logPath);

            // Set whatever native init returns; its int result is discarded.
            mIsInitialized = true;
        }



    }

    public synchronized void gsClientPair(String userID, String ip, int port, String code, INotificationCallback mCb) {
        // Stored before the checks; with an empty ip or after cleanup, the saved address stays as
        // it was and nothing is sent.
        this.matchCb = mCb;
        if(!TextUtils.isEmpty(ip) && !isCleaned) {
            mLastIp = ip;
            mLastPort = port;
            mLastUser = userID;
            LightLogger.log(8, TAG, "gsClientPair, mLastIp=" + mLastIp + " mLastPort=" + mLastPort);
            gsclient_match_pin(mLastIp, mLastPort, code,mLastUser);
        }else {
            LightLogger.log(8, TAG, "gsClientPair, ip is empty");
        }
    }

    public synchronized void gsClientReportState(int state) {
        if(mLastIp == null || isCleaned || !mCallbackEnabled){
            return;
        }

        // Forces three reports of state 1 in a row: report(1) with counter 0 sets 3, decrements to
        // 2 and sends 1; report(0) decrements to 1 and sends 1; report(0) decrements to 0 and
        // sends 1; the next report(0) sends 0. A state 1 arriving while the counter is above zero
        // does not restart it.
        if(state == 1 && mActiveStateRetryCount == 0){
            mActiveStateRetryCount = 3;
        }

        if(mActiveStateRetryCount > 0){
            mActiveStateRetryCount--;
            state = 1;
        }

        LightLogger.log(3,TAG,"ReportState:"+state);
        gsclient_report_state(mLastIp,mLastPort,state,mLastUser);
    }

    public synchronized void gsClientStartPlay(String userid,String ip,int port, String gamePath, int iGameID, String macAddress, INotificationCallback cb){
        this.startCb = cb;
        // The same log text is written when the call is skipped because of cleanup.
        if(TextUtils.isEmpty(ip) || isCleaned) {
            LightLogger.log(8, TAG, "gsClientStartPlay, ip is empty");
            return;
        }

        mLastIp = ip;
        mLastPort = port;
        mLastGamePath = gamePath;
        mLastUser = userid;
        LightLogger.log(8, TAG, "gsClientStartPlay lastIp=" + mLastIp + " ,userID:" + mLastUser + " ,lastPort=" + mLastPort + " ,gamePath=" + gamePath + " ,isCleaned "+isCleaned);
        // A null or empty path starts by id; otherwise the saved path is sent and the game id
        // argument is passed as 0.
        if (gamePath == null || gamePath.length() == 0) {
            gsclient_start_play_game_by_id(mLastIp, mLastPort, (long)iGameID,mLastUser,macAddress);
        }else {
            gsclient_start_play_game(mLastIp, mLastPort, mLastGamePath, 0,mLastUser,macAddress);
        }

    }


    public synchronized void gsclient_log(String userid, String logs) {
        LightLogger.log(8, TAG, logs);
    }

    public synchronized void gsclient_reset(String ip, int port) {
        LightLogger.log(8, TAG, "gsclient_reset,ip=" + ip + "port=" + port);
        // Resolves to the private three-argument static call; the user is the one saved by pair or
        // start, and null if neither has run.
        gsclient_reset(ip,port,mLastUser);
    }

    public void setCallbackEnabled(boolean enabled){
        LightLogger.log(9,TAG,"API-> setCallbackEnabled:"+enabled);
        mCallbackEnabled = enabled;
    }




}
