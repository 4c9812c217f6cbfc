package cn.telvebex.gamehall.util.vip;

/**
 * hour and minute are filled only when gameTimeType is 1; otherwise both stay "0".
 */
public class VipInfo {
    //会员
    public boolean isVip = false;

    //会员的具体类型（-1 取消 0 不是会员 1 VIP会员 2 连续包月会员）
    public int vipType = 0;

    //游戏时长展示类型（0 不展示 1 时分展示 2 不限时展示）
    public int gameTimeType = 0;

    //到期时间
    public String vipExpireTime;

    //玩游戏的剩余时长
    public String hour = "0";
    public String minute = "0";

    public String idleTitle;
}
