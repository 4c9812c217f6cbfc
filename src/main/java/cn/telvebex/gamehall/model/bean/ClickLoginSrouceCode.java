/*
 * Defines int codes, each labeled by its comment with a screen or jump target; values run -1, then
 * 2 through 30 with no gaps, so every code is distinct and 0 and 1 are never assigned.
 */
package cn.telvebex.gamehall.model.bean;

/**
 * All members are static constants; the class holds no state.
 */
public class ClickLoginSrouceCode {
    /**
     * -1 stays outside the positive range used by every other code.
     */
    public static final int FROM_DEFAULT_LOGIN = -1;//默认值
    public static final int FROM_PLAY_INTERCAT = 2;//播放器截屏（home）
    public static final int FROM_JUMP_RECORD = 3;//跳转到游戏记录
    public static final int FROM_JUMP_ATTENTION = 4;//跳转关注
    public static final int FROM_JUMP_COLLECTION = 5;//跳转收藏
    public static final int FROM_JUMP_SUBSCRIBE = 6;//跳转预约
    public static final int FROM_JUMP_SIGN = 7;//跳转签到
    public static final int FROM_JUMP_SEVENTDAYS_VIP = 8;//跳转vip
    public static final int FROM_JUMP_VIPACTIVITY = 9;//跳转vipactivity
    public static final int FROM_JUMP_WEBBROWERATY = 10;//跳转webbrowser
    public static final int FROM_JUMP_ARTICLE_DETAIlACTIVITY = 11;//uarticledetailactivity
    public static final int FROM_JUMP_ARTICL_EMEDIA_DETAIl_ACTIVITY = 12;
    public static final int FROM_JUMP_COMMING_SOON_DETAIL_ACTIVITY = 13;
    public static final int FROM_JUMP_RECOMMEND_LIST_ADAPTER = 14;
    public static final int FROM_JUMP_SEVENTDAYS_MINEFRGMENT = 15;//sevendays minefragment跳转
    public static final int FROM_JUMP_SEVENTADYS_PERFECT = 16;//sevendays perfectactivity跳转
    public static final int FROM_JUMP_VIPFRAGMENT = 17;//vip跳转
    public static final int FROM_JUMP_TOPIC_ATTENTION = 18;//topic fragment attention跳转
    public static final int FROM_JUMP_GAME_ATTACH = 19;//游戏附件跳转
    public static final int FROM_JUMP_TASK = 20;//任务
    public static final int FROM_JUMP_COSTUMER_SERVICE = 21;//帮助与反馈
    public static final int FROM_JUMP_TASK_CENTER = 22;
    public static final int FROM_JUMP_CHECK_LOGIN = 23;//检查登录
    public static final int FROM_JUMP_SIGN_LOGIN = 24;
    public static final int FROM_JUMP_INTEGRAL = 25;//游币
    public static final int FROM_JUMP_MY_COMMENT = 26;//我的评论
    public static final int FROM_JUMP_VIP_EQUITY = 27;//vip权益
    public static final int FROM_JUMP_ACCOUNT = 28;//帐号管理
    public static final int FROM_JUMP_LOVED = 29;//我喜欢
    /**
     * Highest code in use, so a new constant would take 31 to keep values unique.
     */
    public static final int FROM_RECOMMEND_GAME_JUMP_ACTIVITY = 30;  //推荐游戏跳转游戏详情
}
