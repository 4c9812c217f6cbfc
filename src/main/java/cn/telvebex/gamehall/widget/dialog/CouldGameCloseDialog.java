/*
 * Shows a cloud-game close prompt with a tip text and one button, and the user cannot cancel it.
 * The button label is the caller's text, or R.string.close_dialog when that text is null or empty.
 * Tapping the surrounding close_rl layout dismisses the dialog and calls clickListener.onConfim.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

/**
 * 云游戏关闭提示框
 */
public class CouldGameCloseDialog extends BaseDialog   {

    private String tip;
    private String clickButtonText = "";
    private TextView button_click;

    public CouldGameCloseDialog(Context context, String showTip) {
        super(context);
        this.tip = showTip;
    }

    public CouldGameCloseDialog(Context context, String tip, String button) {
        super(context);
        this.tip = tip;
        this.clickButtonText = button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(R.layout.could_game_close_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params1 = window.getAttributes();
        params1.gravity = Gravity.CENTER;
        params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Only gravity and height are set, so the width comes from the window's existing
        // attributes.
        getWindow().setAttributes(params1);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvInfo = (TextView) findViewById(R.id.tv_tip);
        tvInfo.setText(tip);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.close_rl);

        // The two-argument constructor sets an empty label, and the one-argument constructor keeps
        // the default "", so both lead to the default string.
        if (TextUtils.isEmpty(clickButtonText)) {
            button_click = (TextView) relativeLayout.findViewById(R.id.button_click);
            button_click.setText(R.string.close_dialog);
        } else {
            button_click = (TextView) relativeLayout.findViewById(R.id.button_click);
            button_click.setText(clickButtonText);
        }

        // The click is handled on the whole layout. With no clickListener a tap does nothing, and
        // because the dialog is not cancelable it then stays open.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    dismiss();
                    clickListener.onConfim();
                }
            }
        });
    }
}
