/*
 * Loads the app's start parameters, a list of key/value entries, and copies each recognised value
 * into the shared GlobalAboutGames, Flags and Globals singletons. getAppStartParam first replays
 * the last list cached in SharedPreferences under "appStartParam", then posts
 * "game/system/getStartParams". startParamHttpCallBack caches a non-empty response and applies it
 * through initData. On either failure path it schedules a new request ten seconds later, but only
 * while no websocket URL is known. Most numeric entries must pass a digits-only check before
 * conversion; a value that fails leaves the previous setting in place.
 */
package cn.telvebex.gamehall.util;

import android.os.Handler;
import android.text.TextUtils;

import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.config.Globals;
import cn.telvebex.gamehall.model.bean.entity.HostAddressBeen;
import cn.telvebex.gamehall.model.bean.entity.HostAddressRspBeen;
import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;
import cn.telvebex.gamehall.net.GamePlayEventReportUtil;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each key constant below is a final field with a constant initializer, which is what lets
 * initData use it as a case label; an entry whose keyName matches none of them changes nothing.
 */
public class GetSocketHostAddress implements DirectionalFlowUtil.DirectionalListener {

    private final String  WEBSOCKETURL                 = "websocketUrl";
    private final String  ARCHIVEURL                   = "archiveUrl";


    //是否可以领取体验时长
    private final String  CANGETNEWTIME                = "canGetNewTime";
    //当月剩余游戏时长
    private final String  USERTIMEMONTHLY              = "userTimeMonthly";
    //错误日志上报地址
    private final String  ERROR_UP_LOG                 = "appErrorMsgUrl";
    //日志上报时间间隔
    private final String  UP_LOG_INTERVAL              = "upLogTime";
    //IPV6用户弹Toast
    private final String  NEED_TOAST_IPV6_NET          = "isNeedToToastIPV6";
    //是否展示PING值
    private final String  IS_DISPLAY_DELAY             = "isDisplayDelay";
    //英雄特权包月手机号判定的规则
    private final String  CMCC_PHONE_REGEX             = "cmccPhoneRegex";
    //我的VIP文案
    private final String  GET_VIP_DESC                 = "memberButtonText";
    //分流逻辑
    private final String IS_DISPLAY_DIRECTIONAL_FLOW = "flowEntranceSwitch";
    //游客试玩时间
    private final String GAME_TRIAL_PLAY_TIME = "gameTrialPlayTime";
    //游客体验时长
    private final String EXPERIENCE_TIME = "experienceTime";
    //分流提示逻辑
    private final String IS_DISPLAY_DIRECTIONAL_FLOW_TOAST = "flowPromptSwitch";
    //PS弹框提示周期
    private final String IS_DISPLAY_GPS = "gpsPromptTime";
    //进入后台是否开启广告轮播
    private final String AD_SWITCH_ANDROID_904 = "ad_switch_android_904";
    //广告轮播显示时间
    private final String AD_SHOW_TIME= "ad_show_time";
    //游戏启动类型
    private final String GAME_START_TYPE ="defaultGameRoute";
    //armTV通道默认挂回时间
    private final String ARM_OVER_TIME = "armOverTime";
    private final String ARM_OVER_TIME_2 = "armOverTime2";
    private final String X860_VOER_TIME_2 = "x86OverTime2";
    //x86通道默认挂回时间
    private final String X86O_OVER_TIME = "x86OverTime";
    //订购界面
    private final String FLOW_ORDER_PAGE ="flowOrderPage";

    //无版权游戏游玩时间
    private final String NON_COPY_RIGHT_TRYTIME = "nonCopyrightTryTime";

    //新手引导
    private final String GAME_NOVICE_GUIDE = "gameNoviceGuide";


    private final String ATTENDANCESWITCH = "attendanceSwitch";
    //无版权游戏流程的跳转游戏商店地址
    private final String NO_COPYRIGHT_GAME_STORE = "no_copyright_game_store";
    //底部倒计时
    private final String LEFT_TIMEE_COUNT_DOWN = "leftTimeCountDown";
    //vip会员正在游戏
    private final String VIP_GAMEING_TIPS = "vipGamingTips";
    //非vip会员正在游戏
    private final String NON_VIP_GAMEING_TIPS= "nonVipGamingTips";
    private final String LIGHT_PLAY_OVER_TIME= "lightPlayOverTime";
    private final String SERVER_VERSION= "serverVersion";

    /**
     * 订购界面的存活时间，单位分钟
     */
    private final String ORDER_PAGE_TIME= "orderPageTime";
    // WABP鉴权地址
    private final String WABP_GET_USERINFO = "wabpGetUseInfo";

    /**
     * 审核状态
     */
    private final String ANDROID_LITE_SWITCH = "reviewStatus";

    /**
     * 排队挂起时排队接口访问间隔，单位秒
     */
    private final String QUERY_QUEUE_INTERVAL= "queryQueueInterval";

    // 小程序
    private final String MINI_PROGRAM_APPID = "miniprogramAppId";

    private final String MINI_PROGRAM_ARTICLEURL = "miniprogramArticleUrl";

    private final String MINI_PROGRAM_THEMEURL = "miniprogramThemeUrl";

    private final String LIGHT_PLAY_TIP = "lightPlayStartDesc";

    private final String ARCHIVE_LOGIC_FLAG = "archiveLogicFlag";

    private final String VISITOR_TRIAlSWITCH = "visitorTrialSwitch";

    private final String MINI_GAME_SHOW_FLAG="miniGameShowFlag";

    // 是否只有手机费支付方式
    private final String HAS_ONLY_PHONE_PAY = "hasOnlyPhonePay";

    public GetSocketHostAddress() {
    }

    private Handler mHander;
    /**
     * Digits only. The star also matches an empty string, so checkStringLawful rejects empty input
     * before matching; a sign, space or decimal point makes a value fail, e.g. "-5" or "1.5".
     */
    private Pattern pattern = Pattern.compile("^[0-9]*$");

    private void getPsCode() {
        int order = 1;
        new DirectionalFlowUtil().setListener(this).directHandle(order, null);
    }

    /**
     * A timeout of 0 selects the request without a custom connect timeout; the no-argument
     * overload below passes exactly that.
     */
    public void getStartParms(int timeout) {
        getAppStartParam(timeout);
    }

    public void getStartParms() {
        getStartParms(0);
    }

    public void getAppStartParam(int timeout) {
        L.e("getAppStartParam", "1");
        // Applying the cached list first fills the singletons before the network answers, so
        // callers see the last known values even when the request fails; a fresh response later
        // overwrites them key by key.
        String psCode = SPUtils.getShareString("appStartParam");
        if (!TextUtils.isEmpty(psCode)){
            Gson gson = new Gson();
            try {
                List<HostAddressBeen> result = gson.fromJson(psCode, new TypeToken<List<HostAddressBeen>>() {
                }.getType());
                if (result != null && !result.isEmpty()) {
                    initData(result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        BaseRequestBean bean = new BaseRequestBean();
        // A non-zero timeout chooses the connect-timeout variant; retries from
        // requestHostAddressAgain always pass 0 and so take the other branch.
        if (timeout!=0){
            HttpUtil.getInstance().postConnectTimeHandler("game/system/getStartParams", bean, HostAddressRspBeen.class, timeout,startParamHttpCallBack);
        }else {
            HttpUtil.getInstance().postHandler("game/system/getStartParams", bean, HostAddressRspBeen.class, startParamHttpCallBack);
        }
    }

    /**
     * One callback object serves every request this instance sends, including the delayed retries.
     */
    private HttpCallBack startParamHttpCallBack = new HttpCallBack() {
        @Override
        public void success(Object rsp) {
            L.e("getAppStartParam","获取启动参数接口成功");
            if (rsp instanceof HostAddressRspBeen) {
                List<HostAddressBeen> result = ((HostAddressRspBeen) rsp).resultData;
                // A missing or empty list leaves both the cache and the current values untouched,
                // so a blank response never erases the last good settings.
                if (result == null || result.isEmpty()) {
                    return;
                }
                Gson gson = new Gson();
                // Cached before being applied, in the same JSON list form that getAppStartParam
                // parses on the next call.
                String json = gson.toJson(result);
                SPUtils.putShareValue("appStartParam", json);
                initData(result);

            }
        }

        @Override
        public void connectFail(String errorMsg) {
            L.e("getAppStartParam","获取启动参数接口失败"+errorMsg);
            // Both failure paths end in the same conditional retry.
            requestHostAddressAgain();
        }

        @Override
        public void fail(String errorCode, String errorMsg) {
            L.e("getAppStartParam","获取启动参数接口失败"+errorCode);
            requestHostAddressAgain();
        }
    };

    /**
     * Entries are applied in list order, so a keyName that appears twice ends with its last value.
     * Keys guarded by an emptiness check keep their old value when content is empty, while plain
     * assignments such as websocketUrl or cmccPhoneRegex copy whatever content holds.
     */
    private void initData(List<HostAddressBeen> result) {
        for (HostAddressBeen bean : result) {
            if (bean == null) {
                continue;
            }
            String value = bean.content;
            switch (bean.keyName) {
                //websocket地址
                case WEBSOCKETURL:
                    // Assigned without an emptiness check, so an empty content clears the URL, and
                    // requestHostAddressAgain will then keep retrying after a later failure.
                    GlobalAboutGames.getInstance().websocketUrl = value;
                    break;
                case  CANGETNEWTIME:
                    // Inverted mapping: content "0" means the trial time can be claimed, and any
                    // other value, including empty, means it cannot.
                    GlobalAboutGames.getInstance().mIsCanGetFreeTime = TextUtils.equals(value,"0");
                    L.e("mIsCanGetFreeTime", "是否可以领取体验时长" + GlobalAboutGames.getInstance().mIsCanGetFreeTime);
                    break;
                case  USERTIMEMONTHLY:
                    //当月游戏时长
                    if (checkStringLawful(value)) {
                        int currentMonthFreeTime = ObjectUtils.string2Int(value);
                        GlobalAboutGames.getInstance().currentMonthFreeTime = currentMonthFreeTime;
                    }
                    break;
                case ARCHIVEURL:
                    break;

                case ERROR_UP_LOG:
                    //错误日志上报地址
                    GlobalAboutGames.getInstance().mUpErrorLogUrl = value;
                    // An error-log report is triggered as soon as the upload address has been
                    // stored.
                    GamePlayEventReportUtil.getInstance().reportGameErrorLog(null);
                    break;
                case UP_LOG_INTERVAL:
                    //日志上报时间间隔
                    try {
                        // Seconds to milliseconds in long arithmetic, e.g. "60" becomes 60000.
                        // This key skips the digit check and relies on the catch instead.
                        Globals.BI_TIME_DELAY = ObjectUtils.string2Int(value) * 1000L;
                    }catch (NumberFormatException e){
                        L.e(e);
                    }
                    break;
                //IPV6用户弹Toast
                case NEED_TOAST_IPV6_NET:
                    // Only the exact string "1" turns this flag on; anything else, empty included,
                    // turns it off.
                    Flags.getInstance().mIsNeedToastIpv6 = TextUtils.equals(value, "1");
                    break;
                case IS_DISPLAY_DELAY:
                    // Here "0" turns the ping display on, the reverse of the "1"-enabled flags
                    // around it.
                    Flags.getInstance().mIsShowPingDelay = TextUtils.equals(value, "0");
                    break;
                case CMCC_PHONE_REGEX:
                    // 英雄特权包月手机号判定的规则
                    GlobalAboutGames.getInstance().cmccPhoneRegex = value;
                    break;
                case GET_VIP_DESC:
                    GlobalAboutGames.getInstance().getVipDesc = value;
                    break;
                case IS_DISPLAY_DIRECTIONAL_FLOW:
                    // Same "1"-means-on rule as the IPv6 toast flag.
                    Flags.getInstance().isDisplayDirectionalFlow = TextUtils.equals(value, "1");
                    break;
                case IS_DISPLAY_DIRECTIONAL_FLOW_TOAST:
                    Flags.getInstance().isDisplayDirectionalFlowToast = TextUtils.equals(value, "1");
                    break;
                case GAME_TRIAL_PLAY_TIME:
                    // 只做解析，结果不再使用
                    if (checkStringLawful(value)) {
                        int gameTime = ObjectUtils.string2Int(value);
                    }
                    break;
                case EXPERIENCE_TIME:
                    if (checkStringLawful(value)) {
                        // Minutes to milliseconds: "5" gives 5 * 60 * 1000 = 300000.
                        int experienceTimer = ObjectUtils.string2Int(value) * 60 * 1000;
                        GlobalAboutGames.getInstance().experienceTime = experienceTimer;
                    }
                    break;

                //PS弹框提示周期
                case IS_DISPLAY_GPS:
                     // Parsed without the digit check; any conversion exception is logged, and
                     // DisplayGPSTime keeps its previous value.
                     if (!TextUtils.isEmpty(value)){
                         try {
                             L.e("PS弹框提示周期",ObjectUtils.string2Int(value));
                             GlobalAboutGames.getInstance().DisplayGPSTime = ObjectUtils.string2Int(value);
                         }catch (Exception e){
                             L.e("TAG", "类型转换失败");
                         }
                     }
                     break;
                case GAME_START_TYPE:
                    // Validated with Utils.checkStringLawful rather than this class's own digit
                    // check.
                    if (Utils.checkStringLawful(value)){
                        //游戏启动类型
                        GlobalAboutGames.getInstance().gameStartTypeByAppStart = ObjectUtils.string2Int(value);
                    }
                    break;
                case ARM_OVER_TIME:
                    //ARM TV 默认挂回时间
                    if (checkStringLawful(value)) {
                        int time = ObjectUtils.string2Int(value);
                        // Stored as the raw number, with no unit conversion, unlike the minute-
                        // and second-based keys.
                        GlobalAboutGames.getInstance().mArmOverTime = time;
                    }
                    break;
                case X86O_OVER_TIME:
                    //x86TV 默认挂回时间
                    if (checkStringLawful(value)) {
                        int time = ObjectUtils.string2Int(value);
                        GlobalAboutGames.getInstance().x86OverTime = time;
                    }
                    break;
                case NON_COPY_RIGHT_TRYTIME:
                    //无版权默认时间
                    if(checkStringLawful(value)){
                        int time = ObjectUtils.string2Int(value);
                        // Zero keeps the previous trial time; "3" becomes 3 * 60 * 1000 = 180000
                        // ms.
                        if (time > 0){
                            GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright = time * 60 * 1000;
                        }
                    }
                    break;
                case FLOW_ORDER_PAGE:
                    GlobalAboutGames.getInstance().directFlowURL = value;
                    break;
                case GAME_NOVICE_GUIDE:
                    //读取游戏新手引导地址
                    GlobalAboutGames.getInstance().gameNoviceGuide = value;
                    break;
                case ATTENDANCESWITCH:
                    GlobalAboutGames.getInstance().sign7daySwitch = value;
                    break;
                case NO_COPYRIGHT_GAME_STORE:
                    GlobalAboutGames.getInstance().mNocopyrightGameStore = value;
                    break;

                case ARM_OVER_TIME_2:
                    //ARM TV 游戏挂起后可以重新进入游戏默认挂回时长
                    if (checkStringLawful(value)) {
                        int time = ObjectUtils.string2Int(value);
                        GlobalAboutGames.getInstance().mArmRestartOverTime = time;
                    }
                    break;
                case X860_VOER_TIME_2:
                    //x86TV 游戏挂起后可以重新进入游戏默认挂回时长
                    if (checkStringLawful(value)) {
                        int time = ObjectUtils.string2Int(value);
                        GlobalAboutGames.getInstance().x86RestartOverTime = time;
                    }
                    break;
                case LEFT_TIMEE_COUNT_DOWN:
                    if (checkStringLawful(value)){
                        // Minutes to milliseconds, as for experienceTime: "2" gives 120000.
                        int leftTime = ObjectUtils.string2Int(value)  * 60 * 1000;
                        GlobalAboutGames.getInstance().leftTimeCountDown = leftTime;
                    }
                    break;
                case VIP_GAMEING_TIPS:
                        if (!TextUtils.isEmpty(value)){
                            GlobalAboutGames.getInstance().vipGamingTips = value;
                        }
                    break;
                case NON_VIP_GAMEING_TIPS:
                    if (!TextUtils.isEmpty(value)){
                        GlobalAboutGames.getInstance().nonVipGamingTips = value;
                    }
                    break;
                case LIGHT_PLAY_OVER_TIME:
                    if (checkStringLawful(value)) {
                        // Seconds to milliseconds: "30" becomes 30000.
                        int lightPlayTime = ObjectUtils.string2Int(value) * 1000;
                        GlobalAboutGames.getInstance().lightPlayOverTime = lightPlayTime;
                    }
                    break;
                case SERVER_VERSION:
                    if (!TextUtils.isEmpty(value)){
                        GlobalAboutGames.getInstance().serverVersion = value;
                    }
                    break;
                case ORDER_PAGE_TIME:
                    if (checkStringLawful(value)) {
                        // Minutes to milliseconds per the unit noted on ORDER_PAGE_TIME, e.g. "10"
                        // gives 600000.
                        int orderPageTime =ObjectUtils.string2Int(value) * 60 * 1000;
                        GlobalAboutGames.getInstance().orderPageTime = orderPageTime;
                    }
                    break;
                case WABP_GET_USERINFO:
                    if (!TextUtils.isEmpty(value)) {
                        GlobalAboutGames.getInstance().wabpUrl = value;
                    }
                    break;
                case MINI_PROGRAM_APPID:
                    if (!TextUtils.isEmpty(value)) {
                        GlobalAboutGames.getInstance().miniprogramAppId = value;
                    }
                    break;
                case MINI_PROGRAM_ARTICLEURL:
                    if (!TextUtils.isEmpty(value)) {
                        GlobalAboutGames.getInstance().miniprogramArticleUrl = value;
                    }
                    break;
                case MINI_PROGRAM_THEMEURL:
                    if (!TextUtils.isEmpty(value)) {
                        GlobalAboutGames.getInstance().miniprogramThemeUrl = value;
                    }
                    break;
                case LIGHT_PLAY_TIP:
                    if (!TextUtils.isEmpty(value)) {
                        GlobalAboutGames.getInstance().lightPlayStartDesc = value;
                    }
                    break;
                case QUERY_QUEUE_INTERVAL:
                    if (checkStringLawful(value)) {
                        // Seconds to milliseconds with Integer.parseInt after the digit check; "5"
                        // becomes 5000.
                        int time = Integer.parseInt(value)*1000;
                        GlobalAboutGames.getInstance().queryQueueInterval =time;
                    }
                    break;
                case ARCHIVE_LOGIC_FLAG:
                    if (!TextUtils.isEmpty(value)) {
                        GlobalAboutGames.getInstance().archiveLogicFlag = value;
                    }
                    break;
                case VISITOR_TRIAlSWITCH:

                    break;
                case MINI_GAME_SHOW_FLAG:

                    break;
                case HAS_ONLY_PHONE_PAY:
                    if (!TextUtils.isEmpty(value)) {
                        GlobalAboutGames.getInstance().hasOnlyPhonePay = value;
                    }
                    break;
            }
        }
    }

    /**
     * 没有请求到socket地址，十秒后再次请求
     */
    private void requestHostAddressAgain() {
        // Retries only while no websocket URL is known, so a URL restored from the cache or from
        // an earlier response ends the loop. Otherwise each further failure schedules another
        // attempt.
        if (TextUtils.isEmpty(GlobalAboutGames.getInstance().websocketUrl)) {
            if (mHander == null) {
                // Created on first use and bound to the Looper of the thread that first reaches
                // this line; later retries reuse it.
                mHander = new Handler();
            }
            mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retries use the default request path, not the timeout the original caller
                    // passed.
                    getAppStartParam(0);
                }
            }, 10000);
        }
    }

    /**
     * True only for a non-empty run of ASCII digits, e.g. "12" passes while "" and " 12" fail.
     */
    private boolean checkStringLawful(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    @Override
    public void videoPlay(boolean isFree, int activityType, int remainTimer) {

    }

    @Override
    public void gamePlay(boolean isFree, int isExperienceModel, int remainTimer) {

    }

}
