/*
 * Ticks on the main looper. start cancels any running count, clamps negative input to zero and
 * posts tick at once. Each tick shows the remaining time, then either reports the end or
 * decrements and reposts itself a second later. stop and detaching from the window remove the
 * pending tick, so a stopped countdown never reaches the end listener.
 */
package cn.telvebex.gamehall.widget.textview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Counts down from a number of seconds once a second, showing d天 hh:mm:ss (the days only when
 * there are any), and tells its end listener when it reaches zero.
 */
public class CountdownTextView extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remainSeconds;
    private EndListener endListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            show();
            // Zero is shown before the end call; start(0) shows 00:00:00 and ends at once.
            if (remainSeconds <= 0) {
                if (endListener != null) endListener.onEnd();
                return;
            }
            remainSeconds--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(int seconds) {
        stop();
        remainSeconds = Math.max(0, seconds);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    private void show() {
        int days = remainSeconds / 86400;
        // Hours wrap at 24 because whole days are shown apart; e.g. 90061 seconds gives 1 day and
        // 01:01:01.
        int h = remainSeconds / 3600 % 24, m = remainSeconds / 60 % 60, s = remainSeconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        setText(days > 0 ? days + "天 " + time : time);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public interface EndListener {
        void onEnd();
    }
}
