package cn.telvebex.gamehall.widget.bannern;

/**
 * An entry a banner can show: its picture is getXBannerUrl().
 */
public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
