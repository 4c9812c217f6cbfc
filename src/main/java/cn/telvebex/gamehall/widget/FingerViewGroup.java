package cn.telvebex.gamehall.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drag-down-to-close frame of the media viewer: a vertical one-finger drag moves the content and
 * reports an alpha (1 at rest, lower the further it moves) for the background. Released past a
 * quarter of the height it hands the exit to the listener (or closes the screen as Back does);
 * otherwise it springs back.
 */
public class FingerViewGroup extends FrameLayout {
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;
    private onAlphaChangedListener alphaChangedListener;

    public FingerViewGroup(Context context) {
        this(context, null);
    }

    public FingerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnAlphaChangeListener(onAlphaChangedListener listener) {
        alphaChangedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX, dy = ev.getRawY() - downY;
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) * 2) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) return super.onTouchEvent(ev);
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy);
                report(dy);
                if (alphaChangedListener != null) alphaChangedListener.onTranslationYChanged(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(dy) > getHeight() / 4f && alphaChangedListener != null) {
                    alphaChangedListener.onFinishAction();
                    alphaChangedListener.onTouchUp(dy);
                } else if (Math.abs(dy) > getHeight() / 4f && getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                } else {
                    content.animate().translationY(0).setDuration(200).start();
                    report(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void report(float dy) {
        if (alphaChangedListener != null && getHeight() > 0) {
            alphaChangedListener.onAlphaChanged(Math.max(0f, 1f - Math.abs(dy) / getHeight()));
        }
    }

    public interface onAlphaChangedListener {
        void onAlphaChanged(float alpha);

        void onTranslationYChanged(float translationY);

        /** Released past the threshold: the screen is about to close. */
        void onFinishAction();

        /** Released past the threshold with the content moved by translationY: run the exit. */
        void onTouchUp(float translationY);
    }
}
