package cn.telvebex.gamehall.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.telvebex.gamehall.R;

/**
 * Base of the game-hall dialogs: a borderless dialog whose buttons report to one listener,
 * onConfim for the main action and onCancel for the other.
 */
public class BaseDialog extends Dialog {
    protected OnClickListener clickListener;

    public BaseDialog(Context context) {
        super(context, R.style.dialogTheme);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onConfim();

        void onCancel();
    }
}
