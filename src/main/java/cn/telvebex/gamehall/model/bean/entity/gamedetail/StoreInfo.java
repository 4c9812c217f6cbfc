package cn.telvebex.gamehall.model.bean.entity.gamedetail;

/**
 * A game's listing in an outside store. source: 1 TapTap, 2 Google Play, 3 App Store; unit 3
 * hides the price type.
 */
public class StoreInfo {

    public String source;
    public String ranking;
    public String score;
    public String price;
    public int unit;
}
