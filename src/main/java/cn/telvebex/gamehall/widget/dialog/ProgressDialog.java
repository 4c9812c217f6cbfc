/*
 * Views are looked up in onCreate, so setProgress does nothing until the dialog has been created.
 * The two button handlers only forward to the BaseDialog listener and never dismiss. The two-int
 * setProgress reuses the total size stored by the last four-argument call to derive the downloaded
 * byte count.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

/**
 * Download progress of an optional client update. "Background" reports onConfim, "cancel"
 * reports onCancel; the listener owner dismisses it.
 */
public class ProgressDialog extends BaseDialog {
    private ProgressBar mProgressBar;
    private TextView currentSizeTxt, totalSizeTxt, progressPercentTxt;
    private long maxSize;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        Window window = getWindow();
        if (window != null) {
            // Dims what lies behind and centres a window that is as tall as its content.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Back and outside touches cannot close it, so the background and cancel buttons are the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mProgressBar = findViewById(R.id.progress_bar);
        currentSizeTxt = findViewById(R.id.current_progress);
        totalSizeTxt = findViewById(R.id.total_progress);
        progressPercentTxt = findViewById(R.id.progress_percent);
        findViewById(R.id.btn_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onConfim();
            }
        });
        findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onCancel();
            }
        });
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setProgress(int max, int progress) {
        // The current byte count scales the stored total by progress/max. For example, a total of
        // 20 MB with max 100 and progress 25 gives 5 MB. When max is 0 the count is 0.
        setProgress(max, progress, maxSize, max > 0 ? maxSize * progress / max : 0);
    }

    public void setProgress(int max, int progress, long totalSize, long currentSize) {
        // Returns quietly when called before onCreate has found the views.
        if (mProgressBar == null) {
            return;
        }
        // Stored so that the two-int overload can derive the current size later.
        maxSize = totalSize;
        mProgressBar.setMax(max);
        mProgressBar.setProgress(progress);
        currentSizeTxt.setText(Formatter.formatFileSize(getContext(), currentSize));
        totalSizeTxt.setText("/" + Formatter.formatFileSize(getContext(), totalSize));
        // The percentage is truncated, so a progress of 2 of 3 shows 66%.
        progressPercentTxt.setText((int) ((float) progress / max * 100) + "%");
    }
}
