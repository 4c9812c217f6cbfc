/*
 * Keeps four lists of player callbacks, for status, prepared, network status and error events.
 * Each dispatch method calls every listener of its kind in the order the listeners were added. A
 * shared instance is made lazily by getInstance. releaseInstance only drops the static reference,
 * so a later getInstance returns a new helper with empty lists. Listeners can be added but not
 * removed through this class.
 */
package com.draletro.core.events;

import com.draletro.core.api.NetStatusInfo;
import com.draletro.core.log.LightLogger;
import com.draletro.play.api.OnPlayErrorListener;
import com.draletro.play.api.OnPlayNetStatusListener;
import com.draletro.play.api.OnPlayPreparedListener;
import com.draletro.play.api.OnPlayStatusListener;

import java.util.ArrayList;
import java.util.List;

public class PlayListenerHelper {

    public static String TAG = "APPListenerHelper";
    public static PlayListenerHelper instance;

    public static PlayListenerHelper getInstance() {
        if(instance == null) {
            LightLogger.log(9, TAG, "API-> createInstance");
        	instance = new PlayListenerHelper();
        }
        return instance;
    }

    public static void releaseInstance() {
        if(instance != null) {
            LightLogger.log(9, TAG, "API-> releaseInstance");
            instance = null;
        }
    }

    private List<OnPlayStatusListener> statusListeners;
    private List<OnPlayPreparedListener> preparedListeners;
    private List<OnPlayNetStatusListener> netStatusListeners;
    private List<OnPlayErrorListener> errorListeners;

    /**
     * Lists start empty, so any dispatch before a listener is added does nothing; calling this
     * public constructor directly gives an object separate from the shared instance.
     */
    public PlayListenerHelper(){
        this.statusListeners = new ArrayList<>();
        this.preparedListeners = new ArrayList<>();
        this.netStatusListeners = new ArrayList<>();
        this.errorListeners = new ArrayList<>();
    }


    /**
     * The log call sits inside the loop, so it is written once per listener rather than once per
     * dispatch.
     */
    public void notifyPrepared() {
        for(OnPlayPreparedListener listener : preparedListeners) {
            LightLogger.log(3, TAG, "dispatchOnPlayPreparedListener");
            listener.onPrepared();
        }
    }

    /**
     * The four arguments reach each listener unchanged; only the three integers are logged, and
     * msg is not.
     */
    public void dispatchStatus(int status, int value1, int value2, String msg) {
        for(OnPlayStatusListener listener : statusListeners) {
            LightLogger.log(3, TAG, "dispatchOnPlayStatusListener" + String.format(", status:%d, value1:%d, value2:%d", status, value1, value2));
            listener.onStatus(status, value1, value2, msg);
        }
    }

    public void dispatchError(int errcode, String msg) {
        for(OnPlayErrorListener listener : errorListeners) {
            LightLogger.log(3, TAG, "dispatchOnPlayErrorListener" + String.format(", errcode:%d,msg:%s", errcode, msg));
            listener.onError(errcode, msg);
        }
    }

    /**
     * info is read for the log line inside the loop, so its fields are touched only when at least
     * one network status listener exists.
     */
    public void dispatchNetStatus(NetStatusInfo info) {
        for(OnPlayNetStatusListener listener : netStatusListeners) {
            LightLogger.log(3, TAG, "dispatchOnPlayNetStatusListener" + String.format(", packetLossRate:%d, delay:%d", info.packectLossRate, info.delay));
            listener.onNetStatus(info);
        }
    }

    /**
     * contains compares with equals, so adding an equal listener twice is ignored and each
     * listener is called once per dispatch; the other three add methods follow the same rule.
     */
    public void addErrorListener(OnPlayErrorListener listener) {
        if(!errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    public void addNetStatusListener(OnPlayNetStatusListener listener) {
        if(!netStatusListeners.contains(listener)) {
            netStatusListeners.add(listener);
        }
    }

    public void addPreparedListener(OnPlayPreparedListener listener) {
        if(!preparedListeners.contains(listener)) {
            preparedListeners.add(listener);
        }
    }

    public void addStatusListener(OnPlayStatusListener listener) {
        if(!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }



}
