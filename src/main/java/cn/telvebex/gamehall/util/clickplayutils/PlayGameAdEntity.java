package cn.telvebex.gamehall.util.clickplayutils;

/**
 * 游戏上下播放游戏插屏实体类
 */
public class PlayGameAdEntity {
    //是否成功获取插屏数据 默认未获取
    public boolean mAdvertisementGetSuccess = false;
}
