/*
 * Holds process-wide mutable app state as public fields on one lazily created instance, reached
 * through getInstance(). Callers read and write the fields directly, without locking. Only the
 * instance reference is volatile, so every value lasts only as long as the process and starts from
 * its declared default.
 */
package cn.telvebex.gamehall.config;

public class Flags {

    /**
     * volatile makes a thread that sees a non-null reference in getInstance also see the fully
     * constructed object, which double-checked locking depends on.
     */
    private static volatile Flags flags;

    /**
     * Long fields without initializers start at 0 until some caller assigns them; no unit is fixed
     * here.
     */
    public long firstLaunchProcessStartTime;
    public long firstLaunchProcessEndTime;

    public long appStartTime;
    public boolean hasColdStartup;

    /**
     * Defaults to 0 until assigned elsewhere.
     */
    public long adDuration;

    // 动画时长
    public long animDuration;

    /**
     * The launch flags start false, while the two first-toast flags below start true, so each must
     * be read against its own default.
     */
    public boolean isFirstDayLaunch = false;
    public boolean isFirstLaunch = false;
    public boolean isFirstToast = true;
    public boolean isFirstToastPlay = true;
    // 进入HomeActivity
    public boolean isFirstEnterHomeActivity = true;

    /**
     * Starts true on each new process, because a new instance is built per process.
     */
    public boolean isLaunch = true;

    /**
     * Defaults to true, unlike the neighbouring click and network-change flags, which start false.
     */
    public boolean isNotWifiTip = true;
    public boolean isShakeClick = false;
    public boolean isTabPlan_Realized_play_Click = false;
    public boolean isWifiToMobileNet = false;

    /**
     * These two existence flags start false and change only when callers assign them.
     */
    public boolean isSplashActivityExist = false;

    public boolean isHomeActivityExist = false;

    /**
     * 视频详情页 video: tag
     */
    public boolean isAutoPlay = true;

    /**
     * 视频是否处于暂停状态
     */
    public boolean isVideoPauseState = true;

    // 判断后台
    public boolean isBackGround = false;

    // 可见Activity计数
    public int activityVisibleCount;

    // 判断声音开关
    public boolean video_sound_off = true;

    /**
     * Like the other click flags here, it starts false and is set by callers.
     */
    public boolean isPreOrder_Clicked = false;

    // 是否有导航栏
    public boolean hasNavBar = false;

    /**
     * A constant key string. Being final, it is the one field here that callers cannot change.
     */
    public final String VISITOR_ACCESS_KAY = "visitorAccessKey";

    /**
     * Starts false, so one-key login counts as unavailable until a caller sets it.
     */
    public boolean oneKeyLoginable = false;

    /**
     * Starts false until a caller sets it.
     */
    public boolean isGameLibraryBannerClick = false;

    /**
     * 跳转H5登录的标志位，当处于H5登录中时值为true，所有跳转H5的点击事件将无效。防止多次点击导致multi-task
     */
    public boolean isClickH5OrSimulatorLogin = false;

    /**
     * 获取验证码剩余时间
     */
    public int idCodeRemainTime = 0;

    /**
     * 判断登录方式
     */
    public int loginType = 0;

    /**
     * 视频是否已播放过
     */
    public boolean hasVideoPlayed = false;

    /**
     * 是否正在上传BI数据
     */
    public boolean isBIUploading = false;

    /**
     * 当前网络类型是否是IPV6(有的手机ipv4无法访问网络)
     */
    public boolean mCurrentNetWorkTypeIsIPV6 = false;

    /**
     * 当前游戏是否同时支持X86和ARM
     */
    public boolean mCurrentGameSuportX86AndArm = false;

    /**
     * 需要显示Ipv6网络的Toast
     */
    public boolean mIsNeedToastIpv6 = false;

    /**
     * 用于初始化时判断是否需要自动登录
     */
    public boolean mIsFirstAutoLogin = true;

    /**
     * HmcpManager初始化是否成功
     */
    public boolean mHmcpManagerIsInitSuccess = false;

    /**
     * 是否需要更新 遮罩层
     */
    public boolean isNeedToUpdate = false;

    /**
     * 游戏内显示Ping值，默认开启
     */
    public boolean mIsShowPingDelay = true;

    /**
     * 是否存在流量促销，在初次获取数据时才有值
     */
    public boolean isDisplayDirectionalFlow = false;

    /**
     * 是否已经toast提示过流量促销
     */
    public boolean isDisplayDirectionalFlowToast = false;

    /**
     * 用于VIP页面刷新
     */
    public boolean isFirectionalFlow_VIP = false;

    /**
     * 用于判断Toast是否需要显示
     */
    public boolean isFirectionalFlowToast = false;

    /**
     * Channel收藏点击
     */
    public boolean isCollectionClick = false;

    /**
     * 游戏收藏点击
     */
    public boolean isGameCollectionClick = false;

    /**
     * VipFragment会员严选下Player是否在显示
     */
    public boolean mVipFragmentMemberChooseIsPlayer = false;
    /**
     * VipFragment会员最热下Player是否在显示
     */
    public boolean mVipFragmentMemberHotIsPlayer = false;

    /**
     * SplashActivity是否有广告开启
     */
    public boolean mSplashActivityAdIsOpen = false;
    /**
     * FindFragment是否有广告开启
     */
    public boolean mFindFragmentAdIsOpen = false;

    /**
     * 视频广告是否开启
     */
    public boolean mVideoAdIsOpen = false;

    /**
     * startGame广告是否开启
     */
    public boolean mStartGameAdIsOpen = false;

    /**
     * 是否有意图进入HomeActivity
     */
    public boolean mHasIntentHomeActivity = false;

    /**
     * 是否精选
     */
    public boolean isCarefullyChoise = true;

    /**
     * 是否可以跳转到广告页
     */
    public boolean canJump2Ad = true;

    /**
     * 当前游戏是否已显示过4G提示弹窗
     */
    public boolean mCurrentGameHasShow4GDialog = false;

    /**
     * 进入webView时，进行x86和arm的判断，是否能播放x86游戏包
     */
    public boolean isWebViewCanPlayX86 = true;

    /**
     * 是否转换成功
     */
    public boolean convertSucess = false;

    /**
     * 每日头条是否转换成功
     */
    public boolean convertDailyHeadSucess = false;

    /**
     * Starts false until a caller sets it.
     */
    public boolean isGoSetNotiPermission = false;

    /**
     * Starts false until a caller sets it.
     */
    public boolean isGenderSelected = false;

    /**
     * 缩放比例
     */
    public float scaleSize = 1f;

    /**
     * 是否已选择性别和主题
     */
    public boolean mHasSelectGenerAndTheme = false;

    /**
     * 是否从Scheme跳转登录
     */
    public boolean isJumpLoginFromScheme = false;

    /**
     * 是否已经toast提示过时间盒子时间不足
     */
    public boolean mHasToastTimeLacking = false;

    /**
     * 是否今日第一次启动或者今天第几次启动
     */
    public boolean isFirstDayLaunchElseFirstLaunch = false;

    /**
     * 爱游戏支付品牌，是否安装过对应的支付App,默认已经下载
     */
    public boolean isInstallAiPay = true;

    /**
     * 判断是否安装微信
     */
    public boolean isWXInstalled = true;

    /**
     * 是否通过Schema首次启动
     */
    public boolean mFirstLaunchForSchema = false;

    /**
     * A private constructor keeps getInstance the only way to obtain the instance.
     */
    private Flags() {
    }

    public static Flags getInstance() {
        // The unlocked first check skips synchronization on every call after the instance exists.
        if (flags == null) {
            synchronized (Flags.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (flags == null) {
                    flags = new Flags();
                }
            }
        }
        // Every caller gets the same object, so a field written by one caller is the value the
        // next caller reads.
        return flags;
    }

}
