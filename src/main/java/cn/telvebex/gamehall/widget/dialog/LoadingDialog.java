package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

/**
 * Spinner with a short text, shown while a query runs.
 */
public class LoadingDialog extends BaseDialog {
    private TextView tipView;
    private String tip;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        tipView = findViewById(R.id.tv_loading_tip);
        tipView.setText(tip);
    }

    /** Sets the text under the spinner; works before and after show(). */
    public void setContext(String tip) {
        this.tip = tip;
        if (tipView != null) {
            tipView.setText(tip);
        }
    }
}
