/*
 * Builds and records one BI event: a Creator collects an event type, page name, a creation
 * timestamp and optional fields through chained setters, and submit() passes a new SimpleBIInfo to
 * BIUtil.saveBIInfo. The private constructor copies the Creator's fields into an ExtraBean,
 * turning the Integer fields into strings, then fills the "n" and "xxx" placeholders of rese8 from
 * replaceN and replaceXXX. The position setters and replaceN add one to their argument, so callers
 * pass 0-based values and stored values start at 1.
 */
package cn.telvebex.gamehall.bi;

import android.text.TextUtils;

import cn.telvebex.gamehall.model.bean.BI.BIInfo;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

public class SimpleBIInfo extends BIInfo {
    /**
     * Field initializers run before this body even though replaceSign1 and replaceSign2 are
     * declared below, so both are set when the placeholder step uses them.
     */
    private SimpleBIInfo(Creator options) {
        this.eventType = options.eventType;
        this.opTime = options.opTime;
        ExtraBean extraBean = new ExtraBean();
        extraBean.page = options.page;
        // index and topicIndex are converted only when set and otherwise stay unset on the bean;
        // rese22 is converted on every build, set or not.
        if (options.index != null) extraBean.index = ObjectUtils.object2String(options.index);
        extraBean.gameId = options.gameId;
        extraBean.reason = options.reason;
        extraBean.definition = options.definition;
        extraBean.network = options.network;
        if (options.topicIndex != null) extraBean.topicIndex = ObjectUtils.object2String(options.topicIndex);
        extraBean.pageName = options.pageName;
        extraBean.topicName = options.topicName;
        extraBean.labelName = options.labelName;
        extraBean.keyword = options.keyword;
        extraBean.rese1 = options.rese1;
        extraBean.rese2 = options.rese2;
        extraBean.rese3 = options.rese3;
        extraBean.rese4 = options.rese4;
        extraBean.rese5 = options.rese5;
        extraBean.rese6 = options.rese6;
        extraBean.rese7 = options.rese7;
        extraBean.rese8 = options.rese8;
        extraBean.rese9 = options.rese9;
        extraBean.rese10 = options.rese10;
        extraBean.rese11 = options.rese11;
        extraBean.rese12 = options.rese12;
        extraBean.rese13 = options.rese13;
        extraBean.rese14 = options.rese14;
        extraBean.rese15 = options.rese15;
        extraBean.rese16 = options.rese16;
        extraBean.rese17 = options.rese17;
        extraBean.rese18 = options.rese18;
        extraBean.rese19 = options.rese19;
        extraBean.rese20 = options.rese20;
        extraBean.rese21 = options.rese21;
        extraBean.rese22 = ObjectUtils.object2String(options.rese22);
        extraBean.rese25 = options.rese25;
        // Fills placeholders in rese8 only when it is non-empty. Each "n" is filled from
        // replaceN first, then each "xxx" from replaceXXX.
        if (!TextUtils.isEmpty(extraBean.rese8)) {
            if (options.n != null) {
                // A plain replace of every "n" character, so the template must contain no other n.
                // It runs before the xxx step, so filled values are left as they are. E.g.
                // "第n个" with replaceN(2) gives "第3个".
                extraBean.rese8 = extraBean.rese8.replace(replaceSign2, ObjectUtils.object2String(options.n));
            }
            // Each non-empty value fills the first remaining xxx, left to right; null or empty
            // values are skipped without using a placeholder. E.g. rese8 "xxx点击xxx" with
            // replaceXXX("A", "", "B") gives "A点击B". Once no xxx is left the loop stops, so extra
            // values are dropped, and too few values leave the rest as "xxx". Each search starts
            // at the beginning of the string, so a filled value containing "xxx" is itself matched
            // by the next value.
            if (options.xxx != null) {
                for (int i = 0; i < options.xxx.length; i++) {
                    String s = options.xxx[i];
                    if (!TextUtils.isEmpty(s)) {
                        // replaceFirst reads the pattern as a regex; s is quoted so that '$' or '\'
                        // in s are taken literally.
                        if (extraBean.rese8.contains(replaceSign1))
                            extraBean.rese8 = extraBean.rese8.replaceFirst(replaceSign1, Matcher.quoteReplacement(s));
                        else
                            break;
                    }
                }
            }
        }
        // Assigned last, after placeholder filling, so the stored bean holds the final rese8.
        this.extra = extraBean;
    }

    /**
     * "xxx" holds no regex metacharacters, so replaceFirst matches it as plain text.
     */
    private String replaceSign1 = "xxx";
    private String replaceSign2 = "n";

    /**
     * Accessors for the fields inherited from BIInfo; setExtra swaps out the whole bean the
     * constructor built.
     */
    @Override
    public String getOpTime() {
        return opTime;
    }

    @Override
    public String getEventType() {
        return eventType;
    }

    @Override
    public ExtraBean getExtra() {
        return extra;
    }

    @Override
    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    @Override
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public static class Creator {
        private String eventType;
        private String opTime;
        private String page;
        private Integer index;
        private String gameId;
        private String reason;
        private String definition;
        private String network;
        private Integer topicIndex;
        private String pageName;
        private String topicName;
        private String labelName;
        private String keyword;
        private String rese1;
        private String rese2;
        private String rese3;
        private String rese4;
        private String rese5;
        private String rese6;
        private String rese7;
        private String rese8;
        private String rese9;
        private String rese10;
        private String rese11;
        private String rese12;
        private String rese13;
        private String rese14;
        private String rese15;
        private String rese16;
        private String rese17;
        private String rese18;
        private String rese19;
        private String rese20;
        private String rese21;
        private Integer rese22;
        private String rese25;

        /**
         * Values for the xxx placeholders of rese8, used in order; null leaves them untouched.
         */
        private String[] xxx;
        /**
         * Stored one above the replaceN argument; null means rese8 keeps its n characters.
         */
        private Integer n;

        public Creator(String eventType, String pageName) {
            this.eventType = eventType;
            this.pageName = pageName;
            // opTime is stamped when the Creator is made, not at submit, as yyyyMMddHHmmss.SSS:
            // fourteen digits of date and time, a dot, then three digits of milliseconds. Each
            // Creator gets its own formatter, so no SimpleDateFormat instance is shared between
            // threads.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.CHINA);
            this.opTime = format.format(new Date(System.currentTimeMillis()));
        }

        public Creator page(String page) {
            this.page = page;
            return this;
        }

        //应该从1开始
        public Creator index(int index) {
            // E.g. index(0) stores 1, which the bean receives as "1".
            this.index = index + 1;
            return this;
        }

        public Creator gameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Creator reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Creator definition(String definition) {
            this.definition = definition;
            return this;
        }

        public Creator network(String network) {
            this.network = network;
            return this;
        }

        //应该从1开始
        public Creator topicIndex(int topicIndex) {
            // Same shift as index: topicIndex(2) stores 3.
            this.topicIndex = topicIndex + 1;
            return this;
        }

        public Creator topicName(String topicName) {
            this.topicName = topicName;
            return this;
        }

        public Creator labelName(String labelName) {
            this.labelName = labelName;
            return this;
        }

        public Creator keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Creator rese1(String rese1) {
            this.rese1 = rese1;
            return this;
        }

        public Creator rese2(String rese2) {
            this.rese2 = rese2;
            return this;
        }

        public Creator rese3(String rese3) {
            this.rese3 = rese3;
            return this;
        }

        public Creator rese4(String rese4) {
            this.rese4 = rese4;
            return this;
        }

        public Creator rese5(String rese5) {
            this.rese5 = rese5;
            return this;
        }

        public Creator rese6(String rese6) {
            this.rese6 = rese6;
            return this;
        }

        public Creator rese7(String rese7) {
            this.rese7 = rese7;
            return this;
        }

        public Creator rese8(String rese8) {
            this.rese8 = rese8;
            return this;
        }

        public Creator rese9(String rese9) {
            this.rese9 = rese9;
            return this;
        }

        public Creator rese10(String rese10) {
            this.rese10 = rese10;
            return this;
        }

        public Creator rese11(String rese11) {
            this.rese11 = rese11;
            return this;
        }

        public Creator rese12(String rese12) {
            this.rese12 = rese12;
            return this;
        }

        public Creator rese13(String rese13) {
            this.rese13 = rese13;
            return this;
        }

        public Creator rese14(String rese14) {
            this.rese14 = rese14;
            return this;
        }

        public Creator rese15(String rese15) {
            this.rese15 = rese15;
            return this;
        }

        public Creator rese16(String rese16) {
            this.rese16 = rese16;
            return this;
        }

        public Creator rese17(String rese17) {
            this.rese17 = rese17;
            return this;
        }

        public Creator rese18(String rese18) {
            this.rese18 = rese18;
            return this;
        }

        public Creator rese19(String rese19) {
            this.rese19 = rese19;
            return this;
        }

        public Creator rese20(String rese20) {
            this.rese20 = rese20;
            return this;
        }

        public Creator rese21(String rese21) {
            this.rese21 = rese21;
            return this;
        }

        public Creator rese22(int rese22) {
            // Unlike index, no shift is applied; the constructor turns it into a string.
            this.rese22 = rese22;
            return this;
        }

        public Creator rese25(String rese25) {
            this.rese25 = rese25;
            return this;
        }

        public Creator replaceXXX(String... xxx) {
            // The array reference is kept as passed, so changes made to it before submit are seen
            // when the constructor reads it.
            this.xxx = xxx;
            return this;
        }

        public Creator replaceN(int n) {
            // E.g. replaceN(0) turns every n in rese8 into "1".
            this.n = n + 1;
            return this;
        }

        /**
         * Each call builds and saves a fresh record, reusing the opTime stamped when this Creator
         * was made.
         */
        public void submit() {
            BIUtil.saveBIInfo(new SimpleBIInfo(this));
        }
    }
}
