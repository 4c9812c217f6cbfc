/*
 * Base for dialogs that are built from a subclass layout. onCreate sets the content to
 * getLayoutId(), hides the bottom bar, then calls initData, findView and initView in that order,
 * so findView can look up views from the layout. Between findView and initView it gives the view
 * with id content a white rounded background. Subclasses supply the four abstract hooks and do not
 * need to override onCreate.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.statusbar.StatusUtil;

public abstract class AttentionBaseDialog extends Dialog {
    /**
     * The layout's optional content container, looked up after findView; it stays null when the
     * layout has no view with that id.
     */
    ViewGroup content_ll;

    public AttentionBaseDialog(Context context) {
        super(context, R.style.dialogTheme);
    }


    public AttentionBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the hooks, because findView and initView look up views inside this
        // layout.
        setContentView(getLayoutId());
        StatusUtil.hideBottomBar(getContext(), getWindow());
        initData();
        findView();

        content_ll = findViewById(R.id.content);
        // Layouts without a content view keep their own background instead of failing here.
        if (content_ll != null) {
            content_ll.setBackground(getRoundDrawble());
        }
        // Runs last, so subclass view setup can still replace the rounded background.
        initView();
    }

    /**
     * Radius is 18 passed through ScreenUtils.calculateValue and then converted from dp to pixels.
     */
    private GradientDrawable getRoundDrawble() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        //矩形的四个角
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(ScreenUtils.calculateValue(18f)));
        //矩形背景色
        gradientDrawable.setColor(Color.WHITE);
        return gradientDrawable;
    }

    public abstract void initView();

    public abstract void findView();

    public abstract void initData();

    public abstract int getLayoutId();
}
