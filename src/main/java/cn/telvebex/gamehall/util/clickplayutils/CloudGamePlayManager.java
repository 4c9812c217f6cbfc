/*
 * Holds static helpers and shared static state that the game launch, loading, queue and VIP pages
 * use to pass data and make decisions. Launch data travels as a Bundle: setBundle writes it under
 * private keys, and the getXxxByBundle readers take it back out with fallbacks when a key is
 * missing. Game type is resolved by currentGameType, which prefers the comma-separated gameTypes
 * string over gameTypeList, and the arm, x86 and meal-type checks all build on that rule. Member
 * rights decide play type, archive permission and which VIP meal to offer. The remaining helpers
 * save floating-button positions, build the queue status text, detect gamepads, report errors and
 * encode device and user data as Base64 JSON.
 */
package cn.telvebex.gamehall.util.clickplayutils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.InputDevice;
import android.view.View;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.entity.ProtoData;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryGameQueueUpInfoBeen;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.ui.activity.vip.VipActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.Base64;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ObjectUtils;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.DragFloatActionButton;
import cn.telvebex.gamehall.widget.MujiDragFloatActionButton;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 页面之间传递数据，工具类，公共变量管理类
 */
public class CloudGamePlayManager {
    public static final int GAME_QUEUE_TYPE_NEED_WAIT = 0x01;  // 游戏需要排队
    public static final int GAME_QUEUE_TYPE_NOT_WAIT = 0x02;  // 游戏不需要排队
    public static final int GAME_QUEUE_TYPE_UNKNOWN = -0x01;    // 未知
    public static final String IS_FROM_RECOMMEND_DIALOG = "recomendDialog";
    public static final String SHOW_PCM_FROM_START = "showPcmFromStart";
    public static final int PRIORITY = 2;
    public static final String PLAY_GAME = "playGame";
    public static final String STICK = "stick";
    public static final String IS_USER_RUNING_GAME_RECORD = "user_runging_game_time";
    public static final String TIME_FINISH = "timefinish";
    public static final String IS_NEED_SHOW_RECORD_TIME = "IsNeedShowRecordTime";
    /**
     * Volatile so a write from one thread is visible to readers on other threads; nothing in this
     * class writes or reads it.
     */
    public static volatile int mCurrentCloudGameNeedQueueUp;  //当前游戏排队状态
    public static volatile PlayGameAdEntity mPlayGameAdEntity;  //启动游戏广告对象
    public static boolean mAdResourceHasGetOver;  //广告资源已经获取完成
    private static final int VIP_LEVEL_0 = 0;
    private static final int VIP_LEVEL_1 = 1;
    private static final int VIP_LEVEL_2 = 2;
    private static final int VIP_LEVEL_3 = 3;
    private static final int VIP_LEVEL_4 = 4;

    //开启游戏时候的状态
    public static final int START_GAME_BY_AUTO_CIRCUIT = 0x01;
    public static final int START_GAME_BY_HAND_CIRCUIT = 0x02;
    public static final int START_GAME_BY_PLAY_ONEAGAIN = 0x03;
    public static final int START_GAME_BY_CLICK_PLAY_BTN = 0x04;
    public static final String START_GAME_BY_QUEUE = "start_game_by_queue";  //进入游戏的方式,key 值
    public static final String BUNDLE = "bundle";
    private static final String PALY_GAME_SOURCE_TYPE = "playSourceType";
    public static final String INTENT_VIPACTIVITY_FROM_BASELOADING = "vip_activity_from_baseLoading";  // 从加载页面进入支付页面
    private static final String PCM_VALUE_POSITION = "pcmValuePosition";
    private static final String GAME_DETAIL = "gamedetail";
    private static final String MEMBER = "memberBean";
    public static final String TARGET_MEAL = "targetMeal";
    public static final String QUEUE_UP_REASON_1 = "1";
    public static final String AHEAD_QUEUE_INFO = "aheadQueueInfo";
    public static final String SWITCH_CIRCUIT_QUEUE_INFO = "switchCircuitQueueInfo";
    public static final String GAME_SIMCUITOR = "gameSimcuitor";
    public static final int GAME_QUEUE_NEED_WAIT_HOT = 3;
    public static final int GAME_QUEUE_NEED_WAIT_FOR_VIP = 4;
    private static final String TAG = "CloudGamePlayManager";

    /**
     * After any call to andPlayInterceptToAtack this holds exactly one interceptor: the most
     * recent one registered.
     */
    private static volatile ArrayList<PlayIntercept> stack = new ArrayList<>();

    //处理EventBus监听的登陆事件
    static void andPlayInterceptToAtack(PlayIntercept playIntercept) {
        if (stack.isEmpty()) {
            stack.add(playIntercept);
        } else {
            for (PlayIntercept pl : stack) {
                if (pl == null) continue;
                L.e("CloudGameActivity", "解注EventBus监听的登陆事件");
            }
            // 只让一个页面注册
            stack.clear();
            stack.add(playIntercept);
        }
    }

    //把单机游戏悬浮按钮位置存起来，只保存自己游戏方向的坐标
    public static void saveSingleDrawFloatLocation(MujiDragFloatActionButton mujiDragFloatActionButton, GameDetail gameDetail) {
        // Nothing is saved when portrait is empty; gameDetail is read without a null check, so it
        // must be non-null whenever the button is.
        if (mujiDragFloatActionButton == null) return;
        if (!TextUtils.isEmpty(gameDetail.portrait)) {
            // Portrait "0" means landscape and goes to the "_landspace" keys; any other non-empty
            // value goes to the plain keys. These keys are the same ones saveDoubleFloatLocation
            // writes, so the two button kinds share one stored position per orientation.
            if (TextUtils.equals(gameDetail.portrait, "0")) {
                SPUtils.putShareValue("floatActionButtonX_landspace", Float.valueOf(mujiDragFloatActionButton.getX()));
                SPUtils.putShareValue("floatActionButtonY_landspace", Float.valueOf(mujiDragFloatActionButton.getY()));
            } else {
                SPUtils.putShareValue("floatActionButtonX", Float.valueOf(mujiDragFloatActionButton.getX()));
                SPUtils.putShareValue("floatActionButtonY", Float.valueOf(mujiDragFloatActionButton.getY()));
            }
        }
    }

    //把双机游戏的游戏悬浮按钮的位置按屏幕方向进行存储
    public static void saveDoubleFloatLocation(DragFloatActionButton mFloatActionButton, GameDetail gameDetail) {
        if (mFloatActionButton == null) return;
        if (!TextUtils.isEmpty(gameDetail.portrait)) {
            // 0 为横屏
            if (TextUtils.equals("0", gameDetail.portrait)) {
                SPUtils.putShareValue("floatActionButtonX_landspace", Float.valueOf(mFloatActionButton.getX()));
                SPUtils.putShareValue("floatActionButtonY_landspace", Float.valueOf(mFloatActionButton.getY()));
            } else {
                SPUtils.putShareValue("floatActionButtonX", Float.valueOf(mFloatActionButton.getX()));
                SPUtils.putShareValue("floatActionButtonY", Float.valueOf(mFloatActionButton.getY()));
            }
        }
    }

    // 当前游戏是否可以展示广告
    public static boolean mCurrentCouldGameCanShowAd(GameDetail gameDetail) {
        // The global ad switch overrides everything. A comma in gameTypes means several types,
        // which always allows ads; a single type allows ads unless it is "6". With no type string,
        // gameTypeList decides the same way, and an empty or missing list blocks ads.
        if (!Flags.getInstance().mStartGameAdIsOpen) return false;
        if (!TextUtils.isEmpty(gameDetail.gameTypes)) {
            if (gameDetail.gameTypes.contains(",")) {
                return true;
            } else {
                // 类型为 6 时不展示广告
                return !TextUtils.equals(gameDetail.gameTypes, String.valueOf(6));
            }
        } else {
            if (gameDetail.gameTypeList == null || gameDetail.gameTypeList.isEmpty()) {
                return false;
            } else {
                if (gameDetail.gameTypeList.size() > 1) {
                    return true;
                } else {
                    if (gameDetail.gameTypeList.get(0) == null) return false;
                    //类型不为 6 时展示广告
                    return gameDetail.gameTypeList.get(0).type != 6;
                }
            }
        }

    }

    // 当前游戏是否可以展示广告
    public static boolean mCurrentCouldGameCanShowAd(String gameTypes) {
        if (!Flags.getInstance().mStartGameAdIsOpen) return false;
        // With the switch on, any value other than exactly "6" allows ads, including null, empty
        // and lists such as "3,6".
        return !TextUtils.equals(gameTypes, String.valueOf(6));

    }

    //获取当前游戏类型
    public static int currentGameType(GameDetail gameDetail) {
        // Returns -1 when nothing can be determined, 7 when several types are listed, otherwise
        // the single type. The string is checked first; if it is a single value that fails
        // checkStringLawful, the code falls through to gameTypeList. For example, gameTypes "3"
        // gives 3, "1,3" gives 7, and null with a list holding one type 8 gives 8.
        if (gameDetail == null) return -0x01;
        if (TextUtils.isEmpty(gameDetail.gameTypes) && gameDetail.gameTypeList == null)
            // 没有任何类型信息
            return -0x01;
        if (!TextUtils.isEmpty(gameDetail.gameTypes)) {
            if (gameDetail.gameTypes.contains(",")) {
                return 0x07;
            } else {
                if (AppUtils.checkStringLawful(gameDetail.gameTypes)) {
                    return Integer.valueOf(gameDetail.gameTypes);
                }
            }
        }

        if (gameDetail.gameTypeList != null && !gameDetail.gameTypeList.isEmpty()) {
            if (gameDetail.gameTypeList.size() > 1) {
                return 0x07;
            } else {
                if (gameDetail.gameTypeList.get(0) == null) return -0x01;
                return gameDetail.gameTypeList.get(0).type;
            }
        }
        return -0x01;
    }

    //判断是否按arm游戏处理；x86游戏在系统版本不支持时也按arm处理
    static boolean mCurrentGameIsArm(GameDetail gameDetail) {
        // Type 3 is treated as arm when the device cannot run x86. Otherwise types 3, 4, 6 and 8
        // count as non-arm, and everything else counts as arm, including -1 (unknown) and 7
        // (several types). Example: type 3 on API 22 gives true; type 3 on API 23 with the WebView
        // flag set gives false.
        int gameType = currentGameType(gameDetail);
        if (gameType == 0x03 && !judgeCanPlayByVersionForX86()) {
            L.e("x86", "安装系统版本过低");
            return true;
        } else {
            return gameType != 0x06 && gameType != 0x08 && gameType != 0x04 && gameType != 0x03;
        }
    }

    //判断当前系统版本是否可以运行x86游戏
    public static boolean judgeCanPlayByVersionForX86() {
        // Needs API level 23 (M) or higher and the global WebView flag; if either is missing, the
        // answer is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Flags.getInstance().isWebViewCanPlayX86;
    }

    /*排队页面状态信息*/
    public static CharSequence getQueueStateInfo(QueryGameQueueUpInfoBeen queueInfoBeen) {
        // resultData is cast to ResultDataBean, so it must hold that type, and queuePosition must
        // be non-null because its length sets the span offsets.
        String queuePosition = ((QueryGameQueueUpInfoBeen.ResultDataBean) queueInfoBeen.resultData).queuePosition;
        String stateText = "当前排队：" + queuePosition + "人  预计等待" + ((QueryGameQueueUpInfoBeen.ResultDataBean) queueInfoBeen.resultData).waitTimeStr;
        SpannableString spannable = new SpannableString(stateText);
        ForegroundColorSpan positionColor = new ForegroundColorSpan(0xffffffff);
        ForegroundColorSpan timeColor = new ForegroundColorSpan(0xffffffff);
        RelativeSizeSpan titleSize = new RelativeSizeSpan(1);
        RelativeSizeSpan positionSize = new RelativeSizeSpan(1.3f);
        RelativeSizeSpan middleSize = new RelativeSizeSpan(1);
        RelativeSizeSpan timeSize = new RelativeSizeSpan(1.3f);
        // The offsets follow the fixed text: "当前排队：" is 5 characters and "人  预计等待" is 7. With
        // queuePosition "12" and waitTimeStr "3分钟", the string has 17 characters. The span [5,7)
        // is enlarged, [7,14) stays normal size, and [14,17) is enlarged; both colour spans are
        // white.
        spannable.setSpan(titleSize, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(positionSize, 5, 5 + queuePosition.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(positionColor, 5, 5 + queuePosition.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(middleSize, 5 + queuePosition.length(), 5 + queuePosition.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(timeSize, 5 + queuePosition.length() + 7, stateText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(timeColor, 5 + queuePosition.length() + 7, stateText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    //提取字符串中的数字
    private static String getNumber(String str) {
        if (TextUtils.isEmpty(str)) return "";
        // Deletes every non-digit character, so "约12分钟" becomes "12"; null or empty input returns
        // "".
        str = Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim();
        return str;
    }

    // 去掉数字，取出时间单位
    private static String getUnit(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) return "";
        // Splitting on single digits and joining the pieces removes all digits: "12分钟" splits into
        // "", "" and "分钟", and the result is "分钟".
        String chinse[] = timeStr.split("\\d");
        StringBuilder chineseBuilder = new StringBuilder();
        for (String chineseStr : chinse) {
            chineseBuilder.append(chineseStr);
        }
        return chineseBuilder.toString();
    }


    //获取当前游戏的唯一标识
    public static String getRandomUUIDForCurrentCloudGame() {
        // Puts the current millisecond time in front of a random UUID, so values from separate
        // launches differ even when two UUIDs match.
        return System.currentTimeMillis() + UUID.randomUUID().toString();
    }

    // 有手柄连接时可以隐藏虚拟按键
    public static boolean canHideVirtualControl(String tag) {
        // Returns true as soon as any attached input device reports both joystick and gamepad
        // sources; no devices, or none that qualify, gives false.
        int[] deviceIds = InputDevice.getDeviceIds();
        if (deviceIds == null || deviceIds.length == 0) {
            return false;
        }
        L.e(tag, "--------设备id数量" + deviceIds.length);
        for (int deviceId : deviceIds) {
            InputDevice inputDevice = InputDevice.getDevice(deviceId);
            int sources = inputDevice.getSources();
            boolean con = isConnectedGamepad(sources);
            if (con) {
                L.e(tag, "有有设备连接" + inputDevice.getName() + "===" + inputDevice.getId());
                return true;
            }
        }
        return false;
    }

    //设置加载页游戏图标及其背景的布局
    public static void setLoadingGameIcon(GameDetail gameDetail, RoundGameImageView gameIcon, View bg) {
        if (gameIcon == null || bg == null) return;
        // Both views must sit in a ConstraintLayout, because their layout params are cast to
        // ConstraintLayout.LayoutParams. The background is pinned to the parent's top-left corner
        // at 170x60 dp.
        ConstraintLayout.LayoutParams bgLayPrams = (ConstraintLayout.LayoutParams) bg.getLayoutParams();
        bgLayPrams.width = ScreenUtils.dp2px(170);
        bgLayPrams.height = ScreenUtils.dp2px(60);
        bgLayPrams.leftToLeft = 0;
        bgLayPrams.topToTop = 0;
        bgLayPrams.leftMargin = ScreenUtils.dp2px(12);
        bgLayPrams.topMargin = ScreenUtils.dp2px(48);
        bg.setLayoutParams(bgLayPrams);

        // game icon 的改变
        ConstraintLayout.LayoutParams gameIconLayPrams = (ConstraintLayout.LayoutParams) gameIcon.getLayoutParams();
        //保持图标4:5
        gameIconLayPrams.width = ScreenUtils.dp2px(64);
        gameIconLayPrams.height = ScreenUtils.dp2px(80);
        // The icon is anchored to the bottom-left of the view with id game_icon_bg, so that view
        // must exist in the same constraint layout.
        gameIconLayPrams.bottomToBottom = R.id.game_icon_bg;
        gameIconLayPrams.leftToLeft = R.id.game_icon_bg;
        gameIconLayPrams.leftMargin = ScreenUtils.dp2px(18);
        gameIconLayPrams.bottomMargin = ScreenUtils.dp2px(8);
        gameIcon.setHostGame(gameDetail);
        gameIcon.setLayoutParams(gameIconLayPrams);
    }

    //判断当前游戏是否是x86或arm
    public static boolean currentGameIsArmOrX86(GameDetail gameDetail) {
        // True for several types (comma or list size above 1) or a single type of 1 or 3. A single
        // string value outside those types does not end the check, so gameTypes "6" with a
        // one-item list of type 1 still returns true through the list branch.
        String gameTypes = gameDetail.gameTypes;
        if (TextUtils.isEmpty(gameTypes) && gameDetail.gameTypeList == null) {
            return false;
        }
        if (!TextUtils.isEmpty(gameTypes)) {
            if (gameTypes.contains(",")) {
                return true;
            } else if (AppUtils.checkStringLawful(gameTypes)) {
                int types = Integer.parseInt(gameTypes);
                if (types == 0x01 || types == 0x03) {
                    return true;
                }
            }
        }
        if (gameDetail.gameTypeList != null && !gameDetail.gameTypeList.isEmpty()) {
            if (gameDetail.gameTypeList.size() > 1) return true;
            if (gameDetail.gameTypeList.get(0) == null) return false;
            int type = gameDetail.gameTypeList.get(0).type;
            return type == 0x01 || type == 0x03;
        }
        return false;
    }

    /**
     * 判断当前游戏是否可以存档：
     * 非会员游戏或免费玩游戏可以存档；
     * 会员类型为 2 时可以存档；
     * 否则由全局存档逻辑标记决定
     */
    public static boolean currentGameCanArchice(GameDetail gameNew, UserVipInfoBeen.ResultDataBean memberBean) {
        // Checks run in order: no game gives false, level 0 gives true, free play (freeSign 1)
        // gives true, and missing member info gives false. MemberType 2 gives true. Any other
        // member is allowed only when the global archive flag is "0". memberRights itself is read
        // without a null check.
        if (gameNew == null) return false;
        if (gameNew.memberGameLevel == 0) {
            return true;
        } else {
            // 属于Vip游戏
            //该游戏属于免费玩
            if (gameNew.freeSign == 1) {
                return true;
            } else {
                // 没获取vip用户当前等级的信息
                if (memberBean == null) return false;
                if (memberBean.memberRights.MemberType == 2) return true;
                // 根据全局存档逻辑标记判断
                return TextUtils.equals(GlobalAboutGames.getInstance().archiveLogicFlag, "0");
            }
        }
    }

    /**
     *
     * @param gameNew  游戏信息
     * @param memberBean 会员信息
     * @param playGameSourceType 进入游戏方式
     * @param pcmValuePosition  pcm位置
     * @param value             额外标记，非空时以自身为键存入
     * @return 组装好的Bundle
     */
    public static Bundle setBundle(GameDetail gameNew, UserVipInfoBeen.ResultDataBean memberBean, int playGameSourceType, float pcmValuePosition, String... value) {
        // The keys match the getters below, so a Bundle built here can be read back with
        // getGameDetailByBundle, getMemberRightsByBundle, getGameSourceTypeByBundle and
        // getPcmPosition.
        Bundle bundle = new Bundle();
        bundle.putParcelable(GAME_DETAIL, gameNew);
        bundle.putParcelable(MEMBER, memberBean);
        bundle.putInt(PALY_GAME_SOURCE_TYPE, playGameSourceType);
        bundle.putFloat(PCM_VALUE_POSITION, pcmValuePosition);
        if (value == null || value.length == 0) return bundle;
        // Each non-empty extra is stored with itself as both key and value, such as
        // IS_FROM_RECOMMEND_DIALOG, so receivers test for it with containsKey. Empty strings and
        // null entries are skipped.
        for (String str : value) {
            if (!TextUtils.isEmpty(str)) bundle.putString(str, str);
        }
        return bundle;
    }

    public static Bundle getBundle(Intent intent) {
        // Looks for the Bundle stored under BUNDLE and returns null when that extra is missing;
        // intent must be non-null.
        if (!intent.hasExtra(BUNDLE))
            return null;
        return intent.getBundleExtra(BUNDLE);
    }

    //获取游戏详情对象
    public static GameDetail getGameDetailByBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(GAME_DETAIL)) return null;
        return bundle.getParcelable(GAME_DETAIL);
    }

    //获取会员等级对象
    public static UserVipInfoBeen.ResultDataBean getMemberRightsByBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(MEMBER)) return null;
        return bundle.getParcelable(MEMBER);

    }

    //获取游戏如何进入游戏的方式
    public static int getGameSourceTypeByBundle(Bundle bundle) {
        // A missing key or null bundle gives -1, so callers can tell "not given" apart from the
        // START_GAME_BY_* values 1 to 4.
        if (bundle == null || !bundle.containsKey(PALY_GAME_SOURCE_TYPE)) return -0x01;
        return bundle.getInt(PALY_GAME_SOURCE_TYPE);
    }

    //获取pcm位置
    public static float getPcmPosition(Bundle bundle) {
        // A missing key or null bundle gives position 0.
        if (bundle == null || !bundle.containsKey(PCM_VALUE_POSITION)) return 0;
        return bundle.getFloat(PCM_VALUE_POSITION);
    }

    //根据会员剩余时长判断玩法：无剩余时长 1001，不足15分钟 1002，其余 1003
    public static int judgeCurrentGamePlayType(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean memberRightsBean) {
        // remainTime is compared in milliseconds, and the result depends only on member rights.
        // For example, 600000 (10 minutes) gives 1002, exactly 900000 gives 1003, and a negative
        // value is not 0 but is below the limit, so it gives 1002.
        int playType = 1001;
        if (memberRightsBean == null || memberRightsBean.memberRights == null) {
            return playType;
        } else {
            if (memberRightsBean.memberRights.remainTime == 0) {
                return 1001;
            } else if (memberRightsBean.memberRights.remainTime < 900000L) {
                // 15分钟 即 15*60=900秒 = 900*1000毫秒
                playType = 1002;
            } else {
                playType = 1003;
            }
        }
        return playType;
    }

    //根据会员剩余时长判断玩法
    public static int judgeCurrentGamePlayType(UserVipInfoBeen.ResultDataBean memberRightsBean) {
        // Same thresholds as the overload above: 0 or missing rights give 1001, below 900000 ms
        // gives 1002, and anything else gives 1003.
        if (memberRightsBean == null || memberRightsBean.memberRights == null) {
            return 1001;
        } else {
            if (memberRightsBean.memberRights.remainTime == 0) {
                return 1001;
            } else if (memberRightsBean.memberRights.remainTime < 900000L) {
                // 15分钟 即 15*60=900秒 = 900*1000毫秒
                return 1002;
            } else {
                return 1003;
            }
        }
    }

    //根据当前游戏和会员信息判断需要购买的套餐类型
    public static int currentGameNeedBuyMealType(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean memberBean) {
        // -100 means the meal cannot be decided because an input is missing. A level-0 game gives
        // 108. A type-8 game at levels 2 to 4 uses jumpTragetVip. Every other member game gives
        // 105 for a VIP user and 106 otherwise. Example: type 8, level 3, user level 2 gives 105.
        if (gameDetail == null || memberBean == null || memberBean.memberRights == null) return -100;
        UserVipInfoBeen.ResultDataBean.MemberRightsBean memberRightsBean = memberBean.memberRights;
        int gameSouceType = currentGameType(gameDetail);
        if (gameDetail.memberGameLevel == 0) {
            return 108;
        } else {
            if (gameSouceType == 8) {
                if (gameDetail.memberGameLevel == VIP_LEVEL_2 || gameDetail.memberGameLevel == VIP_LEVEL_3 || gameDetail.memberGameLevel == VIP_LEVEL_4) {
                    return jumpTragetVip(gameDetail.memberGameLevel, memberBean);
                } else {
                    return memberRightsBean.vipFlag ? 105 : 106;
                }
            } else {
                return memberRightsBean.vipFlag ? 105 : 106;
            }
        }
    }


    //游戏等级和用户等级不匹配时候跳转到对应等级
    private static int jumpTragetVip(int memeberLevel, UserVipInfoBeen.ResultDataBean memberBean) {
        // For a game at level 2, 3 or 4, a user with a lower non-zero level gets 105. Any other
        // user level, including 0, equal or higher, gets the meal for the game's level: 102, 103
        // or 104. Unlisted levels give -100.
        switch (memeberLevel) {
            case MEMBER_LEVER_SC_2:
                if (memberBean.memberVipLevel == VIP_LEVEL_1) {
                    return 105;
                }
                return 102;
            case MEMBER_LEVER_MC_3:
                if (memberBean.memberVipLevel == VIP_LEVEL_2 || memberBean.memberVipLevel == VIP_LEVEL_1) {
                    return 105;
                }
                return 103;
            case VIP_LEVEL_4:
                if (memberBean.memberVipLevel == VIP_LEVEL_3 || memberBean.memberVipLevel == VIP_LEVEL_2 || memberBean.memberVipLevel == VIP_LEVEL_1) {
                    return 105;
                }
                return 104;
            default:
                return -100;
        }
    }

    /**
     * Compile-time constants, so the switch above can use them even though they are declared after
     * it.
     */
    private static final int MEMBER_LEVER_SC_2 = 0x02;
    private static final int MEMBER_LEVER_MC_3 = 0x03;
    private static final int MEMBER_LEVER_YC_1 = 0x01;

    //跳转到VIP权益界面
    public static void jumpVipActivity(Context context, Bundle bundle, GameDetail gameNew, UserVipInfoBeen.ResultDataBean mMemberRights) {
        //根据游戏类型判断支付类型
        int newGameNeedType = currentGameNeedBuyMealType(gameNew, mMemberRights);
        //传入进入VipActivity 对应的类型
        bundle.putInt(TARGET_MEAL, newGameNeedType);
        // The VIP page receives the Bundle under the extra key "combo", not BUNDLE, so getBundle
        // does not read it. The TARGET_MEAL value placed in it can be -100 when game or member
        // data is missing.
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("combo", bundle);
        context.startActivity(intent);
    }

    //判断是否可以进入游戏
    private static boolean canStartGame(GameDetail gameDetail, int mStartGameType) {
        //判断当前游戏所需的等级和进入游戏的方式
        if (gameDetail.memberGameLevel == 1) {
            // Level-1 games always start. Auto circuit switching allows any level. Hand switching
            // blocks level 2. Play-again blocks levels 2 and 3. Every other start type, including
            // the play button, is refused for games that are not level 1.
            L.e(TAG, "普通游戏");
            return true;
        } else if (mStartGameType == START_GAME_BY_AUTO_CIRCUIT) {
            return true;
        } else if (mStartGameType == START_GAME_BY_HAND_CIRCUIT) {
            return gameDetail.memberGameLevel != 0x02;
        } else if (mStartGameType == START_GAME_BY_PLAY_ONEAGAIN) {
            return !(gameDetail.memberGameLevel == MEMBER_LEVER_SC_2 || gameDetail.memberGameLevel == MEMBER_LEVER_MC_3);
        }
        return false;
    }


    /*-------------------------------------error 埋点上传--------------------------------------------*/

    // 云游戏运行页面的错误上报
    public static void saveBiInfoForGame_51(String gameId, int mPlayType, String platformUserId, int errorType, String reason, String errorInfo, String... is_wifi) {
        // The varargs carry optional extras by position: index 0 is the Wi-Fi flag (default "否")
        // and index 1 is the start time (default null). Any later entries are ignored.
        String wifi = "否";
        String time_begin = null;
        if (is_wifi != null && is_wifi.length > 0) {
            wifi = is_wifi[0];
            if (is_wifi.length > 1) time_begin = is_wifi[1];
        }
        // errorType values 3 to 10 map to "err3" through "err10"; every other value, including 2,
        // reports "err2".
        String errCode = "err2";
        switch (errorType) {
            case 3:
                errCode = "err3";
                break;
            case 4:
                errCode = "err4";
                break;
            case 5:
                errCode = "err5";
                break;
            case 6:
                errCode = "err6";
                break;
            case 7:
                errCode = "err7";
                break;
            case 8:
                errCode = "err8";
                break;
            case 9:
                errCode = "err9";
                break;
            case 10:
                errCode = "err10";
                break;
            default:
                break;
        }
        String source = "云游戏运行页面";

        // Each report is tied to the running session through the UUID held in GlobalAboutGames, so
        // errors can be grouped per launch.
        new SimpleBIInfo.Creator("game_51", source)
                .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                .gameId(gameId)
                .rese2("" + mPlayType)
                .rese5(time_begin)
                .rese6(platformUserId)
                .rese10(errCode)
                .reason(reason)
                .rese4(wifi)
                .keyword(errorInfo)
                .rese8("进入 游戏报错弹窗（所有游戏）")
                .submit();
    }

    //组装用户和设备信息，转为json后进行Base64编码
    public static String getBase64ProtoData(GameDetail gameDetail, boolean isNeChange, boolean isLoginFailure, String... value) {
        // If any step inside the try throws, the trace is printed and the partly filled object is
        // still serialized. The caller then gets an encoded JSON string with those fields at their
        // defaults instead of an exception.
        ProtoData protoData = new ProtoData();
        try {
            protoData.appType = SdkConfig.appType;
            // A login failure blanks uid and phone and forces userIdType "0". Otherwise uid and
            // phone come from the login info, or are "" if it is absent, and userIdType is "1"
            // only when isNeChange is true.
            if (isLoginFailure) {
                protoData.uid = "";
            } else {
                //还没登陆上，获取登陆信息就是一个传空串
                protoData.uid = MiguSdkUtils.getInstance().getLoginInfo() != null ? MiguSdkUtils.getInstance().getLoginInfo().userId + "" : "";
            }
            protoData.network = NetworkUtils.getProtoDataNetwork();
            protoData.channelId = SdkConfig.appChannel;
            protoData.gameId = gameDetail.gameId;
            protoData.version = GlobalAboutGames.getInstance().serverVersion;
            L.e(TAG, "---------" + "");
            protoData.phone = isLoginFailure ? "" : MiguSdkUtils.getInstance().getLoginInfo() == null ? "" : MiguSdkUtils.getInstance().getLoginInfo().phone;
            // imei 默认的 12 个0
            String imei = ObjectUtils.isNull(AppUtils.getImei()) ? "000000000000" : AppUtils.getImei();
            // An optional first extra becomes enterGameReason; null, empty or missing extras leave
            // it unset.
            if (value != null && value.length > 0 && !TextUtils.isEmpty(value[0])) {
                L.e(TAG, "从广告中进入的游戏2重连");
                protoData.enterGameReason = value[0];
            }
            protoData.imei = imei;
            protoData.systemVersion = Build.VERSION.RELEASE;
            protoData.carrier = NetworkUtils.getNetworkOperatorName();
            protoData.deviceId = GlobalAboutGames.getInstance().UUID;
            protoData.brand = Build.BRAND;
            protoData.model = Build.MODEL;
            protoData.screen = ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight();
            protoData.address = "";
            protoData.city = "";
            protoData.clientIp = NetworkUtils.getIpAddress();
            protoData.gameType = "" + gameDetail.cloudGameType;
            // 当前userId 的类型  1：真实用户Id，0：机器id
            if (isLoginFailure) {
                protoData.userIdType = "0";
            } else {
                if (isNeChange) {
                    protoData.userIdType = "1";
                } else {
                    protoData.userIdType = "0";
                }
            }
            protoData.deviceType = AppUtils.getVRBrand();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON uses Gson's default field naming, so renaming ProtoData fields changes the keys
        // the server receives.
        return Base64.encode(new Gson().toJson(protoData));
    }


    /**
     * Builds the same payload as getBase64ProtoData for a VR game: gameType is fixed at "10", no
     * enterGameReason is set, and there is no login-failure branch.
     */
    public static String getVrBase64ProtoData(String gameId) {
        ProtoData protoData = new ProtoData();
        try {
            protoData.appType = SdkConfig.appType;
            protoData.uid = MiguSdkUtils.getInstance().getLoginInfo() != null ? MiguSdkUtils.getInstance().getLoginInfo().userId + "" : "";
            protoData.network = NetworkUtils.getProtoDataNetwork();
            protoData.channelId = SdkConfig.appChannel;
            protoData.gameId = gameId;
            protoData.version = GlobalAboutGames.getInstance().serverVersion;
            String phoneString = MiguSdkUtils.getInstance().getLoginInfo() == null ? "" : MiguSdkUtils.getInstance().getLoginInfo().phone;
            protoData.phone = phoneString;
            // imei 默认的 12 个0
            String imei = ObjectUtils.isNull(AppUtils.getImei()) ? "000000000000" : AppUtils.getImei();
            protoData.imei = imei;
            protoData.systemVersion = Build.VERSION.RELEASE;
            protoData.carrier = NetworkUtils.getNetworkOperatorName();
            protoData.deviceId = GlobalAboutGames.getInstance().UUID;
            protoData.brand = Build.BRAND;
            protoData.model = Build.MODEL;
            protoData.screen = ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight();
            protoData.address = "";
            protoData.city = "";
            protoData.clientIp = NetworkUtils.getIpAddress();
            protoData.gameType = "10";
            // 当前userId 的类型  1：真实用户Id，0：机器id
            protoData.userIdType = "1";
            protoData.deviceType = AppUtils.getVRBrand();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encode(new Gson().toJson(protoData));
    }

    // 输入源同时包含摇杆和手柄时视为已连接手柄
    public static boolean isConnectedGamepad(int sources) {
        // Both bit groups must be fully present. A device that reports only SOURCE_CLASS_JOYSTICK,
        // or only gamepad buttons, does not count, so plain keyboards and single-class devices do
        // not hide the virtual controls.
        if ((sources & InputDevice.SOURCE_CLASS_JOYSTICK) == InputDevice.SOURCE_CLASS_JOYSTICK
                && (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            return true;
        }
        return false;
    }
}
