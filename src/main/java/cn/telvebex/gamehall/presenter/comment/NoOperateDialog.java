/*
 * Non-cancelable notice dialog pinned to the top of the screen; onCreate inflates the layout and
 * then resizes the window, and since neither back nor an outside tap closes it, whoever shows it
 * must dismiss it.
 */
package cn.telvebex.gamehall.presenter.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.widget.dialog.BaseDialog;

/**
 * 不可再操作的提示弹出框
 */
public class NoOperateDialog extends BaseDialog {

    public NoOperateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(R.layout.dialog_no_operate);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // For a 1080px screen at density 3, 40dp is 120px, so the width is 1080 - 240 = 840px.
            lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f) * 2;
            window.setAttributes(lp);
            // With a dim amount of 0, the dim flag darkens nothing.
            window.setDimAmount(0);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
