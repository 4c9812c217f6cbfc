/*
 * Decides whether a return to the foreground acts at once or later. checkExecute fires immediately
 * if more than timeoutMs passed since the last immediate fire; otherwise it schedules a delayed
 * listener call through ScheduleManager. cancel sets a background flag that the delayed call
 * checks before running.
 */
package com.draletro.play.appstatus;

import com.draletro.core.log.LightLogger;
import com.draletro.play.manager.schedule.ScheduleManager;

public class AppStatusSwitchManager {

    private long lastSwitchTime;

    private long timeoutMs = 2000;

    private ExecuteCallback listener;

    private boolean inBackground = false;

    private void scheduleTimeout() {
        ScheduleManager.getInstance().schedule("startstream_schedule_time", timeoutMs, new com.draletro.play.manager.schedule.ScheduleCallback() {
            @Override
            public void onTimeout(String key, long delay) {
                // cancel never unschedules anything, so this check is what drops a pending call
                // once the app went to the background.
                if (inBackground) {
                    return;
                }
                if (listener != null) {
                    listener.onExecute();
                    LightLogger.logVisible(4, "AppStatusSwicthManager", "timeout 触发前台串流");
                }
            }
        });
    }

    public void cancel() {
        inBackground = true;
        LightLogger.logVisible(4, "AppStatusSwicthManager", "切换到后台");
    }

    public void setListener(ExecuteCallback listener) {
        this.listener = listener;
    }

    public boolean checkExecute() {
        LightLogger.logVisible(4, "AppStatusSwicthManager", "切换到前台");
        inBackground = false;
        // lastSwitchTime starts at 0, so the first call fires. After a fire at 10000 ms, a call at
        // 11000 ms gives 1000, which is not over 2000, so it defers.
        boolean fire = (System.currentTimeMillis() - lastSwitchTime > timeoutMs);
        if (!fire) {
            scheduleTimeout();
        } else {
            lastSwitchTime = System.currentTimeMillis();
        }
        return fire;
    }
}
