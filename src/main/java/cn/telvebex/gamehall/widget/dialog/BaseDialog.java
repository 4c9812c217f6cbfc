package cn.telvebex.gamehall.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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

    /** Shows text on a button or label; with no text the view is hidden. */
    protected void setTextViewText(TextView view, String text) {
        if (view == null) return;
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public interface OnClickListener {
        void onConfim();

        void onCancel();
    }
}
