/*
 * Callback that AppStatusSwitchManager runs when a deferred foreground action fires.
 */
package com.draletro.play.appstatus;

public interface ExecuteCallback {
    void onExecute();
}
