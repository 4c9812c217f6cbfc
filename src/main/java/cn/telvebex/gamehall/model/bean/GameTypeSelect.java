/*
 * Groups int constants into three non-overlapping ranges: game types (-1, then 1 and 3 to 8, then
 * 12), current-game states (-100, then 100 to 109), and trial-time states (1001 to 1003). Because
 * the ranges never overlap, a value alone shows which group it belongs to.
 */
package cn.telvebex.gamehall.model.bean;

public class GameTypeSelect {

    /**
     * 游戏类型：非游戏类型
     */
    public static final int GAME_TYPE_NULL = -1;

    /**
     * 游戏类型：ARM-Cube
     *
     */
    public static final int ARM = 1;

    /**
     * 游戏类型：X86
     */
    public static final int X86 = 3;

    /**
     * 游戏类型: 木鸡游戏
     */
    public static final int MUJI = 4;

    /**
     * 游戏类型: 模拟器游戏
     */
    public static final int SIMULATOR = 5;

    /**
     * 游戏类型: H5游戏
     */
    public static final int H5 = 6;

    /**
     * 游戏类型: 多开游戏
     */
    public static final int MULTI = 7;

    /**
     * 游戏类型: 轻快游戏
     */
    public static final int LIGHT_PLAY = 8;


    /**
     * Game type 12 stands apart from the run ending at 8; 2 and 9 to 11 stay unassigned.
     */
    public static final int DOF3_GAME = 12;



    /**
     * 未知状态
     */
    public static final int CURRENT_GAME_UNKNOW = -100;

    /**
     * 当前游戏可以试玩
     */
    public static final int CURRENT_GAME_TRY = 100;

    /**
     * 当前游戏可以游玩
     */
    public static final int CURRENT_GAME_PLAY = 101;

    /**
     * 当前游戏需要付费 云推送：计费计次包月
     */
    public static final int CURRENT_GAME_NEED_BUY_YC = 102;


    /**
     * 当前游戏需要付费 随玩游戏 服粉包月
     */
    public static final int CURRENT_GAME_NEED_BUY_SC = 103;


    /**
     * 当前游戏需要付费  流量包按时长收费包月
     */
    public static final int CURRENT_GAME_NEED_BUY_MC = 104;


    /**
     * 当前游戏需要付费  流量包按时长收费
     */
    public static final int CURRENT_GAME_NEED_BUY_TIME = 105;

    /**
     * 当前游戏需要VIP才可以玩
     */
    public static final int CURRENT_GAME_NEED_BUY_VIP = 106;


    /**
     * 当前游戏目前暂不支持
     */
    public static final int CURRENT_GAME_NO_SUPPORT = 107;



    /**
     * 当前游戏没有游戏版权
     */
    public static final int CURRENT_GAME_NO_COPYRIGHT = 108;

    /**
     * 当前游戏只能下载不能试玩游戏
     */
    public static final int CURRENT_GAME_DOWNLOAD = 109;


    /** ============= 云推送模块 ==============**/

    /**
     * 试玩剩余时间小于15分钟
     */
    public static final int CURRENT_GAME_TIME_15M = 1002;

    /**
     * 试玩时间已经用完
     */
    public static final int CURRENT_GAME_TIME_FULL = 1003;


    /**
     * 没有试玩时间的情况
     */
    public static final int CURRENT_GAME_NO_TIME = 1001;

}
