/*
 * Shows the VIP privilege details. When opened from a game with a countdown requested, it also
 * shows a countdown of the remaining game time. Intent extras read in initData choose the mode.
 * initView lays out the views for that mode, starts RecordTime from the shared GlobalAboutGames
 * value, and copies each tick back into that value and into mCurrentTime. onPause stops the
 * countdown and stamps the time, and onResume restarts it from the reduced remainder. Leaving
 * after the countdown has finished posts a PayOverTimeEvent; the subscribe button logs in, opens
 * VipActivity, or just closes.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.pay.PayOverTimeEvent;
import cn.telvebex.gamehall.event.pay.PaySuccessEvent;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.textview.RecordTime;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipPrivilegeDetailInfoActivity extends BaseActivity {

    /**
     * Last remaining time reported by the countdown; it is sent as mCurrentRemainTime and is the
     * base onResume subtracts from.
     */
    private int mCurrentTime;
    RecordTime mRecordTime;
    private String mRecordTip;
    private boolean mIsFromVipActivity;
    RelativeLayout mTopRel;
    ImageView mBackPrivlege;
    View backView;
    View mLineView;
    TextView mRecordTitle;
    /**
     * True when the intent carries "recomendDialog"; that string then replaces the default record
     * tip.
     */
    private boolean mUserIsNormalExitGame;
    private boolean mIsFromPlayGame;
    private boolean mIsNeedRecordTime;
    /**
     * Wall-clock milliseconds at which onPause stopped a running countdown.
     */
    private long mLastPauseTime;
    /**
     * Set when the countdown reports finish or when startRecordTime finds no time left; it decides
     * whether leaving posts PayOverTimeEvent.
     */
    private boolean mRecordTimeIsFinish;

    @Override
    public void initData() {
        mRecordTip = getString(R.string.record_time_tip1);
        mRecordTimeIsFinish = false;
        Intent intent = getIntent();
        // Only the presence of these keys matters; apart from the recomendDialog string, their
        // values are never read.
        mIsFromPlayGame = intent.hasExtra("playGame");
        mIsFromVipActivity = intent.hasExtra("vipActivity");
        mUserIsNormalExitGame = intent.hasExtra("recomendDialog");
        if (mUserIsNormalExitGame){
            mRecordTip = intent.getStringExtra("recomendDialog");
        }
        mIsNeedRecordTime = getIntent().hasExtra("IsNeedShowRecordTime");
    }
    @Override
    public int getContentView() {
        return R.layout.activity_privilege_layout;
    }
    private void initViews(){
        mRecordTime = findViewById(R.id.time_record);
        mTopRel = findViewById(R.id.top_rel);
        mBackPrivlege = findViewById(R.id.back_privlege);
        backView = findViewById(R.id.back);
        mLineView = findViewById(R.id.line);
        mRecordTitle = findViewById(R.id.record_title);
    }

    @Override
    public void initView() {
        initViews();
        setViewProperty(mIsFromPlayGame);
        // The countdown starts only when both the game flag and the record-time flag are present;
        // otherwise mRecordTime is never started, and onPause and onResume skip it through
        // mIsNeedRecordTime.
        if (mIsFromPlayGame&&mIsNeedRecordTime){
            mRecordTime.setmDownTime(new RecordTime.OnStartTimeListener() {
                @Override
                public void currentTime(int currentRecordTime) {
                    //倒计时更新 剩余游戏剩余时间
                    GlobalAboutGames.getInstance().mCurrentRecordTime = currentRecordTime;
                    mCurrentTime = currentRecordTime;
                }

                @Override
                public void onFinishRecordTime() {
                    //倒计时结束时光剩余时间本地置0
                    GlobalAboutGames.getInstance().mCurrentRecordTime = 0;
                    mRecordTimeIsFinish = true;
                }
            });
            mRecordTime.setTextColer("#9F643B");
            // Starts from the shared remaining time, so a countdown begun on another screen
            // continues from where it was.
            mRecordTime.setmCurrentTotaltime(GlobalAboutGames.getInstance().mCurrentRecordTime);
            mRecordTime.startTime();
        }
        TextView mGoToGetTv = findViewById(R.id.go_to_get_vip);
        mGoToGetTv.setOnClickListener(new NoDoubleNetClickListener(this) {
            @Override
            public void onNoDoubleClick(View v) {
                // The analytics click is submitted before any branching, so it is recorded whether
                // or not the user is logged in.
                new SimpleBIInfo.Creator("memberdetail_0", "\u4f1a\u5458\u6743\u76ca\u8be6\u60c5\u9875")
                        .rese8("\u70b9\u51fb \u4f1a\u5458\u6743\u76ca\u8be6\u60c5\u9875-\u7acb\u5373\u5f00\u901a")
                        .submit();
                if (MiguSdkUtils.getInstance().isLogin()){
                    // When opened from VipActivity, closing returns to it instead of stacking a
                    // second copy.
                    if (mIsFromVipActivity){
                        finish();
                        return;
                    }
                    Intent intent = new Intent(VipPrivilegeDetailInfoActivity.this,VipActivity.class);
                    if (mIsFromPlayGame){
                        // VipActivity reads the game extras from its "combo" bundle.
                        Bundle combo = new Bundle();
                        combo.putBoolean("playGame",true);
                        if (mUserIsNormalExitGame){
                            combo.putString("recomendDialog", mRecordTip);
                        }
                        if (mIsNeedRecordTime){
                            combo.putBoolean("IsNeedShowRecordTime",true);
                        }
                        intent.putExtra("combo", combo);
                    }
                    startActivity(intent);
                }else{
                    // 开启登录
                    MiguSdkUtils.getInstance().login(VipPrivilegeDetailInfoActivity.this,null);
                }
                // Every branch closes this screen; the early return above has already called
                // finish() itself.
                finish();
            }
        });
        backView.setOnClickListener((view)->{
            // Only a finished countdown is reported; a back press while time remains just closes
            // the screen.
            if (mIsFromPlayGame && mRecordTimeIsFinish) {
                //发送倒计时超时广播
                PayOverTimeEvent mPayOverTimeEvent = new PayOverTimeEvent();
                mPayOverTimeEvent.mPaySuccess = false;
                mPayOverTimeEvent.mIsOverTime = true;
                mPayOverTimeEvent.mCurrentRemainTime = mCurrentTime;
                EventBus.getDefault().post(mPayOverTimeEvent);
            }
            finish();
        });
    }

    @Subscribe(threadMode =
            ThreadMode.MAIN)
    public void onResultEvent(PaySuccessEvent event) {
        finish();
    }

    private void setViewProperty(boolean isFromPlayGame) {
        // Countdown mode shows the timer row and a white divider, and for a normal game exit uses
        // the custom tip as the title; otherwise the top row is hidden and the divider takes the
        // app background color.
        if (isFromPlayGame && mIsNeedRecordTime) {
            mRecordTime.setVisibility(View.VISIBLE);
            mTopRel.setVisibility(View.VISIBLE);
            mBackPrivlege.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            mLineView.setBackgroundColor(Color.WHITE);
            if (mUserIsNormalExitGame) {
                mRecordTitle.setText(mRecordTip);
            }
        } else {
            backView.setVisibility(View.VISIBLE);
            mTopRel.setVisibility(View.GONE);
            mLineView.setBackgroundColor(getResources().getColor(R.color.app_bg));
            mBackPrivlege.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsFromPlayGame) {
            // Restarts only a countdown that is wanted and not already running, such as one
            // stopped by onPause.
            if (mRecordTime!=null && !mRecordTime.timeRecordIsRun() && mIsNeedRecordTime){
                // Elapsed milliseconds since the pause; for example, paused at 1000000 and resumed
                // at 1003000 gives 3000, which is subtracted from mCurrentTime.
                int pauseTime = (int) (System.currentTimeMillis() - mLastPauseTime);
                startRecordTime(mCurrentTime -pauseTime);
            }
        }
        new SimpleBIInfo.Creator("enter", "\u4f1a\u5458\u6743\u76ca\u8be6\u60c5\u9875").rese8("\u8fdb\u5165 \u4f1a\u5458\u6743\u76ca\u8be6\u60c5\u9875").submit();

    }

    private void startRecordTime(int remainTime) {
        // With no recorded time left, the countdown is marked finished and not restarted, so
        // leaving will post the overtime event.
        if (mCurrentTime <=0)
        {
            mRecordTimeIsFinish = true;
            return;
        }
        if (mRecordTime.timeRecordIsRun()){
            return;
        }
        int recordTime;
        // If the shared remaining time is already 0, the display is set to 0 instead of the
        // computed remainder.
        if (GlobalAboutGames.getInstance().mCurrentRecordTime == 0) {
            recordTime = 0;
        }else{
            recordTime = remainTime;
        }
        mRecordTime.setmCurrentTotaltime(recordTime);
        // A non-positive remainder sets the display but does not start the timer, and
        // mRecordTimeIsFinish is left as it was.
        if (remainTime<=0){
            return;
        }
        mRecordTime.startTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops only a running countdown and stamps the pause time, which onResume uses to deduct
        // the time spent away.
        if (mRecordTime!= null && mRecordTime.timeRecordIsRun() && mIsNeedRecordTime){
             mLastPauseTime = System.currentTimeMillis();
            mRecordTime.stopTime();
        }

        new SimpleBIInfo.Creator("exit", "\u4f1a\u5458\u6743\u76ca\u8be6\u60c5\u9875").rese8("\u9000\u51fa \u4f1a\u5458\u6743\u76ca\u8be6\u60c5\u9875").submit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no further ticks write to the shared remaining time after
        // this screen is gone.
        if (mIsFromPlayGame) {
            if (mRecordTime!=null){
                mRecordTime.stopTime();
            }
        }

    }

    @Override
    public void getData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same as the back view's handler: post PayOverTimeEvent only if the countdown finished,
        // then close. Returning false after finish() skips super.onKeyDown for the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsFromPlayGame) {
                if (mRecordTimeIsFinish) {
                    //发送倒计时超时广播
                    PayOverTimeEvent event1 = new PayOverTimeEvent();
                    event1.mPaySuccess = false;
                    event1.mIsOverTime = mRecordTimeIsFinish;
                    event1.mCurrentRemainTime = mCurrentTime;
                    EventBus.getDefault().post(event1);
                }
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
