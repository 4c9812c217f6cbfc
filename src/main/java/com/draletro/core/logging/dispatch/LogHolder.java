/*
 * Non-instantiable class; its static initializer only builds an unused LogDispatcher.
 */
package com.draletro.core.logging.dispatch;

public final class LogHolder {

    static {
        new LogDispatcher();
    }

    private LogHolder() {
    }
}
