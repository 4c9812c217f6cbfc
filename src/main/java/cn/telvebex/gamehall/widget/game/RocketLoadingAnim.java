/*
 * Plays a frame animation beside a percent label that counts up to 100 and then fades the whole
 * view out. startAnim cancels any running count and starts a linear 0-to-1 animator whose fraction
 * times 100, plus a saved offset, becomes the shown percent. stopAnim saves the current percent as
 * that offset, so a later start resumes from it. With auto-pause on, the count halts at 25 if
 * setFromLoadingGameActivity was called, else at 99, until the next start. Reaching 100 triggers a
 * one-time one-second fade whose end or cancel calls the listener.
 */
package cn.telvebex.gamehall.widget.game;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.L;

public class RocketLoadingAnim extends LinearLayout {

    private ValueAnimator mMouthValueAnimator = null;
    /**
     * Fades this view's alpha from 1 to 0 once the count reaches 100.
     */
    private ValueAnimator mRocketAlphAnimator;
    private TextView mProgressTextView;

    /**
     * Drives the percent count; a new instance is built on every start.
     */
    private ValueAnimator mValueAnimator = null;


    /**
     * 当前吃豆子的位置(0-100)
     */
    private int mPcmEatpeasPosition = 0;
    /**
     * 上次吃豆子的位置
     */
    private float mLasteEatErPositionX = 0;

    private AnimationDrawable animationDrawable;

    /**
     * Called when the fade ends or is cancelled.
     */
    private NotifyAlphAnimatorEndListener notifyAlphAnimatorEndListener;
    /**
     * 标记火箭的透明度动画是否执行过
     */
    private boolean hasStartAnim = false;

    /**
     * true 来源于游戏启分载分析 默认就是false
     */
    private boolean mIsFromLoadingGameActivity = false;
    /**
     * 是否能默认执行到99
     */
    private boolean mIsCanAutonPauseAnim = false;


    public void setNotifyAlphAnimatorEndListener(NotifyAlphAnimatorEndListener notifyAlphAnimatorEndListener) {
        this.notifyAlphAnimatorEndListener = notifyAlphAnimatorEndListener;
    }

    public RocketLoadingAnim(Context context) {
        this(context, null);
    }

    public RocketLoadingAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RocketLoadingAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RocketLoadingAnim);
        String isPortrait = typedArray.getString(R.styleable.RocketLoadingAnim_portrait);
        View inflate;
        // The portrait attribute is read as a string; only "1" picks the portrait layout, anything
        // else or a missing attribute the landscape one.
        if (TextUtils.equals(isPortrait, "1")) {
            // Inflating with a null parent drops the root's XML layout params, so addView below
            // gives it this LinearLayout's default wrap-content ones.
            inflate = LayoutInflater.from(context).inflate(R.layout.rocket_loading_potrit_anim, null);
        } else {
            inflate = LayoutInflater.from(context).inflate(R.layout.rocket_loading_anim, null);
        }
        typedArray.recycle();

        ImageView imageView = inflate.findViewById(R.id.rocket_loading);
        imageView.setImageResource(R.drawable.lottery_animlist);
        // The cast holds only while lottery_animlist is an animation-list drawable; it runs from
        // construction until onDestory stops it.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();

        mProgressTextView = inflate.findViewById(R.id.text_progress);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(HORIZONTAL);
        addView(inflate);
    }

    /**
     *   标记是否是启动分析界面过来的
     */
    public void setFromLoadingGameActivity() {
        mIsFromLoadingGameActivity = true;
    }


    public void startAnim(boolean canautonpauseani) {
        this.mIsCanAutonPauseAnim = canautonpauseani;
        //先停止暂停的动画
        stopMouthValueAnimator();
        // Stopping first records the current percent as the offset, so the new run resumes from it
        // rather than from 0.
        stopAnim();
        startViewAnim(5000L);
    }

    public void startAnim(boolean canautonpauseani, int time) {
        //先停止暂停的动画
        stopAnim();
        stopMouthValueAnimator();
        this.mIsCanAutonPauseAnim = canautonpauseani;
        startViewAnim(time);
    }

    public void stopAnim() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            // At 100 or more the offset resets to 0 so the next run counts from the start; below
            // that, e.g. after a pause at 25, the next run starts at 25.
            if (mPcmEatpeasPosition >= 100) {
                mLasteEatErPositionX = 0;
            } else {
                mLasteEatErPositionX = mPcmEatpeasPosition;
            }
            // The pause and clamp branches call this from inside the update listener, ending the
            // run at the value just computed.
            mValueAnimator.cancel();
        }
    }

    /**
     * 停止啃食的动画
     */
    private void stopMouthValueAnimator() {

        if (mMouthValueAnimator != null && mMouthValueAnimator.isRunning()) {
            mMouthValueAnimator.cancel();
        }
    }

    /**
     * 从0到100的动画，单位是%
     */
    private void startViewAnim(long time) {
        mValueAnimator = ValueAnimator.ofFloat(0, 1);
        mValueAnimator.setDuration(time);
        mValueAnimator.setRepeatCount(0);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(valueAnimator -> {
            // Example: offset 25 and fraction 0.5 give (int)(50 + 25) = 75; the cast truncates, so
            // fraction 0.509 with no offset shows 50.
            mPcmEatpeasPosition = (int) ((Float) mValueAnimator.getAnimatedValue() * 100 + mLasteEatErPositionX);
            if (mIsFromLoadingGameActivity) {
                // Auto-pause only caps the count; stopAnim then saves the capped value, 25 here or
                // 99 below, as the offset for the next startAnim.
                if (mIsCanAutonPauseAnim && mPcmEatpeasPosition >= 25) {
                    mPcmEatpeasPosition = 25;
                    stopAnim();
                }
            } else {
                if (mIsCanAutonPauseAnim && mPcmEatpeasPosition >= 99) {
                    mPcmEatpeasPosition = 99;
                    stopAnim();
                }
            }

            // A resumed run overshoots: from offset 25 the count passes 100 at fraction 0.75, so
            // it is clamped here and stopped, which also resets the offset to 0.
            if (mPcmEatpeasPosition > 100) {
                mPcmEatpeasPosition = 100;
                stopAnim();
            }
            mProgressTextView.setText(mPcmEatpeasPosition + "%");

            // Both an exact 100 and a clamped one reach this check; hasStartAnim is never cleared,
            // so the fade runs at most once per instance.
            if (mPcmEatpeasPosition == 100 && !hasStartAnim) {
                hasStartAnim = true;
                //完成加载时做透明度动画
                setRocketAlphAnimator();
            }
        });

        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // On Android onAnimationEnd also follows a cancel, so this reset covers both a
                // finished run and one stopped at 100.
                if (mPcmEatpeasPosition >= 100) {
                    mLasteEatErPositionX = 0;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        if (!mValueAnimator.isRunning()) {
            mValueAnimator.start();
        }
    }


    /**
     * 获取上次吃豆豆的位置
     */
    public float getmLasteEatErPositionX() {
        // Lets a caller read the resume offset and hand it back through setmLastEaterPositionX, so
        // a later startAnim continues from that percent.
        return mLasteEatErPositionX;
    }


    public void onDestory() {
        try {
            // Stops the count and the frame animation; exceptions are logged rather than thrown.
            stopAnim();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
                L.e("rocket", "停止动画");
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * 设置上次吃豆豆的位置
     */
    public void setmLastEaterPositionX(float lastEatePosition) {
        this.mLasteEatErPositionX = lastEatePosition;
        L.e("pcm", "设置上次pcm位置" + mLasteEatErPositionX);
    }


    private void setRocketAlphAnimator() {
        L.e("pcm", "开始透明度");
        // A fade still running is cancelled before a new one replaces it.
        if (mRocketAlphAnimator != null && mRocketAlphAnimator.isRunning()) {
            mRocketAlphAnimator.cancel();
        }
        mRocketAlphAnimator = ValueAnimator.ofFloat(0, 1);
        mRocketAlphAnimator.setDuration(1000);
        mRocketAlphAnimator.setRepeatCount(0);
        mRocketAlphAnimator.setInterpolator(new LinearInterpolator());
        mRocketAlphAnimator.addUpdateListener(valueAnimator -> {
            // Alpha falls linearly from 1 to 0 over 1000 ms, e.g. 0.75 at 250 ms.
            this.setAlpha(1 - (float) mRocketAlphAnimator.getAnimatedValue());
        });

        mRocketAlphAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (notifyAlphAnimatorEndListener != null) {
                    notifyAlphAnimatorEndListener.alphAnimatorEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (notifyAlphAnimatorEndListener != null) {
                    notifyAlphAnimatorEndListener.alphAnimatorEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mRocketAlphAnimator.start();
    }


    /**
     * Recolours the percent label with the color_10C74C resource; the label exists once the
     * constructor has run.
     */
    public void setTextColorForArm() {
        if (mProgressTextView != null) {
            Resources resources = getResources();
            mProgressTextView.setTextColor(resources.getColor(R.color.color_10C74C));
        }
    }

    public interface NotifyAlphAnimatorEndListener {
        void alphAnimatorEnd();
    }


}
