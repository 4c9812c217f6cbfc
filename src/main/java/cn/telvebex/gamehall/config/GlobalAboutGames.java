package cn.telvebex.gamehall.config;

import cn.telvebex.gamehall.model.bean.GameDetail;

/**
 * The game hall's shared state: the start-up parameters (GetSocketHostAddress fills them), the
 * device id, the game being started and the play session's values.
 */
public class GlobalAboutGames {
    private static final GlobalAboutGames INSTANCE = new GlobalAboutGames();

    public static GlobalAboutGames getInstance() {
        return INSTANCE;
    }

    public String UUID = "";
    public String websocketUrl = "";
    public String archiveUrl = "";
    public String mUpErrorLogUrl = "";
    public String wabpUrl = "";
    public String pseudoCode = "";
    public String packageName = "";
    public String cmccPhoneRegex = "";
    public String getVipDesc = "";
    public String directFlowURL = "";
    public String gameNoviceGuide = "";
    public String sign7daySwitch = "";
    public String mNocopyrightGameStore = "";
    public String serverVersion = "";
    public String miniprogramAppId = "";
    public String miniprogramArticleUrl = "";
    public String miniprogramThemeUrl = "";
    public String lightPlayStartDesc = "";
    public String archiveLogicFlag = "";
    public String hasOnlyPhonePay = "";
    public String vipGamingTips = "";
    public String nonVipGamingTips = "";
    public String currentRuningGameUUid = "";
    public String mIpContent = "";
    public String defaultRoute = "";
    public String loadType = "";
    public String casuallyUserId = "";
    public String playCurrentGameID = "";
    public String channelIDForH5 = "";
    public String channelIDForX86 = "";
    public String channelIDForMuji = "";
    public String gameStartPriorityType = "";
    public String mRecentlyRequestTime = "";

    /** The line the current game runs on (1, 3, 4 …); -1 none. */
    public int gameStartType = -1;
    public int gameStartTypeByAppStart;
    /** The line before a switch, sent to the archive service. */
    public int beforeType;
    /** ms between queue polls. */
    public int queryQueueInterval = 3000;
    /** ms a LightPlay start may take. */
    public int lightPlayOverTime = 60 * 1000;
    /** Seconds an x86 or arm start may take; -1 switches the check off. */
    public int x86OverTime = 60;
    public int mArmOverTime = 60;
    public int mArmRestartOverTime = 60;
    public int x86RestartOverTime = 60;
    public int experienceTime;
    public int gameTrialPlayTimeForNoCopyright;
    public int leftTimeCountDown;
    public int orderPageTime;
    public int currentMonthFreeTime;
    public int DisplayGPSTime;
    public int mAdvertisementShowTime;
    public int mCurrentRecordTime;
    public int mErrorDialogSurviveTime;

    public boolean mCurrentUserIsVip;
    public boolean mIsCanGetFreeTime;

    public long mStartRequestGameTime;
    public long mSwitchCircuitTime;

    public GameDetail mGameDetail;
    /** When latency reports are due: between startTime and endTime ("HH:mm"), at or over minimumTime ms. */
    public ReportTimeDelay reportTimeDelayResponse;

    public static class ReportTimeDelay {
        public String startTime;
        public String endTime;
        public long minimumTime;
    }
}
