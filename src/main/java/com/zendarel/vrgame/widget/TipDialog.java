/*
 * Shows a centred, dimmed notice whose only button closes it.
 */
package com.zendarel.vrgame.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendarel.vrgame.R;

/**
 * One-line notice with a single button that closes it. The text may be set after show().
 */
public class TipDialog extends Dialog {
    private TextView contentTv;
    /**
     * Holds text given before onCreate; onCreate then puts it on the view.
     */
    private String content;

    public TipDialog(Context context) {
        super(context, R.style.dialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.getAttributes().gravity = Gravity.CENTER;
        contentTv = findViewById(R.id.content_tv);
        // Shows text set before show(); later calls to setContent update the view directly.
        contentTv.setText(content);
        findViewById(R.id.ok_tv).setOnClickListener(view -> dismiss());
    }

    public void setContent(String content) {
        this.content = content;
        if (contentTv != null) {
            contentTv.setText(content);
        }
    }
}
