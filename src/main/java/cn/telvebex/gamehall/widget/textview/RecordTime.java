/*
 * Shows a countdown in a TextView: the remaining time, in milliseconds, is formatted as minutes
 * and seconds, turns red below a threshold, and drops by one second on each tick that the
 * ScheduledTimer delivers through post. Callers set the total with setmCurrentTotaltime, which
 * also sets the timer's tick count, then call startTime; stopTime cancels. Once the total drops
 * below zero, end stops the timer, shows zero a second later on the main thread, and notifies the
 * OnStartTimeListener half a second after that. A zero total reports completion instead of
 * starting.
 */
package cn.telvebex.gamehall.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.timer.ScheduledHandler;
import cn.telvebex.gamehall.util.timer.ScheduledTimer;
import cn.telvebex.gamehall.widget.game.SimpleDateForMinuteAndSecond;

/**
 * 游戏中的倒计时计时期，默认格式 分，秒 10分00秒
 */
public class RecordTime extends TextView implements ScheduledHandler {

    /**
     * Receives the remaining time after each tick and the completion callback; it may be null,
     * which also changes how a zero total is handled in setmCurrentTotaltime and startTime.
     */
    private OnStartTimeListener mDownTime;
    /*
     * 记录时间是否在跑
     */
    private boolean isRun;

    private SimpleDateForMinuteAndSecond mSimPleDateForMinuteAndSecond;


    public void setmDownTime(OnStartTimeListener mDownTime){
        this.mDownTime = mDownTime;
    }

    /**
     * 当前倒计时总时间
     */
    private int mCurrentTotaltime;

    private ScheduledTimer mSceduledTimer;

    public RecordTime(Context context) {
        this(context, null);
    }

    public RecordTime(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RecordTime(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //初始化计时器
        initTimer();
    }


    public int getmCurrentTotaltime() {
        return mCurrentTotaltime;
    }

    /**
     * 初始化计时器
     */
    private void initTimer() {

        mSimPleDateForMinuteAndSecond = new SimpleDateForMinuteAndSecond();

        // Created while mCurrentTotaltime is still 0, so the real tick count is only set once
        // setmCurrentTotaltime runs.
        mSceduledTimer = new ScheduledTimer(this, ONETIME, mOnetime, mCurrentTotaltime);

    }


    /**
     * 时间达到设置的结束时间
     */
    public void setRecordTimeOver(){
        String strTime = mSimPleDateForMinuteAndSecond.timeParse(0, mCurrentFormentTimeType);
        setTextColor(Color.RED);
        setText(strTime);
    }


    /**
     * 设置总时间并显示格式化后的时间
     */
    public void setmCurrentTotaltime(int totalTime) {

        // Negative totals are clamped, so -500 is shown and handled the same as 0.
        if (totalTime <= 0) {
            totalTime = 0;
        }
        String strTime = mSimPleDateForMinuteAndSecond.timeParse(totalTime, mCurrentFormentTimeType);

        setText(strTime);

        // A zero total reports completion but leaves mCurrentTotaltime at its previous value, and
        // the timer is stopped only when a listener is set.
        if (totalTime <= 0) {
            setTextColor(Color.RED);
            setText(strTime);

            if (mDownTime != null) {
                mDownTime.onFinishRecordTime();
                stopTime();
            }

            isRun = false;

            return;
        }

        // The colour is chosen before the new total is stored, from the incoming value.
        if (totalTime < needChangeColorTime) {
            setTextColor(Color.RED);
        } else {
            setTextColor(Color.parseColor(textColer));
        }
        this.mCurrentTotaltime = totalTime;

        if (mSceduledTimer != null) {
            // One tick per second by integer division: 90500 ms gives 90 ticks.
            mSceduledTimer.setMaxTimes(mCurrentTotaltime / ONETIME);
        } else {
            mSceduledTimer = new ScheduledTimer(this, ONETIME, mOnetime, mCurrentTotaltime);
            mSceduledTimer.setMaxTimes(mCurrentTotaltime / ONETIME);
        }
    }

    /**
     * 开始计时
     */
    public void startTime() {
        if (!isRun) {

            if (mSceduledTimer != null) {

                // With no time left, completion is reported instead of starting; if no listener is
                // set, the timer is restarted anyway.
                if (mCurrentTotaltime <= 0) {
                    if (mDownTime != null) {
                        mDownTime.onFinishRecordTime();
                        stopTime();
                        return;
                    }
                }

                mSceduledTimer.reStart();

                isRun = true;
            }

        }
    }

    public boolean timeRecordIsRun(){
        return isRun;
    }

    /**
     * 停止计时
     */
    public void stopTime() {
        if (mSceduledTimer != null) {
            L.e("test", "停止倒计时");
            mSceduledTimer.cancel();
            isRun = false;
        }
    }

    /**
     * 计时器倒计时
     */
    @Override
    public void post(int times) {

        // The value is formatted before the decrement, so each tick shows the time at its start:
        // from 2000 the ticks show 2 s, 1 s and 0 s. The second tick reports currentTime(0), and
        // the third leaves -1000, which calls end.
        String mCurrentTime = mSimPleDateForMinuteAndSecond.timeParse(mCurrentTotaltime, mCurrentFormentTimeType);

        L.e("test", "------------" + mCurrentTime + "----------" + mCurrentTotaltime);

        mCurrentTotaltime -= mOnetime;

        setText(mCurrentTime);

        // The colour is judged on the already-decremented value, one second ahead of the text
        // shown.
        if (mCurrentTotaltime < needChangeColorTime) {
            setTextColor(Color.RED);
        } else {
            setTextColor(Color.parseColor(textColer));
        }

        if (mCurrentTotaltime < 0) {
            L.e("test", "=========================倒计时结束");
            end();
        } else if (mDownTime != null) {
            mDownTime.currentTime(mCurrentTotaltime);
        }
    }


    public void setEndTimes(int endTimes) {

        String timeStr = mSimPleDateForMinuteAndSecond.timeParse(endTimes, mCurrentFormentTimeType);

        setText(timeStr);
        // The colour comes from the stored total, not from endTimes.
        if (mCurrentTotaltime < needChangeColorTime) {
            setTextColor(Color.RED);
        } else {
            setTextColor(Color.parseColor(textColer));
        }
    }

    private Handler mHander = new Handler(Looper.getMainLooper());

    @Override
    public void end() {
        stopTime();
        //等一秒后在做操作
        mHander.postDelayed(() -> {
            setEndTimes(0);
            mHander.postDelayed(() -> {

                if (mDownTime != null) {
                    mDownTime.onFinishRecordTime();
                }

            }, 500);
        }, ONETIME);
    }


    public interface OnStartTimeListener {
        /**
         * 倒计时结束
         */
        void onFinishRecordTime();

        /**
         * 当前实时的剩余时间
         */
        void currentTime(int currentTime);
    }


    private static final String DATA_FORMENT_MIN_SECOND_TYPE2 = "mm:ss";
    private static final String DATA_FORMENT_MIN_SECOND = "mm分ss秒";
    //当前选择的时间格式化类型
    private String mCurrentFormentTimeType = DATA_FORMENT_MIN_SECOND;

    //倒计时间隔时间
    private int mOnetime = ONETIME;
    private static final int ONETIME = 1000;

    //时间小于这个值时时间变红，默认是60秒
    private int needChangeColorTime = 60 * 1000;

    //文字颜色
    private String textColer = "#ffffff";

    public void setNeedChangeColorTime(int sec) {
        // Stored as given and compared directly with the millisecond totals.
        this.needChangeColorTime = sec;
    }

    /**
     * 设置剩余时间文字的显示格式
     *
     * @param type 0 标准时间格式 00:00
     *             1 中文时间格式显示 00分00秒
     */
    public void setTimeFormentType(int type) {
        // Any type other than 0 or 1 falls back to the Chinese minute/second format.
        switch (type) {
            case 0:
                mCurrentFormentTimeType = DATA_FORMENT_MIN_SECOND_TYPE2;
                break;
            case 1:
                mCurrentFormentTimeType = DATA_FORMENT_MIN_SECOND;
                break;
            default:
                mCurrentFormentTimeType = DATA_FORMENT_MIN_SECOND;
                break;
        }
    }

    public void setTextColer(String colorText) {
        textColer = colorText;
    }
}
