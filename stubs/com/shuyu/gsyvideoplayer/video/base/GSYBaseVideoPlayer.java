// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served here. A player is a renderer: the control layer.
// It inflates the subclass's layout and finds the library's standard view ids in it by name (start,
// surface_container, thumb, layout_top, layout_bottom, progress, bottom_progressbar, total, loading,
// lock_screen); a layout may leave any of them out.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

public abstract class GSYBaseVideoPlayer extends GSYVideoView implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    protected View mStartButton;
    protected ViewGroup mTextureViewContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected TextView mTotalTimeTextView;
    protected View mLoadingProgressBar;
    protected ImageView mLockScreen;
    protected boolean mNeedLockFull;
    protected boolean mRotateWithSystem = true;
    protected int mShrinkImageRes = -1;
    protected int mEnlargeImageRes = -1;
    protected boolean mTouchingProgressBar;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getLayoutId();

    /** The icons of the full-screen buttons (the stand-in has no full-screen mode to show them in). */
    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        View.inflate(context, getLayoutId(), this);
        mStartButton = find("start");
        mTextureViewContainer = find("surface_container");
        mThumbImageViewLayout = find("thumb");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mProgressBar = find("progress");
        mBottomProgressBar = find("bottom_progressbar");
        mTotalTimeTextView = find("total");
        mLoadingProgressBar = find("loading");
        mLockScreen = find("lock_screen");
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
        (mTextureViewContainer != null ? mTextureViewContainer : this).setOnTouchListener(this);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    protected abstract void clickStartIcon();

    protected abstract void onClickUiToggle();

    protected abstract void touchDoubleUp();

    @Override
    public void onClick(View v) {
        if (v == mStartButton) clickStartIcon();
    }

    /** A tap on the picture toggles the controls. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onClickUiToggle();
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    /** Seeks to the bar's place (in thousandths of the length). */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        mCurrentPosition = (int) ((long) seekBar.getProgress() * getDuration() / 1000);
    }

    /** Would put the renderer's surface into surface_container; the stand-in renders nothing. */
    public void addTextureView() {
    }

    /** Shows the UI of the state the player is in again (after the view was re-attached). */
    public void checkoutState() {
        setStateAndUi(mCurrentState);
    }

    public boolean onSurfaceDestroyed(android.view.Surface surface) {
        return true;
    }
}
