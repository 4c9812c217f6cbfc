package cn.telvebex.gamehall.widget.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import cn.telvebex.gamehall.util.ConvertUtils;

/**
 * GradientDrawable whose corner radius is given in dp and converted to px. Colors are ARGB ints,
 * not resource ids.
 */
public class RoundDrawable extends GradientDrawable {

    /**
     * @param roundCorner round 角度 dp
     */
    public RoundDrawable(int roundCorner) {
        // The fill defaults to white when no color is given.
        this(roundCorner, Color.WHITE);
    }

    /**
     * @param roundCorner round 角度 dp
     * @param color       背景色
     */
    public RoundDrawable(int roundCorner, int color) {
        // 设置矩形的圆角半径
        this.setCornerRadius(ConvertUtils.dp2px(roundCorner));
        // 设置背景
        this.setColor(color);
    }

    /**
     * @param roundCorner round 角度 dp
     * @param strokeWidth 边框宽度dp
     * @param color       边框颜色
     */
    public RoundDrawable(int roundCorner, int strokeWidth, int color) {
        // Unlike the other constructors, no fill color is set here, so only the border is
        // configured.
        int radius = ConvertUtils.dp2px(roundCorner);
        int pxWidth = ConvertUtils.dp2px(strokeWidth);
        this.setCornerRadius(radius);
        this.setStroke(pxWidth, color);
    }

    /**
     * @param roundCorner round 角度 dp
     * @param strokeWidth 边框宽度dp
     * @param strokeColor 边框颜色
     * @param fillColor   内容填充颜色
     */
    public RoundDrawable(int roundCorner, float strokeWidth, int strokeColor, int fillColor) {
        int radius = ConvertUtils.dp2px(roundCorner);
        // The fill and border are set independently, so the border is drawn around the filled
        // shape.
        int pxWidth = ConvertUtils.dp2px(strokeWidth);
        this.setCornerRadius(radius);
        this.setColor(fillColor);
        this.setStroke(pxWidth, strokeColor);
    }
}
