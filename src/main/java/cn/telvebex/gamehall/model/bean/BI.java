package cn.telvebex.gamehall.model.bean;

/**
 * The BI (usage statistics) records: an event, its extra fields, and a video play record.
 */
public class BI {

    /**
     * One BI event as stored by BIUtil and uploaded by BIService: its type, time and extra fields.
     */
    public static class BIInfo {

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

    /**
     * The extra fields of a BI event; rese1 to rese25 are free slots whose meaning each event sets.
     */
    public static class ExtraBean {

        public String page;
        public String index;
        public String gameId;
        public String reason;
        public String definition;
        public String network;
        public String topicIndex;
        public String pageName;
        public String topicName;
        public String labelName;
        public String keyword;
        public String rese1;
        public String rese2;
        public String rese3;
        public String rese4;
        public String rese5;
        public String rese6;
        public String rese7;
        public String rese8;
        public String rese9;
        public String rese10;
        public String rese11;
        public String rese12;
        public String rese13;
        public String rese14;
        public String rese15;
        public String rese16;
        public String rese17;
        public String rese18;
        public String rese19;
        public String rese20;
        public String rese21;
        public String rese22;
        public String rese25;

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setRese7(String rese7) {
            this.rese7 = rese7;
        }
    }

    /**
     * A video play record for BIUtil.uploadVideoInfoLog.
     */
    public static class VideoInfoLogBean {

        public String opType;
        public String videoId;
        public String videoName;
        public String gameId;
    }
}
