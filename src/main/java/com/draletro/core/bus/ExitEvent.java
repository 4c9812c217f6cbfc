/*
 * Carries why a session ended and the status code to report.
 */
package com.draletro.core.bus;

import com.draletro.core.report.StatusCode;

public class ExitEvent extends BaseEvent {
    public ExitReason reason;
    public StatusCode reportCode;

    public ExitEvent(ExitReason reason, StatusCode reportCode) {
        super();
        this.reason = reason;
        this.reportCode = reportCode;
    }

    @Override
    public String toString() {
        // Both fields must be non-null; reportCode() feeds a %d, so it must yield an integer.
        return ExitEvent.class.getSimpleName() + String.format(", reason:%s,reportCode:%d", reason.toString(), reportCode.reportCode());
    }
}
