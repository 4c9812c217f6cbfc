/*
 * Runs one cloud game session through the LightPlay SDK inside an activity whose layout a subclass
 * supplies. initChildData creates the presenter and the LightPlay instance and builds the
 * pass-through data. initChildView then registers the SDK error, status and prepared callbacks,
 * which relies on mPlay already existing. canInitiatGame calls prepare, and the prepared callback
 * starts playback into mLightPlayView. The presenter turns SDK errors and statuses into string
 * codes handled by dealResult, which exits, reconnects, resumes or opens a time-finished screen.
 * Lifecycle, input-device and debounced network events pause or resume the SDK, toggle the virtual
 * controls and ask the presenter to react.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.NetChangeEventForHM;
import cn.telvebex.gamehall.event.OuterPlayEvent;
import cn.telvebex.gamehall.event.ScreenEvent;
import cn.telvebex.gamehall.event.cloudGamePlay.FinishCloudGameEvent;
import cn.telvebex.gamehall.event.cloudGamePlay.FinishCloudGameStickyEvent;
import cn.telvebex.gamehall.model.ApplicationBackgroundOrForegroundEvent;
import cn.telvebex.gamehall.presenter.game.LightPlayCloudGamePresenter;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.Utils;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.MujiDragFloatActionButton;

import com.draletro.play.api.LightPlay;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.VirtualControlType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses only provide initChildContentView. The class itself receives presenter results
 * through dealResult and gamepad plug and unplug events through the InputDeviceListener methods.
 */
abstract class BaseLightPlayCloudGame extends BasePlayGameActivity implements LightPlayCloudGamePresenter.LightPlayDealResultListener, InputManager.InputDeviceListener {
    private static final String TAG = "CloudGameActivity";
    private static final String TAG2 = "CloudGameActivity_device";
    protected LightPlay mPlay;
    protected LightPlayView mLightPlayView;
    private LightPlayCloudGamePresenter mLightPlayCloudGamePresenter;
    /**
     * Set when code 2012 arrives while the window is not resumed, so that onResume can replay 2012
     * later instead of opening the finish screen in the background.
     */
    private boolean mCurrentGameIsRealse;
    /**
     * Separates the first 2001 after launch, which records startup time with type 0, from later
     * 2001 codes after a pause, which record type 3.
     */
    private boolean mIsFirstEnter;
    /**
     * Base64 pass-through data computed once in initChildData and reused by every canInitiatGame
     * call, including reconnects triggered by code 2006.
     */
    private String mProtoDatas;
    protected MujiDragFloatActionButton mFloatActionButton;
    private InputManager im;
    /**
     * Virtual control type read from the SDK during initChildView. It is restored with
     * setVirtualUIType whenever the on-screen controls are shown again.
     */
    private VirtualControlType mLastVirtualType;

    @Override
    protected void canGetChildData() {

    }

    @Override
    protected void initChildView() {
        // The subclass must assign mLightPlayView and mFloatActionButton here, because the lines
        // below dereference both.
        initChildContentView();
        requestReadExternalPermission();
        // Late callbacks after destroy are dropped. The rest are posted through mWeakHandler, so
        // the presenter always handles them on the handler's thread and not inside the SDK
        // callback.
        mPlay.setOnErrorListener((errorCode, errorMessage) -> {
            if (isActivityDestroyed) {
                return;
            }
            mWeakHandler.post(() -> {
                if (mLightPlayCloudGamePresenter != null) {
                    L.e(TAG, "错误码:" + errorCode + "错误消息:" + errorMessage);
                    mLightPlayCloudGamePresenter.dealError(String.valueOf(errorCode), errorMessage);
                }
            });
        });
        mPlay.setOnStatusListener((status, arg1, arg2, message) -> {
            if (isActivityDestroyed) {
                return;
            }
            mWeakHandler.post(() -> {
                if (mLightPlayCloudGamePresenter != null) {
                    mLightPlayCloudGamePresenter.dealStatus(status, arg1, arg2, message);
                }
            });
        });

        // Second half of startup: canInitiatGame calls prepare, and only once the SDK reports it
        // is prepared does playback start into the view.
        mPlay.setOnPreparedListener(() -> mWeakHandler.post(() -> {
            mPlay.startPlay(mLightPlayView, this);
        }));
        mFloatActionButton.setVisibility(View.VISIBLE);
        mFloatActionButton.setPortrait(mGameDetail.portrait, false);
        mFloatActionButton.initDragFloatButtonPosition();
        mFloatActionButton.setOnClickListener(view -> {
        });
        // Button type 1 logs a BI click, hides the float button and opens the exit dialog.
        // dealResult code 4003 makes the button visible again if it is still GONE.
        mFloatActionButton.setButtonOnClickListener(buttonType -> {
            if (buttonType == 1) {
                new SimpleBIInfo.Creator("game_1", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(mGameDetail.gameId).rese2(String.valueOf(mCurrentPlayGameType))
                        .rese8("点击 云游戏运行页面-退出游戏按钮（xxx游戏名称）").submit();
                mFloatActionButton.setVisibility(View.GONE);
                mLightPlayCloudGamePresenter.showExitDialog();
            }
        });
        // Each touch-down re-hides the navigation bar. Returning false leaves the event
        // unconsumed, so it still reaches the game view.
        mLightPlayView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideNavigationBar();
            }
            return false;
        });
        // Vibration stays off until the first frame arrives; the first 2001 in dealResult switches
        // it on.
        mPlay.setVibrate(false);
        mLastVirtualType = mPlay.getVirtualType();
        mPlay.setVirtualControlAlpha(25);
        L.e(TAG2, "当前虚拟按键类型" + mLastVirtualType);

    }


    @Override
    protected void caninitTip() {
        // Same decision as in onResume and onInputDeviceRemoved. The virtual controls are hidden
        // when CloudGamePlayManager allows it. Otherwise the saved type is restored, but only
        // after the first frame has arrived.
        if (CloudGamePlayManager.canHideVirtualControl(TAG2)) {
            if (mPlay != null) {
                L.e(TAG2, "有虚拟手柄");
                mPlay.hideVirtualControl();
            }
        } else {
            L.e(TAG2, "------------------>>" + mPlay.getVirtualType());
            if (mLightPlayView != null && mGameFirstFrameHasArrive) {
                L.e(TAG2, "显示虚拟手柄");
                mLightPlayView.setVirtualUIType(mLastVirtualType.getValue());
            }

        }
    }

    @Override
    protected void initChildData() {
        mCurrentGameIsRealse = false;
        im = (InputManager) getSystemService(Context.INPUT_SERVICE);
        mIsFirstEnter = true;
        mIsNeedSwitchResolutionToFinishGame = false;
        // Type 8 is passed as-is into BI records and the finish event.
        mCurrentPlayGameType = 8;
        mLightPlayCloudGamePresenter = new LightPlayCloudGamePresenter(mGameDetail, BaseLightPlayCloudGame.this, this, mWeakHandler);
        mPlay = new LightPlay();
        // The user id and token come from the game detail, and the token is set again with
        // setAppToken right after init.
        mPlay.init(Utils.getContext(), "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER", "SDK_ID_PLACEHOLDER", "SECRET_KEY_PLACEHOLDER", mGameDetail.userIdForLightPlay, mGameDetail.mToken, true);
        mPlay.setAppToken(mGameDetail.mToken);
        // Records the time since the game request started, with type 2. For example, a request
        // started 1500 ms ago is recorded as 1500.
        saveBIinfoGame5(System.currentTimeMillis() - GlobalAboutGames.getInstance().mStartRequestGameTime, "", 2);
        mProtoDatas = CloudGamePlayManager.getBase64ProtoData(mGameDetail, mCurrentPlayUserIsMember(), false);
        L.e(TAG, "lightpplay-------------透传数据" + mProtoDatas);
    }

    @Override
    protected void canInitiatGame() {
        L.e(TAG, "开始准备启动游戏");
        // Prepares with the pass-through data; playback itself starts in the prepared listener.
        // Reconnect code 4001 calls prepare without this data.
        mPlay.prepare(mGameDetail.gameIdPL, mProtoDatas);
        // Runs on every (re)start, so a 2006 reconnect also re-initialises the presenter's start
        // record.
        mLightPlayCloudGamePresenter.initStartGameOverRecord();
    }

    /**
     * Order matters: dialogs are closed and the SDK released before the float button position is
     * saved and the activity finished.
     */
    private void needExitGame() {
        if (mLightPlayCloudGamePresenter != null) {
            mLightPlayCloudGamePresenter.closeAllDialog();
        }
        if (mPlay != null) {
            mPlay.release();
            L.e(TAG, "退出游戏");
        }
        // A portrait value of "0" stores the position under the landscape keys. Any other value
        // uses the plain keys.
        if (TextUtils.equals(mGameDetail.portrait, "0")) {
            SPUtils.putShareValue("floatActionButtonX_landspace", mFloatActionButton.getX());
            SPUtils.putShareValue("floatActionButtonY_landspace", mFloatActionButton.getY());
        } else {
            SPUtils.putShareValue("floatActionButtonX", mFloatActionButton.getX());
            SPUtils.putShareValue("floatActionButtonY", mFloatActionButton.getY());
        }
        finishActivity();
    }

    @Override
    public void dealResult(String resultCode) {
        if (isActivityDestroyed) {
            return;
        }
        if (TextUtils.isEmpty(resultCode)) {
            return;
        }
        switch (resultCode) {
            case "4002":
                needExitGame();
                break;
            case "4003":
                if (mFloatActionButton != null && mFloatActionButton.getVisibility() == View.GONE) {
                    mFloatActionButton.setVisibility(View.VISIBLE);
                }
                break;
            case "2001":
                // The first frame cancels any pending network check so that it cannot raise a
                // network dialog over the running game.
                if (mWeakHandler != null) {
                    mWeakHandler.removeCallbacks(netChangeRunable);
                }
                if (mIsFirstEnter) {
                    mIsFirstEnter = false;
                    mPlay.setVibrate(true);
                    long requestTime = System.currentTimeMillis() - GlobalAboutGames.getInstance().mStartRequestGameTime;
                    // When the error dialog offered a retry, its survive time is taken off the
                    // startup time. For example, 9000 ms elapsed with a survive time of 3000 ms
                    // records 6000 ms.
                    if (errorDialogRightBtnContentIsShowTryAgain() && requestTime > GlobalAboutGames.getInstance().mErrorDialogSurviveTime) {
                        requestTime = requestTime - GlobalAboutGames.getInstance().mErrorDialogSurviveTime;
                        L.e(TAG, "启动游戏花费的时间");
                    }
                    saveBIinfoGame5(requestTime, "", 0);
                } else {
                    // On later 2001 codes, time is only recorded if the window was paused,
                    // measured from mStartPlayTime with type 3.
                    if (mCurrentWindiwPause) {
                        mCurrentWindiwPause = false;
                        saveBIinfoGame5(System.currentTimeMillis() - mStartPlayTime, "", 3);
                    }
                }
                L.e(TAG, "游戏第一帧到达");
                // Marks the first frame as arrived, which the virtual-control checks require
                // before calling setVirtualUIType.
                super.mGameFirstFrameHasArrive();
                break;
            case "4007":
                L.e(TAG, "wife切4G继续游戏");
                if (mPlay != null) {
                    mPlay.onResume();
                }
                break;
            case "4001":
                if (mPlay != null) {
                    L.e(TAG, "长时间无操作重新连接游戏");
                    // Reconnects after long inactivity by preparing again. The prepared listener
                    // then restarts playback.
                    mPlay.prepare(mGameDetail.gameIdPL);
                }
                break;
            case "4008":
                super.needStopPcmLoad();
                break;
            case "2012":
                // While not resumed, the result is deferred through mCurrentGameIsRealse. onResume
                // replays it unless mHasBuyVIPsuccess is set.
                if (!mCurrentWindowIsResume) {
                    mCurrentGameIsRealse = true;
                    return;
                }
                gameFinishEnty.tipType = 11;
                mGameDetail.cloudGameType = mCurrentPlayGameType;
                Intent intent;
                // A portrait value of "0" selects the landscape time-finished screen. The current
                // game is then exited behind it.
                if (TextUtils.equals(mGameDetail.portrait, "0")) {
                    intent = new Intent(this, GamePlayTimeFinishLandActivity.class);
                } else {
                    intent = new Intent(this, GamePlayTimeFinishActivity.class);
                }
                intent.putExtra("memberrights", memberRightsBean);
                intent.putExtra("gameEnty", gameFinishEnty);
                intent.putExtra("gameDetail", mGameDetail);
                startActivity(intent);
                needExitGame();
                break;
            case "4005":
                jumpWelcomeActivity();
                break;
            case "2006":
                //重新开始连接
                canInitiatGame();
                break;
            case "4004":
                //退出游戏,释放资源
                if (mPlay != null) {
                    // Releases the SDK without finishing the activity, unlike 4002.
                    mPlay.release();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the SDK stream while paused; onResume calls mPlay.onResume to continue.
        if (mPlay != null) {
            L.e(TAG, "--------------------------->>>>" + mPlay.getCurrentStatus());
            mPlay.onStop();
        }
        new SimpleBIInfo.Creator("exit", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                .rese8("退出 云游戏运行页面（xxx游戏名称）").rese2(mCurrentPlayGameType + "").gameId(mGameDetail.gameId).submit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays a 2012 that arrived while paused. Returning early skips listener registration
        // and SDK resume, since the game is being exited.
        if (mCurrentGameIsRealse && mHasBuyVIPsuccess == false) {
            mCurrentGameIsRealse = false;
            dealResult("2012");
            return;
        }
        if (im != null) {
            // Registers for gamepad changes on each resume; onDestroy unregisters.
            im.registerInputDeviceListener(this, null);
            if (CloudGamePlayManager.canHideVirtualControl(TAG2)) {
                if (mPlay != null) {
                    L.e(TAG2, "有虚拟手柄");
                    mPlay.hideVirtualControl();
                }
            } else {
                L.e(TAG2, "------------------>>" + mPlay.getVirtualType());
                if (mLightPlayView != null && mGameFirstFrameHasArrive) {
                    L.e(TAG2, "显示虚拟手柄");
                    mLightPlayView.setVirtualUIType(mLastVirtualType.getValue());
                }
            }
        }
        new SimpleBIInfo.Creator("enter", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(mGameDetail.gameId).rese2(String.valueOf(mCurrentPlayGameType))
                .rese8("进入 云游戏运行页面（xxx游戏名称）").submit();
        if (mPlay != null) {
            L.e(TAG, "--------------------------->>>>" + mPlay.getCurrentStatus());
            mPlay.onResume();
        }
    }

    protected abstract void initChildContentView();

    /**
     * Runs 2 seconds after the last network change. With no connection it reports status 4006. On
     * a non-Wi-Fi connection, the first time per game it sets the shown flag and reports 4007;
     * later times it only closes dialogs and toasts. On Wi-Fi it closes dialogs.
     */
    private Runnable netChangeRunable = new Runnable() {
        @Override
        public void run() {
            if (isActivityDestroyed) {
                return;
            }
            if (!NetworkUtils.isConnected()) {
                if (mLightPlayCloudGamePresenter != null) {
                    mLightPlayCloudGamePresenter.dealStatus(Integer.parseInt("4006"), 0, 0, "");
                }
            } else {
                if (!NetworkUtils.isWifiConnected()) {
                    if (Flags.getInstance().mCurrentGameHasShow4GDialog) {
                        if (mLightPlayView != null) {
                            mLightPlayCloudGamePresenter.closeAllDialog();
                            ToastUtils.showNetChangeFor4g();
                        }
                    } else {
                        Flags.getInstance().mCurrentGameHasShow4GDialog = true;
                        mLightPlayCloudGamePresenter.dealStatus(Integer.parseInt("4007"), 0, 0, "");
                    }
                } else {
                    mLightPlayCloudGamePresenter.closeAllDialog();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.e("onKeyDown", keyCode + "|" + event.getAction());
        // Back opens the exit dialog instead of the default back handling. The key is reported as
        // not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLightPlayCloudGamePresenter != null) {
                mFloatActionButton.setVisibility(View.GONE);
                mLightPlayCloudGamePresenter.showExitDialog();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void jumpWelcomeActivity() {
        super.jumpBaseLoadingActivity(8);
    }

    /**
     * An outer play request exits the current game.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSchemeEvent(OuterPlayEvent event) {
        //退出游戏
        needExitGame();
    }

    @Override
    protected void onDestroy() {
        // Posts the finish event on every destroy. The sticky event is posted only when
        // mIsNeedSwitchResolutionToFinishGame is set, and initChildData resets it to false.
        super.onDestroy();
        sendFinishEvent();
        if (im != null) {
            im.unregisterInputDeviceListener(this);
        }
        if (mTrialUserDragView != null) {
            mTrialUserDragView.destoryDragView();
        }
        if (mIsNeedSwitchResolutionToFinishGame) {
            EventBus.getDefault().postSticky(new FinishCloudGameStickyEvent());
        }
        if (mPlay != null) {
            // uninit is the last SDK call. Any release has already happened in needExitGame or on
            // code 4004.
            mPlay.uninit();
        }
    }

    /**
     * userId is left unset when MiguSdkUtils has no user info.
     */
    private void sendFinishEvent() {
        FinishCloudGameEvent finishCloudGameEvent = new FinishCloudGameEvent();
        finishCloudGameEvent.gameName = mGameDetail.gameName;
        finishCloudGameEvent.gameId = mGameDetail.gameId;
        finishCloudGameEvent.portrait = mGameDetail.portrait;
        finishCloudGameEvent.gameCid = mCurrentGameCid;
        finishCloudGameEvent.mCurrentUserIsMember = mCurrentPlayUserIsMember();
        finishCloudGameEvent.gameType = mCurrentPlayGameType;
        if (MiguSdkUtils.getInstance().getUserInfo() != null) {
            finishCloudGameEvent.userId = MiguSdkUtils.getInstance().getUserInfo().getUserId();
        }
        EventBus.getDefault().post(finishCloudGameEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(ApplicationBackgroundOrForegroundEvent event) {
        // The trial timer is paused only if it was running when the app went to the background.
        // Coming back to the foreground restarts it with true.
        if (event.isBackground) {
            if (mTrialUserDragView != null) {
                if (mTrialUserDragView.mRecordTimeRuning) {
                    mTrialUserDragView.needStopRecordTime();
                }
            }
        } else {
            if (mTrialUserDragView != null) {
                if (mTrialUserDragView.mRecordTimeRuning) {
                    mTrialUserDragView.needStartRecordTime(true);
                }
            }
        }
    }

    @Override
    protected void mCurrenGameRecordTimeFinish() {

    }

    @Override
    protected void needPauseGame() {

    }

    @Override
    protected void needExitCurrentGame() {
        needExitGame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChange(NetChangeEventForHM changeEvent) {
        // Debounces network changes. For example, three events within 2 s produce a single
        // netChangeRunable run 2 s after the last one.
        mWeakHandler.removeCallbacks(netChangeRunable);
        mWeakHandler.postDelayed(netChangeRunable, 2000l);
    }

    @Override
    protected void needResumeGame() {

    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        if (isActivityDestroyed) {
            return;
        }
        // A device whose sources indicate a gamepad hides the virtual controls. Other devices
        // leave the controls unchanged.
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device != null && mPlay != null) {
            int sources = device.getSources();
            // 接入了手柄时隐藏虚拟手柄
            if (CloudGamePlayManager.isConnectedGamepad(sources)) {
                mPlay.hideVirtualControl();
            }
        }
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        if (isActivityDestroyed) {
            return;
        }
        // When a device is removed, the same decision as in caninitTip is re-evaluated, which can
        // bring the virtual controls back.
        if (mLightPlayView != null) {
            if (CloudGamePlayManager.canHideVirtualControl(TAG2)) {
                if (mPlay != null) {
                    L.e(TAG2, "有虚拟手柄");
                    mPlay.hideVirtualControl();
                }
            } else {
                if (mLightPlayView != null && mGameFirstFrameHasArrive) {
                    L.e(TAG2, "显示虚拟手柄");
                    mLightPlayView.setVirtualUIType(mLastVirtualType.getValue());
                }
            }
        }
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ScreenEvent event) {
        if (mPlay != null) {
            L.e("ScreenEvent-light", event.type);
            if (event.type != 1) {
                int type = event.type;
            }
        }
    }
}
