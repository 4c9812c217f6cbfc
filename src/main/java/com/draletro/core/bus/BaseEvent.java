/*
 * Common parent of bus events; logEnabled, true by default, controls post logging.
 */
package com.draletro.core.bus;

public class BaseEvent {
    protected boolean logEnabled = true;

    public BaseEvent() {

    }

    public BaseEvent(boolean logEnable) {
        this.logEnabled = logEnable;
    }
}
