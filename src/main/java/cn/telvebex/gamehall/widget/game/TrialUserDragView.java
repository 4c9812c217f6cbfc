package cn.telvebex.gamehall.widget.game;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.Globals;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.Utils;
import cn.telvebex.gamehall.util.download.MGDownload;
import cn.telvebex.gamehall.widget.banner.WeakHandler;
import cn.telvebex.gamehall.widget.progressbar.GameDownloadProgressBar;
import cn.telvebex.gamehall.widget.textview.RecordTime;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

public class TrialUserDragView implements View.OnTouchListener, RecordTime.OnStartTimeListener {

    /**
     * Pixel gap (55dp) kept clear at the top and bottom of the parent while dragging.
     */
    private int limitHeight = ConvertUtils.dp2px(55f);
    private static final String TAG = "TrialUserDragView";
    private DragViewNotificationListener dragViewNotificationListener;
    private RecordTime mRecordTime;
    private Builder mBuilder;
    private int parentWidth;
    private int parentHeight;
    /**
     * Raw screen coordinates at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    private int mStartX;
    private int mStartY;
    /**
     * Raw coordinates of the previous touch event, so each ACTION_MOVE applies only the delta
     * since the last move.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Returned from onTouch. It becomes true only at ACTION_UP after a drag, so the drag does not
     * also reach the view's own click handling.
     */
    private boolean mTouchResult = false;
    /**
     * Remaining countdown in milliseconds, updated by RecordTime ticks and reduced by time spent
     * in the background.
     */
    private int mCurrentRecordTime;
    /**
     * Ensures a trial-to-VIP restart sets the game start time only once, because initDragView does
     * not reset it.
     */
    private boolean mHasSetStartTime = false;
    /**
     * Makes the early VIP check callback fire once per initDragView run.
     */
    private boolean mHasAheadCheckUserVipInfo;
    /**
     * Set when the countdown has ended or been removed. needStopRecordTime then returns early, and
     * needStartRecordTime takes its finish path.
     */
    private boolean mRecordTimeIsFinish;
    public boolean mRecordTimeRuning;
    /**
     * Wall-clock time of the last needStopRecordTime pause. It is 0 until a pause happens.
     */
    private long mLastRecordTime;
    /**
     * True until the first touch or the first run of the docking runnable, which makes that
     * runnable act at most once.
     */
    private boolean mIsFirstEnter = true;
    /**
     * Makes the view appear only once when a member's remaining time first reaches the threshold.
     */
    private boolean mHasArriveThreadTenTime;
    /**
     * Main-looper handler for the delayed docking and finish runnables.
     */
    private WeakHandler mWeakhandler = new WeakHandler(Looper.getMainLooper());

    /**
     * 桥下载库需要的参数
     */
    String downUrl = SdkConfig.downloadUrl;
    /**
     * Download target: SdkConfig's URL saved as app.apk in the app's internal files directory, the
     * same path later passed to installApp.
     */
    MGDownload.DownloadEntity downloadEntity = new MGDownload.DownloadEntity(downUrl,
            Utils.getContext().getFilesDir().getPath(), "app.apk", "");

    /**
     * Views of the download row, looked up in initDragView and updated by download(), its listener
     * and onResume.
     */
    private GameDownloadProgressBar progress_bar;
    /**
     * Set once download() has run. onResume only refreshes the row and destoryDragView only clears
     * the shared download listener when it is set.
     */
    boolean downloadIconClick;
    private ImageView download_icon;
    private RelativeLayout download_rl;

    /**
     * Callbacks to the host: countdown end, login click, and an early request to refresh VIP info
     * shortly before time runs out.
     */
    public interface DragViewNotificationListener {
        void recordTimeFinish();

        void clickLoginBtn();

        void needAheadCheckUserVipInfo();
    }

    /**
     * Registers the single listener that receives all three callbacks. If none is set,
     * onFinishRecordTime does nothing and taps never start a download.
     */
    public void setRecordTimeFinishListener(DragViewNotificationListener dragViewNotificationListener) {
        this.dragViewNotificationListener = dragViewNotificationListener;
    }

    private View getDragView() {
        return mBuilder.mParentView;
    }

    public Activity getActivity() {
        return mBuilder.activity;
    }

    /**
     * Private so that instances come only from Builder.build, which validates the builder first.
     */
    private TrialUserDragView(Builder builder) {
        this.mBuilder = builder;
        initDragView();
    }

    /**
     * Runs on construction and again on each needRestartRecordTime. Each run re-reads remainTime
     * from the builder's user data, resets the per-run flags, configures the views and starts a
     * fresh countdown.
     */
    private void initDragView() {

        // remainTime is a long of milliseconds; it is narrowed to int for RecordTime.
        this.mCurrentRecordTime = (int) mBuilder.mUserType.memberRights.remainTime;
        L.e(TAG, "倒计时的时长为" + mCurrentRecordTime);
        mHasAheadCheckUserVipInfo = false;
        mRecordTimeIsFinish = false;
        mLastRecordTime = 0;
        mHasArriveThreadTenTime = false;
        if (getActivity() == null) {
            throw new NullPointerException("the activity is null");
        }

        if (mBuilder.mParentView == null) {
            throw new NullPointerException("the dragView is null");
        }

        // On API 17+, a destroyed activity stops setup before any child view lookup or countdown
        // start.
        if (Build.VERSION.SDK_INT >= 17) {
            if (mBuilder.activity.isDestroyed()) return;
        }
        // Right-aligned layout with the builder's top and right margins, applied to the view after
        // the child views are configured.
        int rightPadding = mBuilder.defaultRight;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.topMargin = mBuilder.defaultTop;
        rlp.rightMargin = rightPadding;
        // In member mode the view shows only when remaining time is at or below
        // Globals.TOAST_TIME_VALUE; trial users always see it.
        if (mBuilder.mIsMemberUserRecordTime) {
            if (mBuilder.mUserType.memberRights.remainTime <= Globals.TOAST_TIME_VALUE) {
                getDragView().setVisibility(View.VISIBLE);
            } else {
                getDragView().setVisibility(View.GONE);
            }
        } else {
            getDragView().setVisibility(View.VISIBLE);
        }
        if (getDragView() instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) getDragView();
            ConstraintLayout buyTargetVip = (ConstraintLayout) constraintLayout.getViewById(R.id.buy_target_vip);
            // The download row lives inside the buy_target_vip panel.
            download_rl = (RelativeLayout) buyTargetVip.getViewById(R.id.download_rl);
            download_icon = download_rl.findViewById(R.id.download_icon);
            progress_bar = download_rl.findViewById(R.id.progress_bar);
            mRecordTime = (RecordTime) constraintLayout.getViewById(R.id.record_time);
            if (mBuilder.mCurrentGameIsAd && mBuilder.mTypeForAdGame != -1) {
                L.e(TAG, "当前游戏为广告游戏");
                if (buyTargetVip != null)
                    buyTargetVip.setVisibility(View.GONE);
                ImageView trialAd = (ImageView) constraintLayout.getViewById(R.id.trial_ad);
                if (mBuilder.mTypeForAdGame == 3) {
                    if (trialAd != null)
                        trialAd.setVisibility(View.VISIBLE);
                } else {
                    if (mRecordTime != null) {
                        ConstraintLayout.LayoutParams newLayoutParams = (ConstraintLayout.LayoutParams)
                                mRecordTime.getLayoutParams();
                        // A constraint target of 0 means the parent. The timer is centred
                        // vertically, placed right of time_sand and stretched to the parent's end,
                        // with 4dp and 14dp margins.
                        newLayoutParams.topToTop = 0;
                        newLayoutParams.bottomToBottom = 0;
                        newLayoutParams.leftToRight = R.id.time_sand;
                        newLayoutParams.rightToRight = 0;
                        newLayoutParams.leftMargin = ScreenUtils.dp2px(4f);
                        newLayoutParams.rightMargin = ScreenUtils.dp2px(14f);
                        mRecordTime.setLayoutParams(newLayoutParams);
                    }
                    if (trialAd != null)
                        trialAd.setVisibility(View.GONE);
                }

            } else {
                if (mBuilder.mCopyRight == 0) {
                    L.e(TAG, "当前游戏为非版权游戏");
                    ImageView trialAd = (ImageView) constraintLayout.getViewById(R.id.trial_ad);
                    if (trialAd != null)
                        trialAd.setVisibility(View.GONE);
                    if (buyTargetVip != null)
                        buyTargetVip.setVisibility(View.GONE);
                    if (mRecordTime != null) {
                        ConstraintLayout.LayoutParams newLayoutParams = (ConstraintLayout.LayoutParams)
                                mRecordTime.getLayoutParams();
                        newLayoutParams.topToTop = 0;
                        newLayoutParams.bottomToBottom = 0;
                        newLayoutParams.leftToRight = R.id.time_sand;
                        newLayoutParams.rightToRight = 0;
                        newLayoutParams.leftMargin = ScreenUtils.dp2px(4f);
                        newLayoutParams.rightMargin = ScreenUtils.dp2px(14f);
                        mRecordTime.setLayoutParams(newLayoutParams);
                    }
                } else {
                    ImageView trialAd = (ImageView) constraintLayout.getViewById(R.id.trial_ad);
                    if (trialAd != null)
                        trialAd.setVisibility(View.GONE);
                }
            }
        }
        getDragView().setLayoutParams(rlp);
        getDragView().setOnTouchListener(this);
        // The empty click listener makes the view clickable. Its onTouchEvent then consumes
        // ACTION_DOWN even though onTouch returns false, so the later MOVE and UP events keep
        // arriving.
        getDragView().setOnClickListener(new NoDoubleNetClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
            }
        });
        if (mRecordTime != null) {
            // Configures the countdown: format type 0, colour change at 300000 ms, total from
            // remainTime, and this object as its listener. currentTime and onFinishRecordTime are
            // then called back.
            mRecordTime.setTimeFormentType(0);
            mRecordTime.setNeedChangeColorTime(300000);
            mRecordTime.setmCurrentTotaltime((int) mBuilder.mUserType.memberRights.remainTime);
            mRecordTimeRuning = true;
            mRecordTime.setmDownTime(this);
            mRecordTime.startTime();
        }
        //判断窗体展示切边
        mWeakhandler.postDelayed(runnable, 5000L);
        // The view starts hidden. Member mode shows it from currentTime at the threshold, and
        // needShowOrGownView can show it at any time.
        getDragView().setVisibility(View.GONE);
    }

    /**
     * Restarts the countdown from fresh VIP data, only for MemberType 2 with isLimitTime not "1".
     * A member already being timed has the time since the game start subtracted: remainTime 600000
     * with a start 120000 ms ago becomes 480000. If remainTime is not larger than that difference,
     * it is kept unchanged. A trial user turning VIP gets a new start time and the full remainTime
     * (difference 0). Both cases switch to member mode and rerun initDragView.
     */
    public void needRestartRecordTime(UserVipInfoBeen.ResultDataBean resultDataBean) {
        //重新开始倒计时
        L.e(TAG, "重新开始倒计时");
        if (resultDataBean.memberRights.MemberType != 2) return;
        if (TextUtils.equals(resultDataBean.memberRights.isLimitTime, "1"))
            return;
        if (mBuilder != null) {
            long differ = 0;
            if (mBuilder.mIsMemberUserRecordTime) {
                differ = System.currentTimeMillis() - mBuilder.mCurrentGameStartRecordTime;
                L.e(TAG, "--------------------用户差值" + differ);
                L.e(TAG, "--------------------用户时长" + resultDataBean.memberRights.remainTime);
            } else {
                //试玩用户如果转vip, 从新开始记录时长
                if (!mHasSetStartTime) {
                    L.e(TAG, "试玩用户转Vip从新开始记录倒计时");
                    mHasSetStartTime = true;
                    mBuilder.mCurrentGameStartRecordTime = System.currentTimeMillis();
                }
            }
            if (resultDataBean.memberRights.remainTime > differ) {
                resultDataBean.memberRights.remainTime = resultDataBean.memberRights.remainTime - differ;
                L.e(TAG, "需要减去用户的时长差值");
            }
            mBuilder.mUserType = resultDataBean;
            mBuilder.mIsMemberUserRecordTime = true;
        }
        initDragView();
    }


    /**
     * Validates the builder, its activity and its view before construction, throwing
     * NullPointerException if any is missing.
     */
    private static TrialUserDragView createDragView(Builder builder) {

        if (builder == null) {
            throw new NullPointerException("the param builder is null when execute method createDragView");
        }
        if (builder.activity == null) {
            throw new NullPointerException("the activity is null");
        }
        if (builder.mParentView == null) {
            throw new NullPointerException("the view is null");
        }


        return new TrialUserDragView(builder);
    }

    /**
     * ACTION_DOWN cancels the pending docking, stops the parent from intercepting and caches the
     * parent's size. ACTION_MOVE moves the view by the finger delta, clamped so it stays inside
     * the parent horizontally and at least limitHeight from the top and bottom. ACTION_UP treats
     * more than 15 px of movement on either axis as a drag and anything less as a tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                L.e(TAG, "-----MotionEvent.ACTION_DOWN");
                if (mWeakhandler != null) {
                    mIsFirstEnter = false;
                    mWeakhandler.removeCallbacks(runnable);
                }
                getDragView().getParent().requestDisallowInterceptTouchEvent(true);
                mTouchResult = false;
                mStartX = mLastX = (int) event.getRawX();
                mStartY = mLastY = (int) event.getRawY();
                if (v.getParent() != null) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                L.e(TAG, "-----MotionEvent.ACTION_MOVE");
                int dx = (int) event.getRawX() - mLastX;
                int dy = (int) event.getRawY() - mLastY;

                float newX = v.getX() + dx;
                float newY = v.getY() + dy;

                // Clamps x to [0, parentWidth - width]. With a 1080 px parent and a 200 px view, x
                // stays within 0..880.
                if (newX < 0)
                    newX = 0;
                else if (newX > parentWidth - v.getWidth())
                    newX = parentWidth - v.getWidth();

                // Clamps y to [limitHeight, parentHeight - height - limitHeight]. With a 1920 px
                // parent, a 100 px view and limitHeight 150, y stays within 150..1670.
                if (newY < limitHeight) {
                    newY = limitHeight;
                } else if (newY + v.getHeight() > parentHeight - limitHeight) {
                    newY = parentHeight - v.getHeight() - limitHeight;
                }

                v.setX(newX);
                v.setY(newY);

                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                L.e(TAG, "-----MotionEvent.ACTION_UP");
                float endX = event.getRawX();
                float endY = event.getRawY();
                if ((Math.abs(endX - mStartX) > 15) || (Math.abs(endY - mStartY) > 15)) {
                    mTouchResult = true;
                    L.e(TAG, "不触发跳转");
                } else {

                    if (mBuilder.mCurrentGameIsAd && mBuilder.mTypeForAdGame == 3) {
                        if (dragViewNotificationListener != null) {
                        }
                    } else {
                        // A tap starts download() only on a non-ad game with mCopyRight not 0 and
                        // a registered listener.
                        if (!mBuilder.mCurrentGameIsAd && mBuilder.mCopyRight != 0) {
                            if (dragViewNotificationListener != null) {
                                L.e(TAG, "====================>>>>>>订购跳转");
                                download();
                            }
                        }
                    }
                }

                // After a drag with needNearEdge, the view slides over 500 ms to the right edge.
                // xBy is the remaining distance: parentWidth 1080, width 200 and x 300 give 580,
                // so the view ends at 880.
                if (mTouchResult && mBuilder.needNearEdge)
                    v.animate()
                            .setInterpolator(new DecelerateInterpolator())
                            .setDuration(500)
                            .xBy((parentWidth - v.getWidth()) - v.getX())
                            .start();
                break;

        }
        return mTouchResult;
    }

    /**
     * 下载相关代码
     */
    public void stopDownload() {
        MGDownload.INSTANCE.cancel(downloadEntity);
    }

    /**
     * Refreshes the download row on return to the page, only after download() has run. If either
     * of the two checked packages is now installed, the icon is replaced by the progress bar in
     * status 2.
     */
    public void onResume() {
        if (!downloadIconClick) return;
        if (AppUtils.isApkInstalled("cn.telvebex.gamehall")) {
            download_icon.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            progress_bar.setStatus(2);
        } else if (AppUtils.isApkInstalled("com.zendarel.miguplay")) {
            download_icon.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            progress_bar.setStatus(2);
        }
    }

    /**
     * Replaces MGDownload's shared listener with one that drives this view's progress bar. Then it
     * launches an installed package if one is found, or else acts on the task status: COMPLETED
     * installs the saved file, RUNNING cancels so a second tap stops the download, and IDLE or any
     * other status starts it.
     */
    private void download() {
        downloadIconClick = true;
        MGDownload.INSTANCE.setDownloadListener(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                L.e("download", currentOffset + "|" + totalLength);
                download_icon.setVisibility(View.GONE);
                progress_bar.setStatus(0);
                progress_bar.setVisibility(View.VISIBLE);
                // Percent is currentOffset * 100 / totalLength, for example 3,000,000 of
                // 12,000,000 bytes gives 25. A zero total shows 0 and avoids dividing by zero.
                if (totalLength == 0)
                    progress_bar.updateProgress(0);
                else progress_bar.updateProgress((int) ((currentOffset * 100) / totalLength));
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                // Completion sets status 1 and installs from the same files-dir path as
                // downloadEntity. An error or a cancel sets status 3.
                switch (cause) {
                    case COMPLETED:
                        progress_bar.setStatus(1);
                        AppUtils.installApp(Utils.getContext(), Utils.getContext().getFilesDir().getPath() + "/app.apk");
                        break;
                    case ERROR: //失败
                        progress_bar.setStatus(3);
                        break;
                    case CANCELED: //取消
                        progress_bar.setStatus(3);
                        break;
                }
            }
        });

        if (AppUtils.isApkInstalled("cn.telvebex.gamehall")) {
            AppUtils.startApk("cn.telvebex.gamehall");
            download_icon.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            progress_bar.setStatus(2);

        } else if (AppUtils.isApkInstalled("com.zendarel.miguplay")) {
            AppUtils.startApk("com.zendarel.miguplay");
            download_icon.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            progress_bar.setStatus(2);
        } else {
            StatusUtil.Status status = MGDownload.INSTANCE.getStatus(downloadEntity);
            switch (status) {
                case COMPLETED:
                    AppUtils.installApp(Utils.getContext(), Utils.getContext().getFilesDir().getPath() + "/app.apk");
                    download_icon.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.VISIBLE);
                    progress_bar.setStatus(1);
                    break;
                case RUNNING:
                    MGDownload.INSTANCE.cancel(downloadEntity);
                    download_icon.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.VISIBLE);
                    progress_bar.setStatus(3);
                    break;
                case IDLE:
                    MGDownload.INSTANCE.start(downloadEntity);
                    download_icon.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.VISIBLE);
                    break;
                default:
                    MGDownload.INSTANCE.start(downloadEntity);
                    download_icon.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public int getmCurrentRecordTime() {
        return mCurrentRecordTime;
    }

    /**
     * RecordTime calls this on each tick with the remaining milliseconds. At or below 5000 ms in
     * member mode, it asks the listener once per run for an early VIP check. At or below
     * TOAST_TIME_VALUE in member mode, it shows the view once and shows the low-time toast once,
     * guarded by the process-wide Flags singleton, so later views do not repeat it.
     */
    @Override
    public void currentTime(int currentTime) {
        this.mCurrentRecordTime = currentTime;
        if (mCurrentRecordTime <= 5000) {
            if (!mHasAheadCheckUserVipInfo && mBuilder.mIsMemberUserRecordTime) {
                mHasAheadCheckUserVipInfo = true;
                if (dragViewNotificationListener != null) {
                    dragViewNotificationListener.needAheadCheckUserVipInfo();
                }
            }
        }
        if (mBuilder.mIsMemberUserRecordTime && mCurrentRecordTime <= Globals.TOAST_TIME_VALUE) {
            if (!mHasArriveThreadTenTime) {
                mHasArriveThreadTenTime = true;
                getDragView().setVisibility(View.VISIBLE);
            }
            if (!Flags.getInstance().mHasToastTimeLacking) {
                L.e(TAG, "提示用户当前时长已经不足30分钟");
                Flags.getInstance().mHasToastTimeLacking = true;
                if (mBuilder.mCurrentCouldGameType == 8) {
                    ToastUtils.showShortUp(mBuilder.activity.getResources().getString(R.string.remain_time_lack));
                } else {
                    ToastUtils.showShortUp(mBuilder.activity.getResources().getString(R.string.remain_time_lack));
                }
            }
        }
    }

    /**
     * Acts only while a listener is registered. Once destoryDragView has cleared it, a late finish
     * from RecordTime does not hide the view or change the flags.
     */
    @Override
    public void onFinishRecordTime() {
        if (dragViewNotificationListener != null) {
            L.e(TAG, "倒计时结束");
            mRecordTimeIsFinish = true;
            dragViewNotificationListener.recordTimeFinish();
            getDragView().setVisibility(View.GONE);
            mRecordTimeRuning = false;
        }
    }


    /**
     * Holds the configuration that the view reads live through mBuilder. needRestartRecordTime
     * later changes mUserType, mIsMemberUserRecordTime and mCurrentGameStartRecordTime in place.
     */
    public static class Builder {
        private int mTypeForAdGame;
        private ConstraintLayout mParentView;
        private Activity activity;
        private int defaultTop = 0;
        private int defaultRight = 0;
        private boolean needNearEdge = false;
        private boolean mCurrentGameIsAd;
        private UserVipInfoBeen.ResultDataBean mUserType;
        private boolean mIsMemberUserRecordTime;
        private int mCopyRight;
        private long mCurrentGameStartRecordTime;
        private int mCurrentCouldGameType;
        private String mBuyTargetVipName;
        private boolean isNeedGone;

        public Builder() {
        }


        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDefaultTop(int defaultTop) {
            this.defaultTop = defaultTop;
            return this;
        }

        public Builder setBuyTargetVipName(String buyTargetVipName) {
            mBuyTargetVipName = buyTargetVipName;
            L.e(TAG, "------------------------------->" + mBuyTargetVipName);
            return this;
        }

        public Builder mIsGoneTrialDragView(boolean isNeedGone) {
            return this;
        }

        public Builder setIsNeedGoneRightPath(boolean isNeedGone) {
            this.isNeedGone = isNeedGone;
            return this;
        }

        public Builder setAdGameType(int typeForAdGame) {
            mTypeForAdGame = typeForAdGame;
            return this;
        }

        public Builder setDefaultRight(int defaultRight) {
            this.defaultRight = defaultRight;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setCurrentGameIsAd(boolean currentGameIsAd) {
            this.mCurrentGameIsAd = currentGameIsAd;
            return this;
        }

        public Builder setView(ConstraintLayout view) {
            this.mParentView = view;
            return this;
        }

        public Builder mUserVipType(UserVipInfoBeen.ResultDataBean userType) {
            this.mUserType = userType;
            return this;
        }

        public Builder mGameCopyRight(int copyRight) {
            this.mCopyRight = copyRight;
            return this;
        }

        /**
         * Turning member timing on stamps the game start time; needRestartRecordTime uses it to
         * work out time already played.
         */
        public Builder mIsVipUserRecordTime(boolean isMemberUserRecordTime) {
            this.mIsMemberUserRecordTime = isMemberUserRecordTime;
            if (isMemberUserRecordTime)
                this.mCurrentGameStartRecordTime = System.currentTimeMillis();
            return this;
        }

        public Builder mCurrentGameType(int currentGameType) {
            this.mCurrentCouldGameType = currentGameType;
            return this;
        }

        public TrialUserDragView build() {
            return createDragView(this);
        }

    }

    /**
     * Stops the countdown and drops the listener so later callbacks are ignored. It clears
     * MGDownload's shared listener only if this view installed one.
     */
    public void destoryDragView() {
        if (mRecordTime != null)
            mRecordTime.stopTime();
        if (dragViewNotificationListener != null)
            dragViewNotificationListener = null;
        if (downloadIconClick)
            MGDownload.INSTANCE.setDownloadListener(null);
    }

    /**
     * Pauses when the game leaves the foreground, recording the wall-clock time so
     * needStartRecordTime can subtract the time away. It does nothing after the countdown has
     * finished or while the timer is not running.
     */
    public void needStopRecordTime() {
        if (mRecordTimeIsFinish) return;
        if (mRecordTime != null && mRecordTime.timeRecordIsRun()) {
            L.e(TAG, "记录当前的时间");
            mLastRecordTime = System.currentTimeMillis();
            mRecordTime.stopTime();
        }

    }

    public void needStartRecordTime(boolean isTime) {
        if (mBuilder.mCurrentGameIsAd) {
            if (isTime) {
                long time = System.currentTimeMillis();
                int currentDifferTime = (int) (time - mLastRecordTime);
                L.e(TAG, "前后台切换的时间差值为" + currentDifferTime);
                if (mCurrentRecordTime <= currentDifferTime) {
                    L.e(TAG, "---------------------------广告游戏结束");
                    mRecordTime.setmCurrentTotaltime(0);
                    return;
                } else {
                    L.e(TAG, "----------------------继续");
                }
                mCurrentRecordTime = mCurrentRecordTime - currentDifferTime;
                if (mCurrentRecordTime < 1000)
                    mCurrentRecordTime = 1000;
            }
        } else if (mBuilder.mIsMemberUserRecordTime && mBuilder.mCurrentCouldGameType == 8) {
            if (isTime) {
                long time = System.currentTimeMillis();
                int currentDifferTime = (int) (time - mLastRecordTime);
                L.e(TAG, "前后台切换的时间差值为" + currentDifferTime);
                if (mCurrentRecordTime <= currentDifferTime) {
                    mRecordTime.setmCurrentTotaltime(0);
                    return;
                }
                mCurrentRecordTime = mCurrentRecordTime - currentDifferTime;
                if (mCurrentRecordTime < 1000)
                    mCurrentRecordTime = 1000;
            }
        } else if (mBuilder.mCopyRight == 0) {
            if (isTime) {
                long time = System.currentTimeMillis();
                int currentDifferTime = (int) (time - mLastRecordTime);
                L.e(TAG, "前后台切换的时间差值为" + currentDifferTime);
                if (currentDifferTime < 300000 && currentDifferTime < mCurrentRecordTime) {
                    mCurrentRecordTime = mCurrentRecordTime - currentDifferTime;
                } else {
                    mRecordTime.setmCurrentTotaltime(0);
                    if (mCurrentRecordTime < 1000)
                        mCurrentRecordTime = 1000;
                    return;
                }
            }
        } else {
            if (isTime) {
                long time = System.currentTimeMillis();
                int currentDifferTime = (int) (time - mLastRecordTime);
                L.e(TAG, "前后台切换的时间差值为" + currentDifferTime);
                if (mCurrentRecordTime <= currentDifferTime) {
                    mRecordTime.setmCurrentTotaltime(0);
                    return;
                }
                mCurrentRecordTime = mCurrentRecordTime - currentDifferTime;
                if (mCurrentRecordTime < 1000)
                    mCurrentRecordTime = 1000;
            }
        }
        // Leaves a still-running timer alone. After a finish, isTime hides the view and fires the
        // finish callback 300 ms later, while false fires it at once. Otherwise the timer restarts
        // from the adjusted total.
        if (mRecordTime.timeRecordIsRun()) return;
        if (mRecordTimeIsFinish) {
            if (isTime) {
                if (getDragView() != null)
                    getDragView().setVisibility(View.GONE);
                mWeakhandler.postDelayed(deailyRunable, 300);
            } else {
                onFinishRecordTime();
            }
            return;
        }
        mRecordTime.setmCurrentTotaltime(mCurrentRecordTime);
        mRecordTime.startTime();

    }

    /**
     * Stops and hides the countdown without notifying the listener. Afterwards needStopRecordTime
     * returns early and needStartRecordTime takes the finish path instead of restarting.
     */
    public void needRemoveRecordFloatDrag() {
        mRecordTimeIsFinish = true;
        mRecordTimeRuning = false;
        if (mRecordTime != null)
            mRecordTime.stopTime();
        if (getDragView() != null)
            getDragView().setVisibility(View.GONE);
    }

    /**
     * Delayed finish posted by needStartRecordTime after a background return.
     */
    private Runnable deailyRunable = () -> onFinishRecordTime();

    /**
     * 设置悬浮框是否显示
     *
     * @param isNeedShow 是否显示
     */
    public void needShowOrGownView(boolean isNeedShow) {
        // Showing uses the same rule as initDragView, based on the builder's remainTime rather
        // than the live countdown. Hiding uses INVISIBLE, so the view keeps its place in the
        // layout.
        if (getDragView() == null) return;
        if (isNeedShow) {
            if (mBuilder.mIsMemberUserRecordTime) {
                if (mBuilder.mUserType.memberRights.remainTime <= Globals.TOAST_TIME_VALUE) {
                    getDragView().setVisibility(View.VISIBLE);
                } else {
                    getDragView().setVisibility(View.GONE);
                }
            } else {
                getDragView().setVisibility(View.VISIBLE);
            }
        } else {
            getDragView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One-shot docking, posted 5 s after init. It is skipped if the user has touched the view or
     * the activity is finishing or destroyed. It swaps in right-aligned params with the view's
     * current top and no right margin, so the view sits flush against the right edge.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsFirstEnter) return;
            mIsFirstEnter = false;
            if (mBuilder == null) return;
            if (Build.VERSION.SDK_INT > 17) {
                //Activity finish
                if (mBuilder.activity.isFinishing() || mBuilder.activity.isDestroyed()) return;
            } else {
                //Activity finish
                if (mBuilder.activity.isFinishing()) return;
            }
            L.e(TAG, "切边展示");
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.topMargin = getDragView().getTop();
            getDragView().setLayoutParams(rlp);
        }
    };
}
