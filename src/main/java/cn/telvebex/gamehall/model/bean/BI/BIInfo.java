package cn.telvebex.gamehall.model.bean.BI;

/**
 * One BI event as stored by BIUtil and uploaded by BIService: its type, time and extra fields.
 */
public class BIInfo {

    protected String eventType;
    protected String opTime;
    protected ExtraBean extra;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }
}
