/*
 * Runs a cloud game stream inside an Android activity and turns local input into stream commands.
 * startGame stores the server and session values. It then runs doStart, which puts a container in
 * place of this view in the layout; the container holds a StreamView, an info text, an edit bar
 * and a black mask. The surface callbacks call checkStartStream, and startStream then builds the
 * decoder, the stream configuration and the NvConnection, and starts them. Touch, mouse, keyboard,
 * gamepad and on-screen controller input all become NvConnection send calls. Connection callbacks,
 * first-frame timers and event-bus events drive the reports, a single resource reallocation or at
 * most two queued reconnects, and the teardown on ExitEvent.
 */
package com.draletro.play.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.input.InputManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.draletro.core.SDKManager;
import com.draletro.core.bus.EventBusManager;
import com.draletro.core.bus.ExitEvent;
import com.draletro.core.bus.NetStatusEvent;
import com.draletro.core.bus.RecoverEvent;
import com.draletro.core.bus.ResolutionEvent;
import com.draletro.core.bus.SettingsEvent;
import com.draletro.core.bus.StartEvent;
import com.draletro.core.bus.VideoInfoEvent;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.entity.SessionStats;
import com.draletro.core.device.DeviceInfo;
import com.draletro.core.events.PlayListenerHelper;
import com.draletro.core.log.LightLogger;
import com.draletro.core.net.status.NetStatus;
import com.draletro.core.report.ReportCodeSender;
import com.draletro.core.report.StatusCode;
import com.draletro.play.R;
import com.draletro.play.appstatus.AppStatusSwitchManager;
import com.draletro.play.appstatus.ExecuteCallback;
import com.draletro.play.binding.crypto.AndroidCryptoProvider;
import com.draletro.play.binding.input.capture.InputCaptureFactory;
import com.draletro.play.binding.input.capture.InputCaptureProvider;
import com.draletro.play.binding.input.driver.UsbDriverService;
import com.draletro.play.binding.input.evdev.EvdevListener;
import com.draletro.play.binding.input.virtualController.GamepadController;
import com.draletro.play.binding.input.virtualController.ValueChangeListener;
import com.draletro.play.binding.input.virtualController.VirtualControllerConfig;
import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;
import com.draletro.play.binding.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualViewEntity;
import com.draletro.play.config.ErrorCode;
import com.draletro.play.config.GameConfig;
import com.draletro.play.manager.PingManager;
import com.draletro.play.manager.WebSocketManager;
import com.draletro.play.manager.netstatus.NetStatusListener;
import com.draletro.play.manager.netstatus.NetStatusManager;
import com.draletro.play.manager.stream.StreamControl;
import com.draletro.play.manager.timer.TimeoutCallback;
import com.draletro.play.manager.timer.TimerKeys;
import com.draletro.play.manager.timer.TimerManager;
import com.draletro.play.manager.volume.VolumeManager;
import com.draletro.play.preferences.PrefConfig;
import com.draletro.play.preferences.PreferenceLoader;
import com.draletro.play.stream.StreamState;
import com.draletro.play.stream.audio.AudioRenderer;
import com.draletro.play.stream.input.ControllerHandler;
import com.draletro.play.stream.input.Haptics;
import com.draletro.play.stream.input.InputUtils;
import com.draletro.play.stream.input.KeyMapper;
import com.draletro.play.stream.input.TouchContext;
import com.draletro.play.stream.video.DecoderAudioListener;
import com.draletro.play.stream.video.DecoderErrorListener;
import com.draletro.play.stream.video.DecoderRenderListener;
import com.draletro.play.stream.video.DecoderRenderer;
import com.draletro.play.stream.video.DecoderSettings;
import com.draletro.play.stream.video.DecoderStatusListener;
import com.draletro.play.ui.AddHandleKeyDialog;
import com.draletro.play.ui.ConfirmDialog2;
import com.draletro.play.ui.EditHandleLayout;
import com.draletro.play.ui.InputCallbacks;
import com.draletro.play.ui.Marker;
import com.draletro.play.ui.StreamView;
import com.draletro.play.utils.FileUtils2;
import com.draletro.play.utils.NetworkUtils2;
import com.limelight.lightstream.LightStreamConnectionListener;
import com.limelight.lightstream.NvConnection;
import com.limelight.lightstream.StreamConfiguration;
import com.limelight.lightstream.http.BitrateBean;
import com.limelight.lightstream.http.ClientIdManager;
import com.limelight.lightstream.http.DisplayModeBean;
import com.limelight.lightstream.http.NvApp;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view never draws the stream itself. doStart hides it and puts a container in its place in
 * the parent. After that it acts as the listener object for the surface holder, StreamView input,
 * NvConnection stage callbacks, decoder statistics, ping results, network status and the edit bar.
 */
public class LightPlayView extends View implements SurfaceHolder.Callback, View.OnGenericMotionListener, View.OnTouchListener,
        LightStreamConnectionListener, EvdevListener, View.OnSystemUiVisibilityChangeListener,
        Marker, InputCallbacks, DecoderAudioListener, DecoderStatusListener, DecoderRenderListener, PingManager.PingListener,
        NetStatusListener, EditHandleLayout.OnActionClickListener, ExecuteCallback, StreamControl
{

    private final static int MOUSE_COEFFICIENT = 0xFFFF;        //鼠标映射(最大分辨率)
    /**
     * Stays -1 until setGameId runs. setUpDecoderRenderer passes it as text to
     * VirtualEntityManager.setGid and as an int to GameConfig when a controller layout URL is
     * present.
     */
    public int mGameId = -1;

    /**
     * Pinch states. In handleMotionEvent, a two-finger move sets currentStatus to ZOOM_OUT when
     * the fingers are farther apart than at the second touch-down, and to ZOOM_IN otherwise.
     */
    public static final int STATUS_INIT = 0x01;
    public static final int STATUS_ZOOM_OUT = STATUS_INIT + 1;
    public static final int STATUS_ZOOM_IN = STATUS_INIT + 2;
    public static final int STATUS_MOVE = STATUS_INIT + 3;
    /**
     * onAdd refuses to add another key once the current edit group already holds this many keys.
     */
    private static final int MAX_ADD_NUM = 100;

    /**
     * Created by the first setUpDecoderRenderer call and then reused; later starts only refresh
     * its parameters with setParams. The input callbacks near the end of the class check it for
     * null, because they can fire before a stream has been set up.
     */
    private NvConnection conn;
    private Activity mContext;
    private PrefConfig prefConfig;
    private SurfaceHolder mSurfaceHolder;

    private ControllerHandler controllerHandler;
    private InputCaptureProvider inputCaptureProvider;
    /**
     * Mouse button bitmask from the previous mouse event. handleMotionEvent XORs it with the
     * current state to find which buttons changed.
     */
    private int lastButtonState = 0;
    private boolean gotBackPointerEvent;

    /**
     * Reference resolution handed to every TouchContext built in updateTouchContextMap, together
     * with the on-screen size of the video.
     */
    private static final int REFERENCE_HORIZ_RES = 1280;
    private static final int REFERENCE_VERT_RES = 720;

    private static final int INPUT_REPORT_PERIOD = 5000;
    // Only used for touch input
    private static final int THREE_FINGER_TAP_THRESHOLD = 300;
    /**
     * Holds one context per tracked finger, so action indexes 0 and 1 only. Entries stay null
     * until updateTouchContextMap runs, and while they are null touch events are not consumed.
     */
    private final TouchContext[] touchContextMap = new TouchContext[2];
    /**
     * Uptime in ms when a third finger went down. An ACTION_UP within THREE_FINGER_TAP_THRESHOLD
     * of this counts as a three-finger tap.
     */
    private long threeFingerDownTime = 0;

    /**
     * Set in connectionStarted and cleared at once by stopConnection, so a repeated stop starts
     * only one stop thread. onSystemUiVisibilityChange does nothing while it is false.
     */
    private boolean connected = false;
    private boolean surfaceCreated = false;
    /**
     * Set by checkStartStream when a start is allowed. surfaceChanged starts a stream only while
     * this is false; surface destruction and ExitEvent clear it again.
     */
    private boolean attemptedConnection = false;
    private GamepadController virtualController;
    private DecoderRenderer decoderRenderer;
    /**
     * Last type requested through setVirtualUIType; it is forwarded to virtualController only when
     * that controller exists.
     */
    private int virtualType = -1;
    /**
     * Kept so that a controller created later in setUpDecoderRenderer gets the alpha set before it
     * existed.
     */
    private int virtualAlpha;
    /**
     * Modifier bits kept by handleSpecialKeys: shift 1, ctrl 2, alt 4. This is the same layout the
     * static getModifierState(KeyEvent) builds.
     */
    private int modifierFlags = 0;
    private EditHandleLayout mLinearLayout;

    /**
     * Starts true, so input is forwarded from the start. Only the toggleGrab runnable flips it,
     * after the Ctrl+Shift+Z combo.
     */
    private boolean grabbedInput = true;
    private boolean grabComboDown = false;
    /**
     * Set by connectionStarted or by showMask(false). Key presses are consumed only while it is
     * true, and connectionTerminated queues a reconnect only while it is true.
     */
    private boolean isInGame = false;
    /**
     * Set by onStop and ExitEvent. While it is true, onConnectionDisconnected returns false, which
     * blocks every retry from stageFailed and connectionTerminated.
     */
    private boolean isStoped = false;
    /**
     * Set by onFirstFrame for either frame type. stageFailed uses it to pick between reallocating
     * resources (before the first frame) and reconnecting (after it).
     */
    private boolean isFirstFrameRendered = false;
    private boolean isShowInfo = false;
    private FrameLayout container = null;

    private StreamView streamView;      // 游戏渲染view

    private String mUuid;
    private String mFlowId; //串流ID
    private String mUid;    // 用户ID

    private String mHost;
    private float mPingMinTime;
    private float mPingMaxTime;
    private float mPingLostRate;
    private double lastFingerDis;
    /**
     * Ratio of the current finger spacing to the spacing recorded at the second touch-down; only
     * the pinch branch of handleMotionEvent uses it.
     */
    private float scaledRatio;
    private int currentStatus;
    private TextView streamInfoText;
    private ImageView mDefaultImageView;//启动黑屏
    /**
     * Timer for the START long-press check. It is created on each fresh START press and cancelled
     * on any key release.
     */
    private Timer timerSelect;

    private NvApp mAppInfo = null;

    /**
     * A reconnect is queued only while mStreamTimes is below this. Each MSG_RECONNETC_STREAM
     * raises mStreamTimes, and a rendered first frame resets it to 0. So two failures in a row
     * without a rendered frame end the retries.
     */
    private final int GET_STREAM_MAX_TIMES = 2;

    /**
     * Before the first frame, stageFailed asks SDKManager to reallocate only while
     * mReallocateTimes is below this. With the value 1, at most one reallocation happens per
     * session until ExitEvent resets the counter.
     */
    private final int REALLOCATE_MAX_TIMES = 1;

    private int mStreamTimes = 0;

    private int mReallocateTimes = 0;

    private int mPort;

    /**
     * Holds the externalIp argument of startGame. The debug text shows it as "port", and
     * NvConnection gets it when SessionStats reports a server number.
     */
    private int mServerNumber;

    private String TAG = LightPlayView.class.getSimpleName();

    private AudioRenderer mAudioRenderer;                //音频播放器

    private final int MSG_RECONNETC_STREAM = 0x100 + 2;

    /**
     * Set by every constructor and cleared by ExitEvent, so getInstance returns the most recently
     * built view or null after exit.
     */
    static LightPlayView mInstance;

    /**
     * Handler message codes: MSG_UPDATE_FPS_BIT_RATE refreshes the debug text, and
     * MSG_RECONNETC_STREAM (just above) restarts the stream. Both are handled in callBack.
     */
    private final int MSG_UPDATE_FPS_BIT_RATE = 0x100 + 3;//刷新解码和网络的状态

    private AndroidCryptoProvider mCryptoProvider;

    long startTime;

    private int mFps; // 渲染fps,用于显示

    /**
     * Maps keys of the form "refreshRate*height", for example "60*1080", to the bitrate list that
     * handlerQualityParams stored for that display mode.
     */
    private HashMap<String, List<BitrateBean>> mQualitysMap;

    /**
     * 1 or 0, as chosen by setShowCursor. It reaches the server only through setwithHWCursor in
     * the next setUpDecoderRenderer call.
     */
    private int mShowCursor;

    private List<DisplayModeBean> mDisplayModeBeans;

    /**
     * Width divided by height of the video as it appears on screen. getTargetViewWidth and
     * getTargetViewHeight use it to fit the surface, and updateTouchContextMap uses it to size
     * touch mapping.
     */
    private double mAspectRatio = 1.0;//视频分辨率宽高比

    /**
     * Chooses between a surface that fills the whole view and one fitted to the video aspect. It
     * is read by prepareDisplayForRendering and updateTouchContextMap, and set by
     * setFullScreenMode.
     */
    private boolean isFullScreenMode = false; //是否是全屏模式

    /**
     * True while a reconnect requested as a resume is running. A rendered first frame or a further
     * disconnect clears it; in the second case a resume failure is reported.
     */
    private boolean isResumeStream; //是否重串

    /**
     * Minimum gap in ms, measured with elapsedRealtime, between two statistics log lines written
     * by connectionNetStatusUpdate.
     */
    long NET_PERIOD = 10000L;

    /**
     * -1 means nothing has been logged yet, so the first statistics update always logs.
     */
    long mLastLogReportTims = -1L;

    public static LightPlayView getInstance()
    {
        return mInstance;
    }

    /**
     * Held true between START down and START up, so that pressing X meanwhile dispatches
     * STATUS_START_X.
     */
    private boolean isStartKeyPress = false;

    /**
     * Builds the saved-layout name as gid, underscore, type. For example gid "12" with type -1
     * becomes "12_-1", and with type 2 it becomes "12_2". The result goes to
     * FileUtils2.getConfigFilePath together with the user id.
     */
    private String generateFileName()
    {
        int type = VirtualEntityManager.getInstance().getVirtualType();
        String userId = VirtualEntityManager.getInstance().getUserId();
        String gid = VirtualEntityManager.getInstance().getGid();

        if (type == -1) {
            gid = gid + "_" + "-1";
        } else {
            gid = gid + "_" + type;
        }

        return FileUtils2.getConfigFilePath(mContext, userId, gid);
    }

    /**
     * Every constructor only records itself in mInstance. All real setup waits for startGame,
     * because mContext and prefConfig are not set before then.
     */
    public LightPlayView(Context context)
    {
        super(context);
        mInstance = this;
    }

    public LightPlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mInstance = this;
    }

    public LightPlayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mInstance = this;
    }

    /**
     * Runs on the looper of MessageHandler. Both messages are handled only while a network exists.
     * With no network, a queued reconnect just ends the resume state and is not retried.
     */
    private void callBack(Message msg)
    {
        NetStatus.NetworkType currentNetType = NetworkUtils2.getNetworkType(mContext);

        if (currentNetType != NetStatus.NetworkType.NETWORK_NONE)
        {
            switch (msg.what)
            {
                case MSG_UPDATE_FPS_BIT_RATE:

                    // The text is rebuilt only while the debug overlay is visible, so bitrate
                    // estimates arriving while it is hidden cost no string work.
                    if (streamInfoText.getVisibility() == View.VISIBLE)
                    {
                        String params = prefConfig.width + "x" + prefConfig.height;
                        String type;

                        // The connection type label shows "LS" when ClientIdManager reports
                        // talking to that server type (value 1), and "LPM" otherwise, followed by
                        // the user id.
                        if (ClientIdManager.getInstance().getTalkingToRivr() == 1)
                        {
                            type = "LS " + mUid;

                        } else
                        {
                            type = "LPM " + mUid;
                        }


                        String streamDebugInfo = "视频分辨率:" + params + "\n" +
                                "视频码率:" + DataCenter.getInstance().getPlayConfig().bitRateKbps + "kbps" + "\n" + "视频帧数:" +
                                mFps + "\n" + "编码方式:" +
                                decoderRenderer.decoderName + "\n" +
                                "Loss:" + DataCenter.getInstance().getPlayConfig().lossRate + "%" + "\n" + "speed:" +
                                DataCenter.getInstance().getPlayConfig().speed + "kbps" + "\n" +
                                "MaxTime:" + mPingMaxTime + "ms" + "\n" +
                                "MinTime:" + mPingMinTime + "\n" +
                                "LossR:" + mPingLostRate + "\n" +
                                "Type:" + type + "\n" +
                                "port:" + mServerNumber + "\n" +
                                "IP:" + mHost + "\n" +
                                "flowId:" + DataCenter.getInstance().getGameInfo().flowId + "\n" +
                                "vmid:" + DataCenter.getInstance().getGameInfo().vmId;

                        streamInfoText.setText(streamDebugInfo);
                    }
                    break;
                // Stops the current connection before raising the retry counter and starting
                // again. startStream reuses the same NvConnection through setParams.
                case MSG_RECONNETC_STREAM:
                    if (conn != null)
                    {
                        conn.stop();
                    }
                    mStreamTimes++;
                    startStream();
                    break;
            }
        } else
        {
            switch (msg.what)
            {
                // Without a network no restart is tried. Clearing the resume flag here means a
                // later disconnect is not reported as a failed resume.
                case MSG_RECONNETC_STREAM:

                    endResumStreaming();

                    break;
            }

        }
    }

    /**
     * Chooses system UI flags by platform. In multi-window mode only layout stability is asked
     * for; from KitKat the bars are hidden with HIDE_NAVIGATION; before KitKat only fullscreen
     * plus low profile is used.
     */
    private final Runnable hideSystemUi = new Runnable()
    {
        @Override
        public void run()
        {
            int flags;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mContext.isInMultiWindowMode())
            {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                flags = View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            } else
            {
                flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            mContext.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    };

    /**
     * Toggles input capture in the opposite direction from the current grabbedInput and then flips
     * the flag. handleSpecialKeys posts it 250 ms after the grab combo.
     */
    private final Runnable toggleGrab = new Runnable()
    {
        @Override
        public void run()
        {
            if (grabbedInput)
            {
                inputCaptureProvider.disableCapture();
            } else
            {
                inputCaptureProvider.enableCapture();
            }

            grabbedInput = !grabbedInput;
        }
    };

    /**
     * Passes controllerHandler to the USB driver binder at the moment the service connects, so
     * controllerHandler should exist before the service is bound.
     */
    private ServiceConnection usbDriverServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            ((UsbDriverService.UsbDriverBinder) binder).setListener(controllerHandler);
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }
    };

    /**
     * Returns the modifier bits kept by handleSpecialKeys. It is used for keys reported through
     * InputCallbacks, where no KeyEvent is available.
     */
    private byte getModifierState()
    {
        return (byte) modifierFlags;
    }

    /**
     * Builds the modifier byte from one KeyEvent: shift 1, ctrl 2, alt 4. For example Ctrl+Alt
     * gives 6.
     */
    private static byte getModifierState(KeyEvent event)
    {
        byte modifier = 0;
        if (event.isShiftPressed())
        {
            modifier |= 1;
        }
        if (event.isCtrlPressed())
        {
            modifier |= 2;
        }
        if (event.isAltPressed())
        {
            modifier |= 4;
        }
        return modifier;
    }

    /**
     * Returns null for action index 2 or above, for example a third finger. handleMotionEvent then
     * returns false for that event.
     */
    private TouchContext getTouchContext(int index)
    {
        if (index < touchContextMap.length)
        {
            return touchContextMap[index];
        } else
        {
            return null;
        }
    }


    /**
     * With bResume false, both first-frame watchdogs start. With bResume true, only the watchdogs
     * that onStop paused (their flags set) are started again. Each timer callback only logs and
     * reports a timeout code; it never ends the stream.
     */
    private void startTimeoutForStartLS(boolean bResume)
    {
        LightLogger.log(9, TAG, "startTimeoutForStartLS, bResume=" + bResume);

        if (!bResume || mbShoudResumeTimer_TIMEOUT_IPUT_FIRST_FRAME_N)
        {
            mbShoudResumeTimer_TIMEOUT_IPUT_FIRST_FRAME_N = false;
            TimerManager.getInstance().startTimer(TimerKeys.KEY_INPUT_FIRST_FRAME, TimerKeys.TIMEOUT_INPUT_FIRST_FRAME, new TimeoutCallback()
            {
                @Override
                public void onTimeout(String timerKey, long timerId3)
                {
                    LightLogger.logWithCode(Log.ERROR, TAG, ErrorCode.ERROR_SERVER_BUSY, "收到第一帧视频超时");
                    // The timeout code depends on whether the renderer notification already
                    // arrived, so reports can tell a silent server from a stalled video path.
                    if (DataCenter.getInstance().getToggleState().renderNotified)
                    {
                        ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_IPUT_FIRST_FRAME_AFTER_RENDER_NOTIFY_TIMEOUT, "收到渲染通知收到第一帧视频超时");

                    } else
                    {
                        ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_IPUT_FIRST_FRAME_TIMEOUT, "未到渲染通知收到第一帧视频超时");
                    }

                }
            });
        }

        // Same rule for the render watchdog: it starts on every fresh start, but on resume only
        // when onStop paused it.
        if (!bResume || mbShoudResumeTimer_TIMEOUT_REMDER_FIRST_FRAME_N)
        {
            mbShoudResumeTimer_TIMEOUT_REMDER_FIRST_FRAME_N = false;
            TimerManager.getInstance().startTimer(TimerKeys.KEY_RENDER_FIRST_FRAME, TimerKeys.TIMEOUT_RENDER_FIRST_FRAME, new TimeoutCallback()
            {
                @Override
                public void onTimeout(String timerKey, long timerId3)
                {

                    LightLogger.logWithCode(Log.ERROR, TAG, ErrorCode.ERROR_SERVER_BUSY, "渲染第一帧视频超时");
                    if (DataCenter.getInstance().getToggleState().renderNotified)
                    {
                        ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_RENDER_AFTER_RENDER_NOTIFY_TIMEOUT, "收到渲染通知渲染第一帧视频超时");

                    } else
                    {
                        ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_RENDER_TIMEOUT, "未收到渲染通知渲染第一帧视频超时");
                    }

                }
            });
        }

    }

    // 16:9 width for the given height (480 maps to 848)
    private static int getWidthFromResolution(int h)
    {
        // 1440 gives 1440*16/9 = 2560. Integer division rounds down, so any other height gives the
        // 16:9 width rounded down.
        if (h == 480)
        {
            return 848;
        }
        return h * 16 / 9;
    }

    /**
     * Clears the resume state. It is called after a rendered frame, when the network is missing,
     * on a failed resume and on exit.
     */
    void endResumStreaming()
    {
        this.isResumeStream = false;
    }

    boolean isResumStreaming()
    {
        return this.isResumeStream;
    }

    /**
     * In portrait the configured width and height are swapped before the aspect ratio is taken.
     * For example 1920x1080 gives 1.777 in landscape and 0.5625 in portrait.
     */
    public void setDefaultSurfaceViewSize()
    {
        int videoWidth;
        int videoHeight;

        if (isLandscape())
        {
            videoWidth = prefConfig.width;
            videoHeight = prefConfig.height;
        } else
        {
            videoWidth = prefConfig.height;
            videoHeight = prefConfig.width;
        }
        mAspectRatio = (double) videoWidth / (double) videoHeight;
        streamView.setDesiredAspectRatio(mAspectRatio);
        if (streamView.getHolder() != null)
        {

            // The fitted size is computed in landscape terms, so in portrait the width and height
            // arguments to setFixedSize swap as well.
            if (isLandscape())
            {
                streamView.getHolder().setFixedSize(getTargetViewWidth(streamView, mAspectRatio), getTargetViewHeight(streamView, mAspectRatio));
            } else
            {
                streamView.getHolder().setFixedSize(getTargetViewHeight(streamView, mAspectRatio), getTargetViewWidth(streamView, mAspectRatio));
            }
        }
    }

    /**
     * Letterboxes the video inside the view. Example: a 2340x1080 view (2.17) with 16:9 video
     * (1.78) is wider than the video, so the width becomes 1080*1.78 = 1920; a narrower view keeps
     * its full width. Returns -1 with no view, and a view of height 0 gives an infinite aspect
     * ratio.
     */
    private int getTargetViewWidth(StreamView streamView, double videoAspectRatio)
    {
        if (streamView == null) return -1;
        int streamViewWidth = streamView.getWidth();
        int streamViewHeight = streamView.getHeight();

        double streamViewAspectRatio = (double) streamViewWidth / (double) streamViewHeight;

        if (streamViewAspectRatio > videoAspectRatio)
        {
            return (int) (streamViewHeight * videoAspectRatio);
        } else
        {
            return streamViewWidth;
        }
    }

    /**
     * Counterpart of getTargetViewWidth. For the 2340x1080 view with 16:9 video the full height of
     * 1080 is kept; a view narrower than the video gets width divided by the ratio.
     */
    private int getTargetViewHeight(StreamView streamView, double videoAspectRatio)
    {
        if (streamView == null) return -1;

        int streamViewWidth = streamView.getWidth();
        int streamViewHeight = streamView.getHeight();

        double streamViewAspectRatio = (double) streamViewWidth / (double) streamViewHeight;

        if (streamViewAspectRatio > videoAspectRatio)
        {
            return streamViewHeight;
        } else
        {
            return (int) (streamViewWidth / videoAspectRatio);
        }
    }

    /**
     * Needs at least two pointers. Euclidean distance between pointers 0 and 1, for example 300
     * and 400 px apart on the two axes gives 500.
     */
    private double distanceBetweenFingers(MotionEvent event)
    {
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);

    }

    // Returns true if the key stroke was consumed
    private boolean handleSpecialKeys(int androidKeyCode, boolean down)
    {
        // Always updates the tracked modifier bits first; a non-modifier key leaves the mask at 0
        // and changes nothing. Then it looks for the Ctrl+Shift+Z grab toggle. Returns true only
        // for key events that belong to that combo.
        int modifierMask = 0;

        switch (androidKeyCode)
        {
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                modifierMask = 2;
                break;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                modifierMask = 1;
                break;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                modifierMask = 4;
                break;
        }

        if (down)
        {
            // A press ORs the modifier bit in and a release clears it. For example, Ctrl down then
            // Shift down gives 3, which is the value the Z check tests for.
            modifierFlags |= modifierMask;
        } else
        {
            modifierFlags &= ~modifierMask;
        }

        // Check if Ctrl+Shift+Z is pressed
        if (androidKeyCode == KeyEvent.KEYCODE_Z && (modifierFlags & 3) == 3)
        {
            // The Z press itself is consumed and only arms the combo. The toggle is posted on Z
            // release, or on whatever key event comes next while the combo is armed.
            if (down)
            {
                // Now that we've pressed the magic combo
                // we'll wait for one of the keys to come up
                grabComboDown = true;
            } else
            {
                // Toggle the grab state
                Handler handler = mContext.getWindow().getDecorView().getHandler();
                // The decor view handler is null while the window is detached; in that case no
                // toggle is posted but the combo state is still cleared.
                if (handler != null)
                {
                    handler.postDelayed(toggleGrab, 250);
                }
                grabComboDown = false;
            }
            return true;
        }

        // Toggle the grab if the user completes the magic combo
        if (grabComboDown)
        {
            // Reached for the first key event after an armed combo. That event is consumed and
            // triggers the toggle, so the combo fires exactly once.
            Handler handler = mContext.getWindow().getDecorView().getHandler();
            if (handler != null)
            {
                handler.postDelayed(toggleGrab, 250);
            }
            grabComboDown = false;
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * An empty or null list keeps the previous map. Otherwise the map is cleared and refilled, and
     * a later bean with the same refresh rate and height replaces an earlier one.
     */
    private void handlerQualityParams(List<DisplayModeBean> beans)
    {
        if (beans != null && beans.size() > 0)
        {
            if (mQualitysMap == null)
            {
                mQualitysMap = new HashMap<>();
            } else
            {
                mQualitysMap.clear();
            }

            for (DisplayModeBean bean : beans)
            {
                String key = bean.RefreshRate + "*" + bean.Height;
                mQualitysMap.put(key, bean.Bitrates);
            }
        }
    }

    private void hideSystemUi(int delay)
    {
        Handler handler = mContext.getWindow().getDecorView().getHandler();
        if (handler != null)
        {
            handler.removeCallbacks(hideSystemUi);
            handler.postDelayed(hideSystemUi, delay);
        }
    }

    /**
     * 获取指定档次对应的视频码率组
     *
     * @return 视频码率组
     */
    public List<BitrateBean> getBitRates(PlayQualityLevel qualityLevel, PlayFrameRate playFrameRate)
    {

        // Defaults to 30 fps and 720 lines; only F60 and the named levels change them. The key is
        // built the same way as in handlerQualityParams, for example F60 with P1080 gives
        // "60*1080".
        int mFps = 30;

        int mQualityLevel = 720;

        if (playFrameRate == PlayFrameRate.F60)
        {
            mFps = 60;
        }

        switch (qualityLevel)
        {
            case P360:
                mQualityLevel = 360;
                break;
            case P480:
                mQualityLevel = 480;
                break;
            case P1080:
                mQualityLevel = 1080;
                break;
            case P1440:
                mQualityLevel = 1440;
                break;
            case P4K:
                mQualityLevel = 2160;
                break;
            default:
                break;
        }

        String key = mFps + "*" + mQualityLevel;

        if (mQualitysMap != null)
        {
            // Returns null both before any quality list is loaded and when the map has no entry
            // for this combination.
            List<BitrateBean> list = mQualitysMap.get(key);

            return list;
        } else
        {
            return null;
        }

    }

    /**
     * Registers the bus subscriptions and listeners, resets the per-session counters, loads
     * preferences and starts the first-frame watchdogs. Surface setup is then posted to the UI
     * thread through doStart. The stream itself starts only later, from the surface callbacks.
     */
    private void startGame(AndroidCryptoProvider cryptoProvider, NvApp appInfo, String ip, int externalIp, int port,
                           String rikey, Activity context)
    {
        EventBusManager.getInstance().register(StartEvent.class, this);
        EventBusManager.getInstance().register(ResolutionEvent.class, this);
        EventBusManager.getInstance().register(ExitEvent.class, this);

        // Makes this view the ExecuteCallback of the schedule manager; its onExecute is the path
        // back into checkStartStream.
        timerScheduleManager.setListener(this);

        isFirstFrameRendered = false;

        mContext = context;
        mCryptoProvider = cryptoProvider;
        mAppInfo = appInfo;
        mHost = ip;
        mPort = port;
        mServerNumber = externalIp;
        mUuid = rikey;
        isInGame = false;
        isStoped = false;
        mStreamTimes = 0;
        attemptedConnection = false;

        // The aspect ratio is taken from the requested play size only when both sides are
        // positive; otherwise the earlier value, 1.0 at first, stays.
        if ((DataCenter.getInstance().getPlayConfig().width > 0 && DataCenter.getInstance().getPlayConfig().height > 0))
        {
            mAspectRatio = (double) DataCenter.getInstance().getPlayConfig().width / DataCenter.getInstance().getPlayConfig().height;
            LightLogger.log(8, TAG, "display aspectratio " + mAspectRatio);
        }

        prefConfig = PrefConfig.load(mContext);

        PingManager.getInstance().setListener(this);

        // Both watchdogs start here, before any connection exists, so their timeouts also cover
        // setup and the stage launch; stageLaunched may later change the limits.
        startTimeoutForStartLS(false);
        NetStatusManager.getInstance(context).addListener(this);

        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                doStart();
            }
        });
    }

    /**
     * Dispatches by input source: joystick events go to controllerHandler, touch goes to
     * TouchContext, and mice are turned into button, scroll and move commands. Returns true when
     * consumed. Joystick events that controllerHandler rejects, and sources that are neither, fall
     * through to false.
     */
    private boolean handleMotionEvent(MotionEvent event)
    {
        // Ignore input when it is not grabbed
        if (!grabbedInput)
        {
            return false;
        }
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0)
        {
            if (controllerHandler.handleMotionEvent(event))
            {
                return true;
            }
        } else if (((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) ||
                (event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE))
        {
            // Touch is anything from the pointer class that is not a mouse source and whose first
            // pointer is not a mouse tool.
            if (event.getSource() != InputDevice.SOURCE_MOUSE && event.getSource() != InputDevice.SOURCE_MOUSE_RELATIVE &&
                    (event.getPointerCount() < 1 || event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE))
            {
                // This case is for touch-based input devices
                int actionIndex = event.getActionIndex();
                int eventX = (int) event.getX(actionIndex);
                int eventY = (int) event.getY(actionIndex);

                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 3)
                {
                    // Three fingers down: remember the time for a possible tap
                    // and cancel the tracked touches
                    threeFingerDownTime = SystemClock.uptimeMillis();

                    for (TouchContext aTouchContext : touchContextMap)
                    {
                        if (aTouchContext != null)
                        {
                            aTouchContext.cancelTouch();
                        }
                    }

                    return true;
                }

                // The context is picked by action index, so each of the first two fingers drives
                // its own TouchContext.
                TouchContext context = getTouchContext(actionIndex);
                if (context == null)
                {
                    return false;
                }

                switch (event.getActionMasked())
                {
                    case MotionEvent.ACTION_MOVE:

                        // With one pointer the move goes to its context. With two pointers the
                        // event is used for pinch and never sent as a move. Three or more pointers
                        // are consumed without effect.
                        if (event.getPointerCount() == 1)
                        {
                            context.touchMoveEvent(eventX, eventY);
                            return true;
                        } else if (event.getPointerCount() == 2)
                        {
                            double distance = distanceBetweenFingers(event);

                            if (distance > lastFingerDis)
                            {
                                currentStatus = STATUS_ZOOM_OUT;

                            } else
                            {
                                currentStatus = STATUS_ZOOM_IN;
                            }
                            // lastFingerDis is set only at the second touch-down, so the ratio is
                            // against the starting spacing. Spacing 200 grown to 300 gives 1.5.
                            scaledRatio = (float) (distance / lastFingerDis);


                            if (VirtualEntityManager.getInstance().isPinchMouseScrollOpen())
                            {
                                // One scroll click per move event: +1 while the fingers are wider
                                // apart than at the start, -1 otherwise. Scrolling goes on as long
                                // as the fingers keep moving.
                                if ((scaledRatio - 1.0d) > 0)
                                {
                                    conn.sendMouseScroll((byte) 1);

                                } else
                                {
                                    conn.sendMouseScroll((byte) -1);
                                }

                                return true;
                            }

                        }

                        return true;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The second finger only records the starting spacing; no touch-down is
                        // sent for it.
                        if (event.getPointerCount() == 2)
                        {
                            lastFingerDis = distanceBetweenFingers(event);

                            return true;
                        }

                        context.touchDownEvent(eventX, eventY);
                        return true;

                    case MotionEvent.ACTION_DOWN:
                        context.touchDownEvent(eventX, eventY);
                        return true;

                    case MotionEvent.ACTION_UP:

                        // A one-pointer ACTION_UP less than 300 ms after a third finger went down
                        // counts as a three-finger tap. It opens the soft keyboard instead of
                        // lifting the touch.
                        if (event.getPointerCount() == 1)
                        {
                            // This can be a 3 finger tap on the screen
                            if (SystemClock.uptimeMillis() - threeFingerDownTime < THREE_FINGER_TAP_THRESHOLD)
                            {
                                showKeyboard();
                                return true;
                            }
                        } else if (event.getPointerCount() == 2)
                        {
                            lastXMove = -1;
                            lastYMove = -1;
                        }

                        context.touchUpEvent(eventX, eventY);
                        if (actionIndex == 0 && event.getPointerCount() > 1 && !context.isCancelled())
                        {
                            // The original secondary touch now becomes primary
                            context.touchDownEvent((int) event.getX(1), (int) event.getY(1));
                        }
                        return true;

                    case MotionEvent.ACTION_POINTER_UP:
                        if (event.getPointerCount() == 2)
                        {
                            lastXMove = -1;
                            lastYMove = -1;
                        }

                        context.touchUpEvent(eventX, eventY);
                        if (actionIndex == 0 && event.getPointerCount() > 1 && !context.isCancelled())
                        {
                            // The original secondary touch now becomes primary
                            context.touchDownEvent((int) event.getX(1), (int) event.getY(1));
                        }
                        return true;

                    default:
                        return false;
                }
            } else
            {
                // This case is for mice
                if (conn == null)
                {
                    return false;
                }
                // XOR of the current and previous button states marks only the buttons whose state
                // changed. For example previous 1 and current 3 gives 2, which is the secondary
                // button alone.
                int changedButtons = event.getButtonState() ^ lastButtonState;

                if (event.getActionMasked() == MotionEvent.ACTION_SCROLL)
                {
                    // The vertical scroll axis is cast to a byte, so a value of 1.0 becomes one
                    // click and fractions round toward zero.
                    byte vScrollClicks = (byte) event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    conn.sendMouseScroll(vScrollClicks);
                } else if ((event.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER) ||
                        (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT))
                {
                    return true;
                }

                // Primary maps to button 1, tertiary to 2, and both secondary and back map to 3.
                // Each button sends down or up according to its new state.
                if ((changedButtons & MotionEvent.BUTTON_PRIMARY) != 0)
                {
                    if ((event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0)
                    {
                        conn.sendMouseButtonDown((byte) 1);
                    } else
                    {
                        conn.sendMouseButtonUp((byte) 1);
                    }

                }

                if ((changedButtons & MotionEvent.BUTTON_SECONDARY) != 0)
                {
                    if ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0)
                    {
                        conn.sendMouseButtonDown((byte) 3);
                    } else
                    {
                        conn.sendMouseButtonUp((byte) 3);
                    }

                    gotBackPointerEvent = true;
                }

                if ((changedButtons & MotionEvent.BUTTON_TERTIARY) != 0)
                {
                    if ((event.getButtonState() & MotionEvent.BUTTON_TERTIARY) != 0)
                    {
                        conn.sendMouseButtonDown((byte) 2);
                    } else
                    {
                        conn.sendMouseButtonUp((byte) 2);
                    }
                }

                if ((changedButtons & MotionEvent.BUTTON_BACK) != 0)
                {
                    if ((event.getButtonState() & MotionEvent.BUTTON_BACK) != 0)
                    {
                        conn.sendMouseButtonDown((byte) 3);
                    } else
                    {
                        conn.sendMouseButtonUp((byte) 3);
                    }
                    gotBackPointerEvent = true;
                }

                if ((changedButtons & MotionEvent.BUTTON_FORWARD) != 0)
                {
                    if ((event.getButtonState() & MotionEvent.BUTTON_FORWARD) != 0)
                    {
                        conn.sendMouseButtonDown((byte) 5);
                    } else
                    {
                        conn.sendMouseButtonUp((byte) 5);
                    }
                }

                // Every mouse event that is not a hover event, scrolls included, also moves the
                // pointer to the event coordinates.
                updateMousePosition((int) event.getX(), (int) event.getY());

                // Stored last, so the next event's XOR sees exactly the buttons sent here.
                lastButtonState = event.getButtonState();
            }

            return true;
        }

        return false;
    }

    /**
     * Scales view coordinates into 0..0xFFFF for absolute moves. Example: x 640 on a 1280-wide
     * view gives 640*65535/1280 = 32767 in integer math.
     */
    private void updateMousePosition(int x, int y)
    {
        if (streamView == null)
        {
            LightLogger.info(TAG, "streamView null");
            return;
        }

        short mPositionX = (short) Math.round(x * MOUSE_COEFFICIENT / streamView.getWidth());
        short mPositionY = (short) Math.round(MOUSE_COEFFICIENT * y / streamView.getHeight());

        // When touch control is off and the virtual pad is not in touch mode, the raw coordinates
        // go through the relative move call instead.
        if (!DataCenter.getInstance().getAppInfo().touchControlEnabled &&
                (virtualController == null || !virtualController.isTouchMode()))
        {
            conn.sendMouseMove((short) x, (short) y);
            return;
        }

        conn.sendMouseMoveAbsolute(mPositionX, mPositionY);
    }

    private boolean isLandscape()
    {
        int orientation = getResources().getConfiguration().orientation;

        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private DisplayMetrics getDisplay(Context context)
    {
        Activity activity = (Activity) context;
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Chooses the display mode or refresh rate and writes it to the window attributes, then sets
     * the surface size. It returns the chosen refresh rate, which setUpDecoderRenderer uses to
     * decide on frame dropping.
     */
    private float prepareDisplayForRendering()
    {
        float displayRefreshRate;
        Display display = mContext.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams windowLayoutParams = mContext.getWindow().getAttributes();

        // On M, we can explicitly set the optimal display mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Display.Mode bestMode = display.getMode();
            Display.Mode[] modes = display.getSupportedModes();

            for (Display.Mode candidate : modes)
            {
                // A candidate mode is accepted only when its refresh rate is at least the best so
                // far and below 63, and its size is at least the best so far and no wider than
                // 4096 pixels. Example: on a 60 Hz panel that also offers 90 and 120 Hz, both
                // faster modes fail the 63 limit and 60 stays.
                boolean refreshRateIsBetter = candidate.getRefreshRate() >= bestMode.getRefreshRate() &&
                        candidate.getRefreshRate() < 63;
                boolean resolutionIsBetter = candidate.getPhysicalWidth() >= bestMode.getPhysicalWidth() &&
                        candidate.getPhysicalHeight() >= bestMode.getPhysicalHeight() &&
                        (candidate.getPhysicalWidth() <= 4096);
                String res = candidate.getPhysicalWidth() + "x" + candidate.getPhysicalHeight() + "x" + candidate.getRefreshRate();
                LightLogger.log(8, TAG, "Examining display mode: " + res);

                // Keep the current resolution unless it is a 4K stream
                if ((prefConfig.width >= 3840 ||
                        (display.getMode().getPhysicalWidth() == candidate.getPhysicalWidth() && display.getMode().getPhysicalHeight() == candidate.getPhysicalHeight())) &&
                        refreshRateIsBetter && resolutionIsBetter)
                {
                    // Unless the stream is 3840 wide or more, only modes with the current physical
                    // size qualify, so only the refresh rate can change.
                    bestMode = candidate;
                }
            }

            LightLogger.log(8, TAG, "Selected display mode: " + bestMode.getPhysicalWidth() +
                    "x" + bestMode.getPhysicalHeight() +
                    "x" + bestMode.getRefreshRate());

            windowLayoutParams.preferredDisplayModeId = bestMode.getModeId();
            displayRefreshRate = bestMode.getRefreshRate();
        } else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                displayRefreshRate = display.getRefreshRate();

                // Before M, the fastest supported rate below 63 that exceeds the current rate is
                // kept. Example: rates 50, 60 and 90 with 50 current choose 60.
                for (float candidate : display.getSupportedRefreshRates())
                {
                    if (candidate > displayRefreshRate && candidate < 63)
                    {
                        LightLogger.log(Log.INFO, TAG, "Examining refresh rate: " + candidate);
                        displayRefreshRate = candidate;
                    }
                }

                LightLogger.log(8, TAG, "Selected refresh rate: " + displayRefreshRate);
                windowLayoutParams.preferredRefreshRate = displayRefreshRate;
            } else
            {
                displayRefreshRate = display.getRefreshRate();
            }
        }

        mContext.getWindow().setAttributes(windowLayoutParams);

        boolean aspectRatioMatch = false;
        // Set the surface to the size of the video
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            Point screenSize = new Point(0, 0);
            display.getSize(screenSize);

            double screenAspectRatio = ((double) screenSize.y / (double) screenSize.x);
            double streamAspectRatio = ((double) prefConfig.height / (double) prefConfig.width);
            if (Math.abs(screenAspectRatio - streamAspectRatio) < 0.001)
            {
                LightLogger.log(Log.INFO, TAG, "Stream has compatible aspect ratio with output display");
                aspectRatioMatch = true;
            }
        }

        // Set the desired video dimensions
        if (!isFullScreenMode && !aspectRatioMatch)
        {
            setDefaultSurfaceViewSize();
        } else
        {
            int streamWidth = streamView.getWidth();
            int streamHeight = streamView.getHeight();
            streamView.setDesiredAspectRatio((double) streamWidth / (double) streamHeight);
            streamView.getHolder().setFixedSize(streamWidth, streamHeight);
        }

        return displayRefreshRate;
    }


    /**
     * Runs on the UI thread for every start. It copies the play size, fps and codec into
     * prefConfig, builds the decoder and the stream configuration, then creates or refreshes conn,
     * the controller handler and the virtual controller. Returns false only when the device has no
     * hardware H.264 decoding, after reporting it; startStream then stops.
     */
    private boolean setUpDecoderRenderer()
    {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.isActiveNetworkMetered();

        WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        PreferenceLoader preferenceLoader = PreferenceLoader.getInstance(mContext);

        DecoderSettings.initialize(mContext, preferenceLoader.rendererInfo);

        // prefConfig values are overwritten from DataCenter here, so setQuality and setFrameRate
        // take effect at the next start, not on a running stream.
        this.prefConfig.printStats = false;
        int videoWidth = DataCenter.getInstance().getPlayConfig().width;
        int videoHeight = DataCenter.getInstance().getPlayConfig().height;
        int videoFps = DataCenter.getInstance().getPlayConfig().fps;

        this.prefConfig.width = videoWidth;
        this.prefConfig.height = videoHeight;
        this.prefConfig.fps = videoFps;

        this.prefConfig.hevc = mAppInfo.getIsHevc();
        int defaultBitrate = getDefaultBitrate(videoWidth, videoHeight, videoFps);

        // Integer math cuts the table value to 64% and subtracts 500. Example: 720p at 30 fps
        // gives 3200*4*4 = 51200, /5/5 = 2048, minus 500 = 1548.
        this.prefConfig.bitrate = defaultBitrate * 4 * 4 / 5 / 5 - 500;

        LightLogger.log(8, TAG, " setUpDecoderRenderer fps " + videoFps + " width " + videoWidth + " height " + videoHeight + " bitRate " + this.prefConfig.bitrate);

        decoderRenderer = new DecoderRenderer(prefConfig, new DecoderErrorListener()
        {

            @Override
            public void onError(Exception e)
            {

            }
        }, 0, manager.isActiveNetworkMetered(), false, preferenceLoader.rendererInfo);


        // The casts pick this view's decoder listener interfaces; the audio, status and render
        // callbacks all come back here.
        decoderRenderer.setAudioListener((DecoderAudioListener) this);
        decoderRenderer.setStatusListener((DecoderStatusListener) this);
        decoderRenderer.setRenderListener((DecoderRenderListener) this);

        if (!decoderRenderer.isAvcSupported())
        {
            LightLogger.log(Log.ERROR, TAG, " This device or ROM doesn't support hardware accelerated H.264 playback");
            ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_SETUP_PLAYER_FAILED);
            return false;
        }

        mAudioRenderer = new AudioRenderer();
        float displayRefreshRate = prepareDisplayForRendering();

        LightLogger.log(Log.INFO, TAG, "Display refresh rate: " + displayRefreshRate);

        int gamepadMask = InputUtils.getAttachedControllerMask(mContext);

        // Without multi-controller support only controller slot 1 is reported attached. The
        // on-screen pad always adds slot 1.
        if (!prefConfig.multiController)
        {
            gamepadMask = 0x1;
        }

        if (prefConfig.onscreenController)
        {
            gamepadMask |= 0x1;
        }

        int roundedRefreshRate = Math.round(displayRefreshRate);
        // Frame dropping is considered only when fps is not unlocked and the stream fps is at
        // least the rounded display rate. Example: 60 fps on a 48 Hz panel enables it; 60 fps at
        // 50 Hz enables it only if the decoder supports it; 60 fps at 60 Hz leaves it off.
        if (!prefConfig.unlockFps && prefConfig.fps >= roundedRefreshRate)
        {
            if (roundedRefreshRate <= 49)
            {
                decoderRenderer.enableFrameDropRendering();

                LightLogger.log(8, TAG, "Display refresh rate: " + displayRefreshRate);
            } else if (roundedRefreshRate == 50 && decoderRenderer.isFrameDropSupported())
            {
                decoderRenderer.enableFrameDropRendering();
            }
        }

        int mBitRate = prefConfig.bitrate;

        int mFrameRate = prefConfig.fps;

        int mResolutionW = prefConfig.width;

        int mResolutionH = prefConfig.height;


        // The stream size and rate come from prefConfig as set above. The refresh rate is sent
        // multiplied by 100, so 59.94 Hz becomes 5994. The app id is wrapped in a fresh NvApp with
        // an empty name.
        StreamConfiguration config = new StreamConfiguration.Builder()
                .setResolution(mResolutionW, mResolutionH)
                .setRefreshRate(mFrameRate)
                .setApp(new NvApp("", mAppInfo.getAppId(), false))
                .setBitrate(mBitRate)
                .setEnableSops(prefConfig.enableSops)
                .enableLocalAudioPlayback(prefConfig.playHostAudio)
                .setMaxPacketSize(768)
                .setRemoteConfiguration(1)
                .setHevcBitratePercentageMultiplier(75)
                .setHevcSupported(decoderRenderer.isHevcSupported())
                .setEnableHdr(false)
                .setAttachedGamepadMask(gamepadMask)
                .setClientRefreshRateX100((int) (displayRefreshRate * 100))
                .setTalkingToRivr(ClientIdManager.getInstance().getTalkingToRivr())
                .setClientId(ClientIdManager.getInstance().getClientId())
                .setAudioConfiguration(prefConfig.enable51Surround ? 1 : 0)
                .setExternParams(mAppInfo.getExternParams())
                .setwithHWCursor(mShowCursor)
                .setIsLandscape(isLandscape())
                .build();

        if (conn == null)
        {
            // On the first start the connection gets server number -1 unless SessionStats has one.
            // Later starts pass mServerNumber, flow id and user id through setParams.
            if (!SessionStats.getInstance().hasServerNumber())
            {
                conn = new NvConnection(mHost, -1, mUuid, config, mCryptoProvider);
            } else
            {
                conn = new NvConnection(mHost, mServerNumber, mUuid, config, mCryptoProvider);
            }

        } else
        {
            conn.setParams(mHost, mServerNumber, mFlowId, mUid, config, mCryptoProvider);
        }

        conn.flowId = mFlowId; //串流id
        conn.userId = mUid; //用户id

        // Built once around the first conn. Later starts keep both this handler and conn, so the
        // handler stays bound to the live connection.
        if (controllerHandler == null)
        {
            controllerHandler = new ControllerHandler(mContext, conn, this, prefConfig);
        }

        InputManager im = (InputManager) mContext.getSystemService(Context.INPUT_SERVICE);
        im.registerInputDeviceListener(controllerHandler, null);

        // Created once, when either the on-screen controller preference or app-level touch control
        // is on. Its parent is the container that doStart built around streamView.
        if ((prefConfig.onscreenController || DataCenter.getInstance().getAppInfo().touchControlEnabled) && virtualController == null)
        {
            virtualController = new GamepadController(conn, (FrameLayout) streamView.getParent(), mContext);

            virtualController.setValueChangeListener(new ValueChangeListener()
            {
                @Override
                public void onValueChange(int mode, int data)
                {
                    // The controller reports value changes as mode codes: 35 rebuilds the touch
                    // contexts in trackpad mode when data is 1, and 100 or 101 switch the first
                    // touch context's mouse function to 0 or 1.
                    if (mode == 35)
                    {
                        updateTouchContextMap(data == 1);
                    } else if (mode == 100)
                    {
                        changeMouseFunction(0);
                    } else if (mode == 101)
                    {
                        changeMouseFunction(1);
                    }
                }
            });

            String mControllerInfoUrl = VirtualEntityManager.getInstance().getControllerInfoUrl();

            VirtualEntityManager.getInstance().setGid("" + mGameId);
            VirtualEntityManager.getInstance().setUserId(mUid);

            // With no layout URL the default type -1 is used. Otherwise the user directory is made
            // ready and the layout is loaded from the URL.
            if (TextUtils.isEmpty(mControllerInfoUrl))
            {
                virtualController.setVirtualType(-1);
            } else
            {
                GameConfig.getInstance().setGameId(mGameId);
                FileUtils2.getUserDir(mContext, "" + mUid);
                virtualController.loadConfig(mControllerInfoUrl);
            }
            virtualController.setAlpha(virtualAlpha);
        }

        // The touch contexts are rebuilt on every start while touch control is on, using the
        // controller's current touch mode, so they match the new connection.
        if (DataCenter.getInstance().getAppInfo().touchControlEnabled)
        {
            if (virtualController != null)
            {
                updateTouchContextMap(virtualController.isTouchMode());
            }
        }
        ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_SETUP_PLAYER_SUCC);

        return true;
    }


    /**
     * Starts only when no server number is known or the websocket is already connected. Otherwise
     * it waits, and attemptedConnection stays false so a later surfaceChanged or onExecute can try
     * again.
     */
    public void checkStartStream()
    {
        if (!SessionStats.getInstance().hasServerNumber() || SessionStats.getInstance().websocketConnected)
        {
            attemptedConnection = true;
            startStream();
        }
    }


    /*****************************
     * game stream listen
     ****************************/
    @Override
    public void stageStarting(String stage)
    {
        LightLogger.log(8, TAG, "CB-> stageStarting:" + stage);
    }

    @Override
    public void stageComplete(String stage)
    {
        LightLogger.log(8, TAG, "CB-> stageComplete:" + stage);
    }

    @Override
    public void stageFailed(String stage, long errorCode)
    {

        // Runs when an NvConnection stage fails. It first calls onConnectionDisconnected, which
        // may stop all retries. It then reports the failure and chooses one of three paths:
        // reallocate before the first frame, reconnect after it while retries remain, or report
        // that retries ran out.
        boolean isNetworkAvaliable = NetworkUtils2.isNetworkAvailable(mContext);

        LightLogger.log(Log.ERROR, TAG, "CB-> stageFailed " + String.format("stage:%s, " +
                        "errorCode:%d,isStoped:%b,isNetworkAvaliable:%b,isWebsocketConnected:%b,reallocateTimes:%d",
                stage, errorCode, isStoped, isNetworkAvaliable, WebSocketManager.getInstance().isConnected(), mReallocateTimes));

        if (!onConnectionDisconnected(isNetworkAvaliable))
        {
            return;
        }

        reportWaterForStageFailed(stage, errorCode);

        if (mReallocateTimes < REALLOCATE_MAX_TIMES)
        {
            // Before any first frame the whole resource is reallocated once, and mStreamTimes is
            // reset so the new server gets a full set of reconnects.
            if (!isFirstFrameRendered)
            {
                mReallocateTimes++;
                mStreamTimes = 0;
                SDKManager.getInstance().reallocate();
                return;
            } else
            {
                if (mStreamTimes < GET_STREAM_MAX_TIMES)
                {
                    // A reconnect after a rendered frame is queued 1 s later and keeps the current
                    // resume flag.
                    tryToReconnect(1000, isResumeStream);

                } else
                {
                    ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_STREAM_TERMINATE_OTHER_CASES,
                            "[2]重新尝试串流失败通知app times:" + mStreamTimes);
                }
            }
        } else
        {
            // A second failed start after the reallocation is only reported; nothing further is
            // tried.
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_FAILED_AFTER_REALLOC, "重新分配资源后串流失败");
            return;
        }
    }

    private void reportWaterForStageFailed(String stage, long errorCode)
    {
        // The stage and error code are joined with host and port. The report code is picked by the
        // first phrase from the list that the message contains, so the order of checks decides
        // overlapping matches.
        String stageFailed = stage + ", errcode:" + errorCode;

        String ipMessage = stageFailed + ", ip:" + mHost + " port:" + mPort;

        if (ipMessage == null) return;

        if (ipMessage.contains("control stream establishment"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_CONTROL_ESTBLISH_FAILED, ipMessage);

        } else if (ipMessage.contains("audio stream establishment"))
        {

            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_AUDIO_ESTBLISH_FAILED, ipMessage);

        } else if (ipMessage.contains("video stream establishment"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_VIDEO_ESTBLISH_FAILED, ipMessage);


        } else if (ipMessage.contains("input stream establishment"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_INPUT_ESTBLISH_FAILED, ipMessage);


        } else if (ipMessage.contains("Cannot configure streamer"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_CANNOT_CONFIGUE_STREAMER_FAILED, ipMessage);


        } else if (ipMessage.contains("Nvstreamer initialization failed"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_NVSTREAMER_INIT_FAILED, ipMessage);


        } else if (ipMessage.contains("control stream initialization"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_CONTORL_INIT_FAILED, ipMessage);


        } else if (ipMessage.contains("video stream initialization"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_VIDEO_INIT_FAILED, ipMessage);


        } else if (ipMessage.contains("audio stream initialization"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_AUDIO_INIT_FAILED, ipMessage);


        } else if (ipMessage.contains("input stream initialization"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_INPUT_INIT_FAILED, ipMessage);


        } else if (ipMessage.contains("platform initialization"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_PLATFORM_INIT_FAILED, ipMessage);


        } else if (ipMessage.contains("name resolution"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_NAME_RESOLUTION_FAILED, ipMessage);


        } else if (ipMessage.contains("RTSP handshake"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_RTSP_HANDSHEKE_FAILED, ipMessage);


        } else if (ipMessage.contains("start app failed"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_START_APP_FAILED, ipMessage);


        } else if (ipMessage.contains("Cannot launch the game as it's been started locally"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_START_LOCALLY_FAILED, ipMessage);


        } else if (ipMessage.contains("Streamer could not be initialized."))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_STREAMER_FAILED, ipMessage);


        } else if (ipMessage.contains("SSL handshake timed out"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_SSL_HANDSHAKE_TIMEOUT, ipMessage);


        } else if (ipMessage.contains("failed to connect to"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_CONNECT_FAILED, ipMessage);


        } else if (ipMessage.contains("Server is currently busy"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_SERVER_BUSY_FAILED, ipMessage);


        } else if (ipMessage.contains("Cannot find the requested game"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_CANNOT_FIND_GAME_FAILED, ipMessage);


        } else if (ipMessage.contains("URISyntaxException"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_URI_EXCEPTION, ipMessage);


        } else if (ipMessage.contains("Connection closed by peer"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_CONNECTION_CLOSE_BY_PEER, ipMessage);

        } else if (ipMessage.contains("server app version malformed"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_APP_VERSION_FAILED, ipMessage);


        } else if (ipMessage.contains("Server certificate mismatch"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_CERTIFICATE_FAILED, ipMessage);


        } else if (ipMessage.contains("server gfe version malformed"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_GFE_VERSION_FAILED, ipMessage);

        } else if (ipMessage.contains(" is not in LPM app list"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_NOT_IN_LIST_FAILED, ipMessage);

        } else if (ipMessage.contains("launch response fail "))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_LAUNCH_RESPONSE_FAILED, ipMessage);

        } else if (ipMessage.contains("launch response entity is null"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_LAUNCH_RESPONSE_NULL_FAILED, ipMessage);

        } else if (ipMessage.contains("launch http execute fail,"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_LAUNCH_EXECUTE_FAILED, ipMessage);
        } else if (ipMessage.contains("launch http execute exception,"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_LAUNCH_EXEC_EXCEPTION_FAILED, ipMessage);

        } else if (ipMessage.contains("send launch app exception,"))
        {
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_LAUNCH_EXCEPTION_FAILED, ipMessage);

        } else
        {
            // A message with none of the listed phrases is reported under the HTTPS failure code.
            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_START_STREAM_HTTPS_FAILED, ipMessage);

        }
    }

    @Override
    public void stageLaunched(String stage, long time)
    {
        LightLogger.log(9, TAG, "CB-> stageLaunched" + String.format(" stage:%s,timeout:%d", stage, (int) time));
        // A positive stage time replaces both first-frame watchdog limits with time*1000; 5
        // becomes 5000. Zero or negative leaves them as they are.
        if (time > 0)
        {
            TimerManager.getInstance().updateTimeout(TimerKeys.KEY_RENDER_FIRST_FRAME, time * 1000);
            TimerManager.getInstance().updateTimeout(TimerKeys.KEY_INPUT_FIRST_FRAME, time * 1000);
        }

    }

    @Override
    public void connectionStarted()
    {
        LightLogger.log(9, TAG, "CB-> connectionStarted");
        connected = true;
        isInGame = true;

        // The success code tells a first start apart from a start that followed a reallocation.
        if (mReallocateTimes == 0)
        {
            ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_START_STREAM_SUCC);

        } else if (mReallocateTimes > 0)
        {
            ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_START_STREAM_RELAUNCH_SUCC);
        }

        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        // Hides the system bars 1 s after connecting; hideSystemUi replaces any hide already
        // pending.
        hideSystemUi(1000);
    }

    @Override
    public void connectionTerminated(long errorCode)
    {

        // The connection ended after it had started. onConnectionDisconnected decides whether a
        // retry may follow. A reconnect is queued only while game input is active and fewer than
        // two reconnects have been made since the last rendered frame.
        boolean isNetworkAvaliable = NetworkUtils2.isNetworkAvailable(mContext);

        LightLogger.log(8, TAG, "CB-> connectionTerminated " +
                String.format("errorCode:%d, isStoped:%b,isNetworkAvailable:%b,isWebsocketConnected:%b",
                        (int) errorCode, isStoped, isNetworkAvaliable, WebSocketManager.getInstance().isConnected()));

        if (!onConnectionDisconnected(isNetworkAvaliable)) return;

        if (mStreamTimes < GET_STREAM_MAX_TIMES)
        {
            if (isInGame)
            {
                LightLogger.log(Log.ERROR, TAG, "[net]connectionTerminated of stream " + " error code " + errorCode + " code " + ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED + "host " + mHost + " serverNumber " + mServerNumber + " retry times " + mStreamTimes + " isRelsased ");
                ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_STREAM_TERMINATE_RESUME_STREAM);
                tryToReconnect(1000, this.isResumeStream);
            }

        } else
        {
            LightLogger.logWithCode(Log.ERROR, TAG, ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED, "[net]connectionTerminated of stream " + " error code " + errorCode + " code " + ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED + "host " + mHost + " serverNumber " + mServerNumber + " retry times " + mStreamTimes + " isRelsased ");

            ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_STREAM_TERMINATE_OTHER_CASES, "[1]重新尝试串流失败通知app times:" + mStreamTimes);
        }
    }

    @Override
    public void connectionStatusUpdate(int connectionStatus)
    {
        LightLogger.log(Log.DEBUG, TAG, "CB-> connectionStatusUpdate : " + connectionStatus);
    }

    @Override
    public void connectionNetStatusUpdate(int delay, int lossRate, int speed, int streamBitrate)
    {
        DataCenter.getInstance().getPlayConfig().setLossRate(lossRate);
        DataCenter.getInstance().getPlayConfig().setSpeed(speed);

        // The -1 fills the event's second value, which this callback does not know. The fps and
        // bitrate come from the decoder estimates kept by this view.
        EventBusManager.getInstance().post(new NetStatusEvent(lossRate, -1, mFps, DataCenter.getInstance().getPlayConfig().bitRateKbps));

        long endTime = SystemClock.elapsedRealtime();

        // Logs at most once per NET_PERIOD. Example: updates every 2 s log on the first call and
        // then on every fifth call.
        if (mLastLogReportTims <= 0 || (mLastLogReportTims > 0 && (endTime - mLastLogReportTims) >= NET_PERIOD))
        {

            String mSize = prefConfig.width + "x" + prefConfig.height;
            mLastLogReportTims = endTime;
            LightLogger.log(8, TAG, "WxH:" + mSize + " "
                    + "Bit:" + DataCenter.getInstance().getPlayConfig().bitRateKbps
                    + " " + "kbps" + " " + "fps:" + mFps + " "
                    + "codec:" + (decoderRenderer == null ? "" : decoderRenderer.decoderName) + " "
                    + "Loss:" + DataCenter.getInstance().getPlayConfig().lossRate + "%"
                    + " " + "speed:" + DataCenter.getInstance().getPlayConfig().speed + "kbps" + " "
                    + "Net:" + NetworkUtils2.getNetworkName(mContext));
        }
    }

    @Override
    public void rumble(short controllerNumber, short lowFreqMotor, short highFreqMotor)
    {
    }

    @Override
    public void onFirstFrame(int type, int ms)
    {
        LightLogger.log(8, TAG, "CB-> onFirstFrame " + String.format(" type:%d,vlaue:%d", type, ms));
        // Type 1 is the arrival of the first input frame; any other type is the first rendered
        // frame.
        if (type == 1)
        {
            ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_IPUT_FIRST_FRAME);
            TimerManager.getInstance().stopTimer(TimerKeys.KEY_INPUT_FIRST_FRAME);
            mbShoudResumeTimer_TIMEOUT_IPUT_FIRST_FRAME_N = false;
        } else
        {
            // Only a rendered frame ends recovery: the recovery listeners are removed, the stream
            // is marked connected, the retry counter resets and a SettingsEvent is posted.
            TimerManager.getInstance().stopTimer(TimerKeys.KEY_RENDER_FIRST_FRAME);
            mbShoudResumeTimer_TIMEOUT_REMDER_FIRST_FRAME_N = false;

            if (mReallocateTimes > 0)
            {

                ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_RELOCATE_RENDER_SUCC);

            } else
            {

                ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_RENDER_SUCC);
            }

            EventBusManager.getInstance().unregister(RecoverEvent.class, this);
            EventBusManager.getInstance().unregister(VideoInfoEvent.class, this);

            SessionStats.getInstance().setStreamConnected(true);

            // A resume that reaches a rendered frame is reported as displayed, and its flag is
            // cleared so a later disconnect is not counted as a failed resume.
            if (isResumStreaming())
            {
                endResumStreaming();
                ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_RESUME_FRAME_DISPLAY);
            }

            mStreamTimes = 0;

            EventBusManager.getInstance().post(new SettingsEvent());

        }

        // Set for both frame types, so stageFailed treats an input frame alone as started too.
        isFirstFrameRendered = true;

    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event)
    {
        return handleMotionEvent(event);
    }

    @Override
    public boolean handleKeyDown(KeyEvent event)
    {
        // Pass-through virtual navigation keys
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0)
        {
            return false;
        }

        // The volume keys change the volume but do not return, so they also go through the
        // controller and keyboard handling below.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            VolumeManager.getInstance(mContext).volumeDown();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
        {
            VolumeManager.getInstance(mContext).volumeUp();
        }

        // Mouse back button acts as the right mouse button
        if (!prefConfig.mouseNavButtons &&
                (event.getSource() == InputDevice.SOURCE_MOUSE || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Send right mouse button press
            conn.sendMouseButtonDown((byte) 3);

            return true;
        }

        // The controller handler is tried first for game controller devices. Keyboard translation
        // happens only when it did not handle the key; a key KeyMapper cannot translate goes back
        // to the system.
        boolean handled = false;

        // First try the controller handler
        if (InputUtils.isGameControllerDevice(event.getDevice()) && controllerHandler != null)
        {
            handled = controllerHandler.handleButtonDown(event);
        }

        // If that didn't work, try the keyboard input
        if (!handled)
        {
            // Let the system handle keys that cannot be translated
            short translated = KeyMapper.translate(event.getKeyCode());
            if (translated == 0)
            {
                return false;
            }

            // The grab combo is checked before the grab state, so Ctrl+Shift+Z still works while
            // input is not grabbed.
            if (handleSpecialKeys(event.getKeyCode(), true))
            {
                return true;
            }

            // Ignore keyboard events unless we're currently capturing
            if (!grabbedInput)
            {
                return false;
            }

            // Pass the key down event to the server
            conn.sendKeyboardInput(translated,
                    (byte) 3,
                    getModifierState(event));
        }

        // Do not consume key presses while game screen is not connected(eg. error or host screen)
        if (!isInGame) return false;

        // The back key from a gamepad or joystick is consumed so that the system does not navigate
        // back during play.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            int inputSource = event.getSource();
            if ((inputSource & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (inputSource & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
            {
                return true;
            } else
            {
                LightLogger.warn(TAG, "HandleKey 2 down key event " + event.getKeyCode());
            }
        }

        // START arms START+X detection; isStartKeyPress stays true until START is released.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START)
        {
            isStartKeyPress = true;
        }

        if (isStartKeyPress && event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X)
        {
            PlayListenerHelper.getInstance().dispatchStatus(ErrorCode.STATUS_START_X, 0, 0, "START AND X PRESSDOWN");
        }

        // Recorded for every consumed key press; isTouchUp cleared here tells the START timer that
        // a key is still held.
        startLastTime = event.getDownTime();
        isTouchUp = false;

        // isDownStart stops key auto-repeat from starting more than one long-press timer per
        // press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START)
        {

            if (!isDownStart)
            {
                isDownStart = true;
                startSelectTimer();
            }
        }

        // F8 is reported once per hold; any key release clears isDownF8.
        if (event.getKeyCode() == KeyEvent.KEYCODE_F8)
        {
            if (!isDownF8)
            {
                isDownF8 = true;
                PlayListenerHelper.getInstance().dispatchStatus(ErrorCode.STATUS_F8_DOWN, 0, 0, "F8 PRESSDOWN");
            }
        }

        // Every key press that gets here is consumed except MENU, which still goes to the system.
        return event.getKeyCode() != KeyEvent.KEYCODE_MENU;
    }

    @Override
    public boolean handleKeyUp(KeyEvent event)
    {
        // Runs for every key release, whichever key it is, so releasing any key cancels the START
        // long-press check and ends the F8 hold.
        isTouchUp = true;
        isDownF8 = false;
        isDownStart = false;
        if (timerSelect != null)
        {
            timerSelect.cancel();
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
        {
            return false;
        }

        // Pass-through virtual navigation keys
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0)
        {
            return false;
        }

        // Releasing START ends the START+X window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START)
        {
            isStartKeyPress = false;
        }

        // Mouse back button acts as the right mouse button
        if (!prefConfig.mouseNavButtons &&
                (event.getSource() == InputDevice.SOURCE_MOUSE || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Send right mouse button release
            conn.sendMouseButtonUp((byte) 3);

            return true;
        }

        // Same order as handleKeyDown: controller handler first, then keyboard translation and the
        // grab combo. The release also carries the shift bit for keys that KeyMapper marks as
        // needing shift.
        boolean handled = false;

        // First try the controller handler
        if (InputUtils.isGameControllerDevice(event.getDevice()) && controllerHandler != null)
        {
            handled = controllerHandler.handleButtonUp(event);
        }

        // If that didn't work, try the keyboard input
        if (!handled)
        {
            short translated = KeyMapper.translate(event.getKeyCode());
            if (translated == 0)
            {
                return false;
            }

            if (handleSpecialKeys(event.getKeyCode(), false))
            {
                return true;
            }

            if (!grabbedInput)
            {
                return false;
            }

            // Pass the key up event to the server
            byte modifiers = getModifierState(event);
            if (KeyMapper.needsShift(event.getKeyCode())) {
                // Keys that need shift are sent with the shift modifier
                modifiers |= 1;
            }
            conn.sendKeyboardInput(translated,
                    (byte) 4,
                    modifiers);

            if (KeyMapper.needsShift(event.getKeyCode())) {
                // Release the shift key afterwards
                conn.sendKeyboardInput((short) -32752,
                        (byte) 4, getModifierState(event));
            }
        }

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAdd()
    {
        // Adds a key to the layout being edited, up to MAX_ADD_NUM. A single key from the dialog
        // gets its real size and a new id. A combination key comes from createCombineKeyEntity and
        // keeps its size.
        List<VirtualViewEntity> keys = VirtualEntityManager.getInstance().getCurrentEditEntity().keys;

        if (keys.size() >= MAX_ADD_NUM)
        {


            Toast toast = Toast.makeText(mContext, "已达到可添加按键数上限。", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        final AddHandleKeyDialog dialog = AddHandleKeyDialog.create(mContext);

        dialog.setListener(new AddHandleKeyDialog.AddKeyListener()
        {
            @Override
            public void onKeySelected(VirtualViewEntity entity)
            {
                addHandleKeyView(entity, true);
            }

            @Override
            public void onKeysSelected(HashMap<Integer, Map<Integer, Integer>> data)
            {
                VirtualViewEntity entity = VirtualEntityManager.getInstance().createCombineKeyEntity(data);
                addHandleKeyView(entity, false);
            }
        }).show();
    }

    @Override
    public void onRecover()
    {
        // Asks for confirmation. Cancelling does nothing; confirming deletes the saved layout and
        // reloads the type through recoverToDefault(true).
        String message = "确定恢复默认键位布局吗？";

        ConfirmDialog2.getInstance().setContext(mContext).setMessage2(message).setPositiveText("确定").setNegativeText("取消").setNegativeListener(new ConfirmDialog2.ConfirmClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        }).setPositiveListener(new ConfirmDialog2.ConfirmClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                recoverToDefault(true);
            }
        }).show();
    }

    /**
     * Leaves edit mode and hides the edit bar. With flag true it also deletes the saved layout
     * file. It then applies the manager's virtualType again so the controller reloads its layout.
     */
    private void recoverToDefault(boolean flag)
    {
        VirtualEntityManager.getInstance().setInEditHandleMode(false);
        mLinearLayout.setVisibility(GONE);
        if(flag) {
            if (FileUtils2.deleteFile(generateFileName())) {
                LightLogger.info(TAG, "delete success");
            } else {
                LightLogger.info(TAG, "delete failed");
            }
        }

        LightLogger.info(TAG, "currentHandlerType:" + VirtualEntityManager.getInstance().virtualType);

        setVirtualUIType(VirtualEntityManager.getInstance().virtualType);
    }

    @Override
    public void onCancel()
    {
        String message = "确定放弃对虚拟手柄的编辑？";

        // Confirming discards the edits without touching the saved file; "continue editing" leaves
        // everything as it is.
        ConfirmDialog2.getInstance().setContext(mContext).setMessage2(message).setPositiveText("确定放弃").setNegativeText("继续编辑").setNegativeListener(new ConfirmDialog2.ConfirmClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        }).setPositiveListener(new ConfirmDialog2.ConfirmClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                recoverToDefault(false);
            }
        }).show();
    }

    @Override
    public void onApply()
    {
        // Leave edit mode and save the edited layout to a file
        VirtualEntityManager.getInstance().setInEditHandleMode(false);
        mLinearLayout.setVisibility(GONE);

        // The current edit group is stored as JSON under the user directory as gid_type.json, for
        // example 12_-1.json. The file is overwritten and not appended to, and the outcome is only
        // logged.
        VirtualGroupEntity group = VirtualEntityManager.getInstance().getCurrentEditEntity();

        int type = VirtualEntityManager.getInstance().getVirtualType();

        String gid = VirtualEntityManager.getInstance().getGid();

        String savePath = FileUtils2.getUserDir(mContext, VirtualEntityManager.getInstance().getUserId());

        if (type == -1) {
            gid = savePath + File.separator + gid + "_" + "-1" + ".json";
        } else {
            gid = savePath + File.separator + gid + "_" + type + ".json";
        }

        fileName = gid;

        LightLogger.info(TAG, "filename:" + fileName);

        String json = new Gson().toJson(group);

        if (FileUtils2.writeFile(json, fileName, false)) {
            LightLogger.info(TAG, "write file success");
        } else {
            LightLogger.info(TAG, "write file failed");
        }
    }

    @Override
    public void onExecute()
    {
        // Entry point for the schedule manager set up in startGame; it repeats the same
        // conditional start that surfaceChanged uses.
        checkStartStream();
    }

    /**
     * Centres a new key on the screen in dp, adds it to the edit group, draws it on the controller
     * if one exists, and stores the group back. Example: 2400 px at density 3 is 800 dp; a 60 dp
     * key then gets left (800-60)/2 = 370.
     */
    public void addHandleKeyView(VirtualViewEntity entity, boolean isResetSize)
    {
        DisplayMetrics display = DeviceInfo.getDisplayMetrics(mContext);

        VirtualGroupEntity group = VirtualEntityManager.getInstance().getCurrentEditEntity();
        // 先重置宽度
        if (isResetSize) {
            entity.keyLayout.width = entity.keyRealLayout.width;
            entity.keyLayout.height = entity.keyRealLayout.height;
            entity.id = VirtualEntityManager.getInstance().getNextHandleKeyId();
        }

        VirtualLayoutEntity keyEntity = entity.keyLayout;

        int x = (int) (display.widthPixels / display.density - keyEntity.width) / 2;
        int y = (int) (display.heightPixels / display.density - keyEntity.height) / 2;

        keyEntity.left = x;
        keyEntity.top = y;
        // Right and bottom are set to 0, so the key is placed by left and top only.
        keyEntity.bottom = 0;
        keyEntity.right = 0;

        group.keys.add(entity);

        if (virtualController != null) {
            VirtualControllerConfig.addKey(virtualController, mContext, entity);
        }

        VirtualEntityManager.getInstance().setCurrentEditEntity(group);
    }

    /**
     * Holds the view weakly so that queued messages do not keep a released view alive. Messages
     * arriving after the view is collected are dropped.
     */
    private static class MessageHandler extends Handler
    {
        private WeakReference<LightPlayView> weakReference;

        public MessageHandler(LightPlayView activity)
        {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            LightPlayView lightView = weakReference.get();
            if (lightView != null)
            {
                lightView.callBack(msg);
            }
        }
    }

    /**
     * Goes through the external, non-virtual input devices in id order. It remembers the name of
     * the last gamepad or joystick seen with axes 0 and 1, and returns true when any other device
     * with the checked source bits has a different name. A device therefore counts as a mouse only
     * when its name differs from the last such controller seen before it.
     */
    public boolean isMouseHardwarFound()
    {

        String name = "";

        boolean result = false;

        int[] deviceIds = InputDevice.getDeviceIds();

        for (int deviceId : deviceIds)
        {
            InputDevice dev = InputDevice.getDevice(deviceId);

            if (dev != null && !dev.isVirtual())
            {
                if (InputUtils.isExternal(dev))
                {

                    if (((dev.getSources() & InputDevice.SOURCE_JOYSTICK) != 0 || (dev.getSources() & InputDevice.SOURCE_GAMEPAD) != 0)
                            && InputUtils.getMotionRange(dev, 0) != null && InputUtils.getMotionRange(dev, 1) != null)
                    {
                        name = dev.getName();
                    } else if (((dev.getSources() & 0x2002) != 0 || (dev.getSources() & 0x00020004) != 0))
                    {
                        if (!dev.getName().equals(name))
                        {
                            result = true;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * The on-screen pad is laid out again after each configuration change. From O onward it is
     * hidden in picture-in-picture and shown again otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (virtualController != null)
        {
            virtualController.refreshLayout();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                if (mContext.isInPictureInPictureMode())
                {
                    virtualController.hide();
                } else
                {
                    virtualController.show();
                }
            }
        }
    }

    /**
     * Falls back to the View default only when handleMotionEvent did not consume the event.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return handleMotionEvent(event) || super.onGenericMotionEvent(event);
    }

    /**
     * Before normal key handling, this tracks a START then R1 gesture. START down records the time
     * and arms the R1 flag. An R1 press within 1000 ms of START toggles the debug text once. Any
     * key press other than START, R1 or L1 disarms it, and L1 leaves it armed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BUTTON_START)
        {
            startTime = event.getDownTime();
            isLBClicked = true;
            isRBClicked = true;
        } else
        {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BUTTON_START)
            {
                isLBClicked = false;
            } else
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BUTTON_L1)
                {
                } else
                {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BUTTON_R1)
                    {
                        long currentTime = event.getDownTime();
                        // Example: START at 10000 ms and R1 at 10600 ms is within 1000 ms and
                        // toggles; R1 at 11200 ms disarms the flag instead.
                        if (currentTime - startTime > 1000)
                        {
                            isRBClicked = false;
                        }
                        if (isRBClicked)
                        {
                            isRBClicked = false;

                            if (streamInfoText.getVisibility() != View.VISIBLE)
                            {
                                streamInfoText.setVisibility(View.VISIBLE);
                            } else
                            {
                                streamInfoText.setVisibility(View.GONE);
                            }
                        }
                    } else
                    {
                        isRBClicked = false;
                    }
                }
            }
        }

        // The gesture check never consumes the key; handleKeyDown still decides whether the press
        // is consumed.
        return handleKeyDown(event) || super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Key releases go through handleKeyUp, and only unconsumed ones reach the View default.
        return handleKeyUp(event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // While the mouse is disabled in VirtualEntityManager, touch on the stream view is
        // swallowed and nothing is sent.
        if (!VirtualEntityManager.getInstance().isMouseEnable())
        {
            return (true);
        }
        return (handleMotionEvent(event));
    }

    // Returns true if the event was consumed
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touch that reaches this hidden view goes through the same handling as streamView touch.
        return handleMotionEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Showing the mask brings the black image to the front; hiding it makes it invisible and marks
     * the game active at once. The view change is posted to the UI thread, so the flag changes
     * before the mask does.
     */
    public void showMask(final boolean isVisible)
    {
        LightLogger.log(8, TAG, "showMask():" + isVisible);
        try
        {
            if (!isVisible)
            {
                isInGame = true;
            }

            if (mContext != null)
            {

                mContext.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mDefaultImageView != null)
                        {
                            if (isVisible)
                            {
                                mDefaultImageView.setVisibility(VISIBLE);
                                mDefaultImageView.bringToFront();
                            } else
                            {
                                mDefaultImageView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }

        } catch (Exception e)
        {
            LightLogger.log(Log.ERROR, TAG, "show or hide mask exception " + e.toString());
        }

    }

    /**
     * Records the wish as well, so doStart applies it if the text does not exist yet.
     */
    public void showInfo(boolean util)
    {
        isShowInfo = util;
        if (streamInfoText != null) streamInfoText.setVisibility(util ? VISIBLE : GONE);
    }

    public boolean isInfoShow()
    {
        if (streamInfoText != null)
        {
            return streamInfoText.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * Creates the stream view, info text, edit bar, container and black mask only once and reuses
     * them on later starts. Every LightPlayView in the window is swapped for the container at the
     * same index. streamView's listeners are then wired, and this view is registered as the
     * surface callback, which is what later starts the stream.
     */
    public void doStart()
    {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        tvParams.gravity = Gravity.LEFT;
        tvParams.leftMargin = 50;
        tvParams.topMargin = 150;

        if (streamView == null)
        {
            streamView = new StreamView(mContext);
        }

        streamView.setLayoutParams(params);
        streamView.setFocusableInTouchMode(true);

        if (streamInfoText == null)
        {
            streamInfoText = new TextView(mContext);
            streamInfoText.setId(R.id.params);
        }

        if (mLinearLayout == null)
        {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            float scale = mContext.getResources().getDisplayMetrics().density;
            lp.topMargin = (int) (scale * 20f);

            mLinearLayout = new EditHandleLayout(mContext);

            mLinearLayout.setLayoutParams(lp);
            mLinearLayout.setOnActionClickListener(this);
            mLinearLayout.setVisibility(GONE);
        }

        String mRes = String.valueOf(prefConfig.fps);
        String mBitRate = String.valueOf(prefConfig.bitrate / 1000);
        String mFrameRate = String.valueOf(prefConfig.fps);

        streamInfoText.setTextSize(8);
        streamInfoText.setLayoutParams(tvParams);

        params.gravity = Gravity.CENTER;

        // The mask is added last, so it starts on top of the stream until StartEvent hides it.
        if (container == null)
        {
            container = new FrameLayout(mContext);
            container.setLayoutParams(params);
            container.setBackgroundColor(mContext.getResources().getColor(R.color.lp_black));
            container.addView(streamView);
            container.addView(streamInfoText);
            container.addView(mLinearLayout);
            //设置默认图
            if (mDefaultImageView == null)
            {
                mDefaultImageView = new ImageView(mContext);
                mDefaultImageView.setLayoutParams(params);
                mDefaultImageView.setBackgroundColor(mContext.getResources().getColor(R.color.lp_black));
                container.addView(mDefaultImageView);
            }

        }
        if (!isShowInfo)
        {
            streamInfoText.setVisibility(GONE);
        } else
        {
            streamInfoText.setVisibility(VISIBLE);
        }

        // The whole decor tree is searched, so each LightPlayView in the window, not only this
        // one, is replaced by the single container.
        List<View> views = getAllChildViews(mContext.getWindow().getDecorView());

        if (views != null)
        {
            for (View v : views)
            {
                if (v instanceof LightPlayView)
                {
                    ViewGroup group = (ViewGroup) v.getParent();
                    int index = group.indexOfChild(v);
                    if (container != null)
                    {
                        // The container is removed first because adding a view that already has a
                        // parent throws. If it is already a child of this group, removing it lets
                        // it be added again at the placeholder's index.
                        group.removeView(container);
                    }
                    container.setLayoutParams(v.getLayoutParams());
                    group.addView(container, index);
                    // In a RelativeLayout the placeholder is kept INVISIBLE so that it stays in
                    // the layout and siblings positioned relative to it do not move; elsewhere it
                    // is GONE.
                    if (group instanceof RelativeLayout)
                    {
                        v.setVisibility(View.INVISIBLE);
                    } else
                    {
                        v.setVisibility(View.GONE);
                    }
                }
            }
        }

        streamView.setOnGenericMotionListener(this);
        streamView.setZOrderMediaOverlay(true);
        streamView.setFocusable(true);
        streamView.setOnTouchListener(this);
        streamView.setInputCallbacks(this);

        // Pointer capture is created for the activity with this view as the target.
        inputCaptureProvider = InputCaptureFactory.create(mContext, this);

        streamView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            streamView.setFocusable(true);
            streamView.setDefaultFocusHighlightEnabled(false);
        }

        if (prefConfig.videoFormat == -1 && decoderRenderer != null && !decoderRenderer.isHevcSupported())
        {

            LightLogger.log(Log.WARN, TAG, "未发现H.265解码器.\n重新使用H.264解码器");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            mContext.getWindow().setSustainedPerformanceMode(true);
        }

        boolean fullScreen = prefConfig.fullScreen;

        // Registered last; surfaceCreated and then surfaceChanged follow and call
        // checkStartStream.
        streamView.getHolder().addCallback(LightPlayView.this);
        LightLogger.log(8, TAG, "setup player succ timestamp " + System.currentTimeMillis());
    }

    /**
     * Looks up the bitrate table by height for 30 or 60 fps. Example: 1080 at 60 gives 9600. Any
     * other fps or height, such as 900 lines, falls back to 3072.
     */
    private int getDefaultBitrate(int width, int height, int fps)
    {

        if (fps == 30)
        {
            switch (height)
            {
                case 360:
                    return 1500;
                case 480:
                    return 1600;
                case 720:
                    return 3200;
                case 1080:
                    return 6400;
                case 1440:
                    return 12000;
                case 2160:
                    return 16000;
            }
        } else if (fps == 60)
        {
            switch (height)
            {
                case 360:
                    return 2000;
                case 480:
                    return 2400;
                case 720:
                    return 4800;
                case 1080:
                    return 9600;
                case 1440:
                    return 18000;
                case 2160:
                    return 24000;
            }
        }
        return 3072;
    }

    /**
     * Clears the pause flags in StreamState before restarting decoding and resuming rendering, the
     * reverse order of pause.
     */
    public void recover()
    {
        StreamState.getInstance().setVideoPaused(false);
        StreamState.getInstance().setAudioPaused(false);

        if (decoderRenderer != null)
        {
            decoderRenderer.start();
            decoderRenderer.resumeRendering();
        }
    }

    /**
     * Prepares the decoder to stop before marking video and audio paused; the connection itself
     * stays open.
     */
    public void pause()
    {
        if (decoderRenderer != null)
        {
            decoderRenderer.prepareForStop();
        }

        StreamState.getInstance().setVideoPaused(true);
        StreamState.getInstance().setAudioPaused(true);
    }

    /**
     * Starts or restarts the stream on the UI thread. Nothing happens when the schedule manager
     * refuses or there is no network, and a refused start is not queued again here.
     */
    private void startStream()
    {

        if (!timerScheduleManager.checkExecute())
        {
            LightLogger.log(9, TAG, "prevent call stream repeat in 2 seconds，start timer");
        } else
        {
            if (mContext != null && NetworkUtils2.getNetworkType(mContext) != NetStatus.NetworkType.NETWORK_NONE)
            {
                mContext.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LightLogger.log(9, TAG, "startStream begin" + String.format(" mStreamTimes:%d,isInGame:%b,isStoped:%b", mStreamTimes, isInGame, isStoped));

                        synchronized (mStopLock)
                        {
                            // A stop still waiting from stopConnection runs now, before the start.
                            if (mStopPending && conn != null)
                            {
                                mStopPending = false;
                                conn.stop();
                            }
                            // Raising the generation under the lock makes any stopConnection
                            // thread still sleeping find a mismatch, so it cannot stop the stream
                            // starting now.
                            mStreamGeneration++;
                        }
                        // The decoder and connection are rebuilt for each attempt. The render
                        // target is the holder stored by surfaceChanged, so a surface must already
                        // exist.
                        if (!setUpDecoderRenderer()) return;
                        decoderRenderer.setRenderTarget(mSurfaceHolder);
                        conn.start(mAudioRenderer, decoderRenderer, LightPlayView.this, mContext);
                    }
                });
            } else
            {
                LightLogger.log(Log.WARN, TAG, "[net]try to start stream network none " + NetworkUtils2.getNetworkType(mContext) + mStreamTimes + " isStoped " + isStoped);
            }
        }
    }

    private boolean isTouchUp = false;

    /**
     * Start counter read by stop threads. It is volatile because a stop thread reads it outside
     * the UI thread.
     */
    private volatile int mStreamGeneration = 0;

    /**
     * Guarded by mStopLock together with the generation, so the delayed stop and the stop run by
     * startStream happen at most once between them.
     */
    private boolean mStopPending = false;

    private final Object mStopLock = new Object();


    /**
     * Schedules a one-shot check MAX_START_TIME_OUT (3000 ms) after a START press. It dispatches
     * the timeout status only if no key was released in the meantime, since any release sets
     * isTouchUp.
     */
    public void startSelectTimer()
    {
        timerSelect = new Timer();
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                if (!isTouchUp)
                {
                    PlayListenerHelper.getInstance().dispatchStatus(ErrorCode.STATUS_START_BUTTON_TIMEOUT, 0, 0, "Start BUTTON 3s time out");
                }
            }
        };

        timerSelect.schedule(task, MAX_START_TIME_OUT);
    }

    public void stopConnection()
    {
        // Cancelling the schedule manager first means a start it is holding back does not follow
        // this stop.
        timerScheduleManager.cancel();

        // connected is cleared at once, so repeated calls start only one stop thread; the stop
        // itself runs 3 s later off the calling thread, or at once when a new stream starts first.
        if (connected)
        {
            connected = false;
            // Example: generation 3 is captured here. If startStream raises it to 4 during the 3 s
            // sleep, the thread returns without stopping, because startStream already ran the
            // pending stop itself.
            final int generation = mStreamGeneration;
            mStopPending = true;
            final String logMessage = "[net]stopConnection of stream";

            LightLogger.log(8, TAG, logMessage);
            new Thread()
            {
                @Override
                public void run()
                {
                    if (conn != null)
                    {
                        try
                        {
                            Thread.sleep(3000);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        Log.e("conn", "not null");
                        synchronized (mStopLock)
                        {
                            if (generation != mStreamGeneration)
                            {
                                return;
                            }
                            mStopPending = false;
                            conn.stop();
                        }
                        // The stream is marked disconnected only when this thread actually stopped
                        // the connection.
                        SessionStats.getInstance().setStreamConnected(false);
                    } else
                    {
                        Log.e("conn", "null");
                    }
                }
            }.start();
        }
    }

    /**
     * Expects surfaceCreated first and throws otherwise. It stores the holder that startStream
     * renders into. Only the first change after a reset triggers a start; later size changes only
     * refresh the holder.
     */
    @Override
    public void surfaceChanged(SurfaceHolder mSurfaceHolder, int format, int width, int height)
    {
        LightLogger.log(9, TAG, "CB-> surfaceChanged" + String.format(" attemptedConnection:%b," +
                "width:%d,height:%d", attemptedConnection, width, height));

        if (!surfaceCreated)
        {
            ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_GAME_SURFACE_CHANGED_EXCEPTION);
            throw new IllegalStateException("Surface changed before creation!");
        }
        this.mSurfaceHolder = mSurfaceHolder;
        if (!attemptedConnection)
        {
            LightLogger.log(Log.DEBUG, TAG, "is websocketConnect:" + SessionStats.getInstance().websocketConnected);

            checkStartStream();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        LightLogger.log(9, TAG, "CB-> surfaceCreated");
        surfaceCreated = true;
    }

    /**
     * Ignored unless SDKManager exists and reports playing. When a connection was attempted, the
     * decoder is told at once and the connection is stopped through the delayed stopConnection;
     * attemptedConnection is cleared so the next surface starts again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if (!SDKManager.hasInstance() || !SDKManager.getInstance().isPlaying())
        {
            return;
        }

        if (!surfaceCreated)
        {
            LightLogger.log(Log.ERROR, TAG, "CB-> surfaceDestroyed(), before creation destroyed!");
            ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_GAME_SURFACE_DESTROY_EXCEPTION);
            throw new IllegalStateException("Surface destroyed before creation!");
        }

        LightLogger.log(Log.WARN, TAG, "CB-> surfaceDestroyed(), attemptedConnection " + attemptedConnection);

        if (attemptedConnection)
        {
            // Let the decoder know immediately that the surface is gone
            if (decoderRenderer != null)
            {
                decoderRenderer.prepareForStop();
                attemptedConnection = false;
                if (connected)
                {
                    stopConnection();
                }
            }
        }
    }

    /**
     * Sends one full key press and release to the server. The key byte is masked to 0..255, so
     * (byte)0xA0 is sent as 160. The release goes out with modifier 0.
     */
    public void sendPCKeyboardPacket(byte keyCode, byte modifiers)
    {
        if (this.conn != null)
        {
            // Modifier 1 means shift: press shift around the key
            if (modifiers == 1)
            {
                this.conn.sendKeyboardInput((short) 16,
                        (byte) 3, modifiers);

            }
            this.conn.sendKeyboardInput((short) (keyCode & 0xFF), (byte) 3,
                    modifiers);
            this.conn.sendKeyboardInput((short) (keyCode & 0xFF), (byte) 4,
                    (byte) 0x0);

            if (modifiers == 1)
            {
                this.conn.sendKeyboardInput((short) 16,
                        (byte) 4, (byte) 0x0);
            }
        }
    }


    @Override
    public void keyboardEvent(boolean buttonDown, short keyCode)
    {
        short translated = KeyMapper.translate(keyCode);

        if (translated == 0)
        {
            // Unknown key
            return;
        }

        // Keys from InputCallbacks go through the same grab combo check as hardware keys, but
        // unlike hardware keys they are forwarded even while input is not grabbed.
        if (handleSpecialKeys(keyCode, buttonDown))
        {
            return;
        }

        if (conn != null)
        {
            byte modifier = buttonDown ? getModifierState() : getModifierState();
            // Direction 3 is sent for a press and 4 for a release, the same bytes the hardware key
            // paths use.
            byte keyDirection = buttonDown ? (byte) 3 : (byte) 4;
            conn.sendKeyboardInput(translated, keyDirection, modifier);
        }
    }

    /**
     * Relative moves from captured pointer input are passed on unchanged, only narrowed to short.
     */
    @Override
    public void mouseMove(int deltaX, int deltaY)
    {
        if (conn != null)
        {
            conn.sendMouseMove((short) deltaX, (short) deltaY);
        }
    }


    /**
     * Button ids 1 to 5 go to the server unchanged; any other id is logged and dropped.
     */
    @Override
    public void mouseButtonEvent(int buttonId, boolean down)
    {
        byte mask;
        switch (buttonId)
        {
            case 1:
                mask = 1;
                break;

            case 2:
                mask = 2;
                break;

            case 3:
                mask = 3;
                break;

            case 4:
                mask = 4;
                break;

            case 5:
                mask = 5;
                break;

            default:
                LightLogger.log(Log.ERROR, TAG, "Unhandled button: " + buttonId);
                return;
        }

        if (conn != null) {
            if (down) {
                conn.sendMouseButtonDown(mask);
            } else {
                conn.sendMouseButtonUp(mask);
            }
        }
    }

    @Override
    public void mouseScroll(byte amount)
    {
        if (conn != null)
        {
            conn.sendMouseScroll(amount);
        }
    }

    /**
     * Sends one full controller state. buttonDown 0 puts keyCode into the button flags; 1 sends
     * all buttons released. The trigger values are -1 as a byte, which is 0xFF, for a full press.
     * The stick values are truncated to short, so 12345.9 becomes 12345.
     */
    @Override
    public void sendDownUpKeyEvents(int keyCode, int buttonDown, float leftStickX, float leftStickY, float rightStickX, float rightStickY)
    {
        int leftTriggerConv = 0x00;
        int rightTriggerConv = 0x00;
        short buttonFlags = 0;

        // For buttonDown values 2 to 4 the button flags stay 0, so a trigger press also releases
        // every button.
        if (buttonDown == 1)
        {
            buttonFlags = 0;
        } else if (buttonDown == 0)
        {
            buttonFlags |= keyCode;
        }

        short leftStickXAsInt = (short) leftStickX;
        short leftStickYAsInt = (short) leftStickY;
        short rightStickXAsInt = (short) rightStickX;
        short rightStickYAsInt = (short) rightStickY;

        // 2 presses the left trigger, 3 the right one, 4 both
        if (buttonDown == 2)
        {
            leftTriggerConv = -1;
        }
        if (buttonDown == 3)
        {
            rightTriggerConv = -1;
        }
        if (buttonDown == 4)
        {
            leftTriggerConv = -1;
            rightTriggerConv = -1;
        }

        if (conn != null)
        {
            LightLogger.logVisible(8, TAG, "@@@ local server sendDownUpKeyEvents: leftTrigger" + leftTriggerConv + ", rightTrigger : " + rightTriggerConv);


            conn.sendControllerInput(buttonFlags, (byte) leftTriggerConv, (byte) rightTriggerConv,
                    leftStickXAsInt, leftStickYAsInt, rightStickXAsInt, rightStickYAsInt);
        }
    }

    /**
     * Two opposite one-pixel moves leave the pointer where it was while still sending input to the
     * server.
     */
    public void setActiveReport()
    {
        if (conn != null)
        {
            conn.sendMouseMove((short) -1, (short) 0);
            conn.sendMouseMove((short) 1, (short) 0);
        }
    }

    /**
     * The cursor flag is 1 only when asked for and no external mouse is found. It is read at the
     * next setUpDecoderRenderer, so it should be set before the stream starts.
     */
    public void setShowCursor(boolean util)
    {
        mShowCursor = (util && !isMouseHardwarFound()) ? 1 : 0;
    }

    /**
     * Writes the play size into DataCenter for the next start. Note the height-first argument
     * order. P480 gives 848x480, P1440 gives 2560x1440, and any unlisted level gives 1280x720.
     */
    public void setQuality(PlayQualityLevel level)
    {
        LightLogger.log(8, TAG, "API-> setQuality level " + level);
        int resolutionHeight = 720;
        int resolutionWidth = 1280;
        switch (level)
        {
            case P360:
                resolutionHeight = 360;
                resolutionWidth = 640;
                break;
            case P480:
                resolutionHeight = 480;
                resolutionWidth = getWidthFromResolution(resolutionHeight);
                break;
            case P1080:
                resolutionHeight = 1080;
                resolutionWidth = 1920;
                break;
            case P1440:
                resolutionHeight = 1440;
                resolutionWidth = getWidthFromResolution(resolutionHeight);
                break;
            case P4K:
                resolutionHeight = 2160;
                resolutionWidth = 3840;
                break;
            default:
                break;
        }

        DataCenter.getInstance().getPlayConfig().setResolution(resolutionHeight, resolutionWidth);
    }

    /**
     * Only F60 selects 60 fps; every other value selects 30. The value is used at the next start.
     */
    public void setFrameRate(PlayFrameRate rate)
    {
        LightLogger.log(8, TAG, "setFrameRate fps " + rate);

        switch (rate)
        {
            case F60:
                DataCenter.getInstance().getPlayConfig().setFps(60);
                break;
            default:
                DataCenter.getInstance().getPlayConfig().setFps(30);
                break;
        }


    }

    /**
     * Toggles rather than only shows the soft keyboard, so a second three-finger tap hides it
     * again.
     */
    public void showKeyboard()
    {
        LightLogger.log(Log.INFO, TAG, "Showing keyboard overlay");
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Stores the user and flow ids first; setUpDecoderRenderer copies them onto the connection at
     * each start.
     */
    public void startGame(AndroidCryptoProvider cryptoProvider, NvApp appInfo, String ip, int externalIp, int port, String uid, String flowId, String rikey, Activity context)
    {
        mUid = uid;
        mFlowId = flowId;

        startGame(cryptoProvider, appInfo, ip, externalIp, port, rikey, context);
    }

    /**
     * Runs only while SDKManager reports playing. It marks the session stopped so that disconnects
     * do not retry, stops listening for controller changes, and pauses any running first-frame
     * watchdog with a flag for onResumeStreamTimer.
     */
    public void onStop()
    {
        if (!SDKManager.hasInstance() || !SDKManager.getInstance().isPlaying())
        {
            return;
        }
        LightLogger.log(8, TAG, "stop");
        isStoped = true;
        mStreamTimes = 0;

        if (controllerHandler != null)
        {
            InputManager im = (InputManager) mContext.getSystemService(Context.INPUT_SERVICE);
            im.unregisterInputDeviceListener(controllerHandler);
        }

        // Pause running first-frame timers so they can be resumed later
        if (TimerManager.getInstance().isRunning(TimerKeys.KEY_INPUT_FIRST_FRAME))
        {
            TimerManager.getInstance().stopTimer(TimerKeys.KEY_INPUT_FIRST_FRAME);
            mbShoudResumeTimer_TIMEOUT_IPUT_FIRST_FRAME_N = true;
        }

        if (TimerManager.getInstance().isRunning(TimerKeys.KEY_RENDER_FIRST_FRAME))
        {
            TimerManager.getInstance().stopTimer(TimerKeys.KEY_RENDER_FIRST_FRAME);
            mbShoudResumeTimer_TIMEOUT_REMDER_FIRST_FRAME_N = true;
        }
    }

    /**
     * Only clears the stopped state and the retry counter. The paused watchdogs resume only
     * through onResumeStreamTimer.
     */
    public void onResume()
    {
        if (!SDKManager.hasInstance() || !SDKManager.getInstance().isPlaying())
        {
            return;
        }
        isStoped = false;
        mStreamTimes = 0;
    }

    public void onResumeStreamTimer()
    {
        startTimeoutForStartLS(true);
    }

    /**
     * A network change while disconnected and without a websocket queues a resume reconnect after
     * 500 ms. Changes to no network are ignored. onConnectionDisconnected registers this
     * subscription.
     */
    @Subscribe
    public void onEvent(VideoInfoEvent event)
    {
        if (event.info == NetStatus.NetworkType.NETWORK_NONE) return;

        LightLogger.log(9, TAG, "CB-> onNetworkChanged(), state:" + event.info);

        if (!SessionStats.getInstance().isStreamConnected() && !SessionStats.getInstance().websocketEnabled)
        {
            tryToReconnect(500, true);
        }
    }

    /**
     * A reopened websocket queues a resume reconnect after 500 ms unless the stream is already
     * connected again.
     */
    @Subscribe
    public void onEvent(RecoverEvent event)
    {
        LightLogger.log(9, TAG, "on onWebsocketOpened event");
        if (SessionStats.getInstance().isStreamConnected()) return;
        tryToReconnect(500, true);
    }

    /**
     * Before a resource reallocation the current connection is stopped through the delayed stop,
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResolutionEvent event)
    {
        LightLogger.log(9, TAG, "on onReadyReallocateResource event");
        stopConnection();
    }

    /**
     * Tears the session down: mask on, keep-screen-on off, input released, controllers destroyed,
     * connection stopped, subscriptions and queued messages dropped, counters reset. mInstance is
     * cleared last. conn itself is kept, so the delayed stop thread can still stop it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent event)
    {
        if (mContext == null) return;
        LightLogger.log(Log.WARN, TAG, "LightView release");
        StatusCode code = event.reportCode;

        showMask(true);
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (inputCaptureProvider != null)
        {
            inputCaptureProvider.disableCapture();
        }

        if (DataCenter.getInstance().getAppInfo().touchControlEnabled)
        {
            cleanTouch();
        }

        if (virtualController != null)
        {
            virtualController.destroy();
        }

        if (controllerHandler != null)
        {
            InputManager im = (InputManager) mContext.getSystemService(Context.INPUT_SERVICE);
            im.unregisterInputDeviceListener(controllerHandler);
        }

        if (inputCaptureProvider != null)
        {
            inputCaptureProvider.destroy();
        }

        stopConnection();


        EventBusManager.getInstance().unregister(VideoInfoEvent.class, this);
        EventBusManager.getInstance().unregister(ResolutionEvent.class, LightPlayView.this);
        EventBusManager.getInstance().unregister(RecoverEvent.class, LightPlayView.this);
        EventBusManager.getInstance().unregister(ExitEvent.class, LightPlayView.this);
        EventBusManager.getInstance().unregister(StartEvent.class, this);

        // removeCallbacksAndMessages(null) alone would clear everything; afterwards no reconnect
        // or debug refresh can run.
        if (mHandler != null)
        {
            mHandler.removeMessages(MSG_UPDATE_FPS_BIT_RATE);
            mHandler.removeMessages(MSG_RECONNETC_STREAM);
            mHandler.removeCallbacksAndMessages(null);
        }

        virtualController = null;
        isInGame = false;
        isFirstFrameRendered = false;
        mReallocateTimes = 0;
        endResumStreaming();
        isStoped = true;
        attemptedConnection = false;
        mStreamTimes = 0;
        decoderRenderer = null;

        mInstance = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartEvent event)
    {
        showMask(false);
    }


    /**
     * Truncates the estimate, so 59.8 is shown as 59.
     */
    @Override
    public void onFpsEstimate(float fps)
    {
        mFps = (int) fps;
    }

    /**
     * Stores the estimate in kbps with a divisor of 1024, so 4194304 becomes 4096. It then asks
     * the handler to redraw the debug text.
     */
    @Override
    public void onBitRateEstimate(long bitRate)
    {
        DataCenter.getInstance().getPlayConfig().setBitRateKbps((int) (bitRate / 1024));
        if (mHandler != null)
        {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_FPS_BIT_RATE));
        }
    }

    /**
     * Read by onTouch; while false, touch on the stream view is swallowed.
     */
    public void setMouseEnable(boolean actived)
    {
        VirtualEntityManager.getInstance().setMouseEnable(actived);
    }

    public void setVibrate(boolean shouldVibrate)
    {
        Haptics.getInstance().setEnabled(shouldVibrate);
    }

    /**
     * Kept even while no controller exists, so setUpDecoderRenderer can apply it when it creates
     * one.
     */
    public void setVirtualAlpha(int alpha)
    {
        virtualAlpha = alpha;

        if (virtualController != null)
        {
            virtualController.setAlpha(alpha);
        }
    }

    public void setVirtualUIType(int handleType)
    {
        virtualType = handleType;

        if (virtualController != null)
        {

            virtualController.setVirtualType(handleType);

        }
    }

    /**
     * Stores the level and sends its ordinal at once, so conn must already exist.
     */
    public void setBitRate(PlayBitRate bitRate)
    {
        DataCenter.getInstance().getPlayConfig().setBitRate(bitRate);
        conn.sendBitRate((short) bitRate.ordinal());
    }

    /**
     * Shows the edit bar and puts VirtualEntityManager into edit mode. onApply, onCancel and
     * onRecover leave it again.
     */
    public void showEditLayout()
    {
        mLinearLayout.setVisibility(VISIBLE);
        VirtualEntityManager.getInstance().setInEditHandleMode(true);
    }

    /**
     * The flag is always stored, but the surface is resized only while playing. Full screen uses
     * the real display size, with width and height swapped in portrait, exactly as
     * setDefaultSurfaceViewSize swaps them.
     */
    public void setFullScreenMode(boolean isFullScreen, PlayStatus playStatus)
    {

        isFullScreenMode = isFullScreen;

        if (playStatus == PlayStatus.PLAYING)
        {
            if (isFullScreen)
            {
                DisplayMetrics outMetrics = getDisplay(mContext);

                if (isLandscape())
                {
                    streamView.setDesiredAspectRatio((double) outMetrics.widthPixels / (double) outMetrics.heightPixels);
                    streamView.getHolder().setFixedSize(outMetrics.widthPixels, outMetrics.heightPixels);
                } else
                {
                    streamView.setDesiredAspectRatio((double) outMetrics.heightPixels / (double) outMetrics.widthPixels);
                    streamView.getHolder().setFixedSize(outMetrics.heightPixels, outMetrics.widthPixels);
                }
            } else
            {
                setDefaultSurfaceViewSize();
            }
        }
    }

    public void setGameId(int mGameId)
    {
        this.mGameId = mGameId;
    }

    /**
     * While connected, losing full screen, or losing hidden navigation (from KitKat) or low
     * profile (before KitKat), hides the bars again after 2 s.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility)
    {
        if (!connected) {
            return;
        }
        // Detect if we've broken out of full-screen
        if (((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) ||
                ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)) ||
                ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) && ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0))) {
            hideSystemUi(2000);
        }
    }

    /**
     * START and R1 gesture flags used in onKeyDown; isLBClicked is set and cleared there but not
     * read.
     */
    boolean isRBClicked = false;
    boolean isLBClicked = false;
    long startLastTime = 0;
    /**
     * Delay in ms before the START long-press timeout is dispatched.
     */
    long MAX_START_TIME_OUT = 3000;
    private boolean isDownF8 = false;
    private boolean isDownStart = false;

    /**
     * Stores the latest ping figures for the debug text; packetLoss is not kept.
     */
    @Override
    public void onPingResult(float lostRate, float minTime, float maxTime, float packetLoss)
    {
        this.mPingLostRate = lostRate;
        this.mPingMinTime = minTime;
        this.mPingMaxTime = maxTime;
    }


    /**
     * Cancels every active touch context. Used on exit when touch control is on, so no touch stays
     * held on the server.
     */
    private void cleanTouch()
    {
        //停止触摸
        if (touchContextMap == null) return;
        for (TouchContext context : touchContextMap)
        {
            if (context != null)
            {
                context.cancelTouch();
            }
        }
    }

    private float lastXMove = -1;
    private float lastYMove = -1;

    /**
     * Needs a laid-out stream view. It builds fresh contexts for both slots on the current
     * connection, mapping the 1280x720 reference onto the fitted video size, and falls back to the
     * whole view when the fitted size is not positive.
     */
    private void updateTouchContextMap(boolean actived)
    {
        if (streamView == null || streamView.getHeight() <= 0 || streamView.getWidth() <= 0) return;

        int targetWidth = getTargetViewWidth(streamView, mAspectRatio);
        int targetHeight = getTargetViewHeight(streamView, mAspectRatio);

        if (targetWidth <= 0) {
            targetWidth = streamView.getWidth();
        }
        if (targetHeight <= 0) {
            targetHeight = streamView.getHeight();
        }

        for (int i = 0; i < touchContextMap.length; i++)
        {
            touchContextMap[i] = new TouchContext(mContext, this.conn, i,
                    REFERENCE_HORIZ_RES, REFERENCE_VERT_RES, targetWidth, targetHeight, isFullScreenMode);
            touchContextMap[i].setTrackpadMode(actived);
        }
    }

    /**
     * The mouse function applies only to the first touch context; nothing happens before
     * updateTouchContextMap has run.
     */
    private void changeMouseFunction(int type)
    {
        TouchContext contextMap = touchContextMap[0];
        if (contextMap == null)
        {
            LightLogger.info(TAG, "touchContext null error ");
            return;
        }
        contextMap.setMouseFunction(type);
    }

    /**
     * Created with the view, so it uses the looper of the thread that builds this view.
     */
    private MessageHandler mHandler = new MessageHandler(this);
    /**
     * Its listener is set in startGame; startStream asks it for permission and stopConnection
     * cancels it.
     */
    private AppStatusSwitchManager timerScheduleManager = new AppStatusSwitchManager();
    /**
     * Set by onStop when it paused a running watchdog; startTimeoutForStartLS(true) restarts only
     * watchdogs whose flag is set, and a first frame clears the flag.
     */
    boolean mbShoudResumeTimer_TIMEOUT_IPUT_FIRST_FRAME_N = false;

    boolean mbShoudResumeTimer_TIMEOUT_REMDER_FIRST_FRAME_N = false;

    public boolean isNeedRevalueRetriveTime()
    {
        return isNeedRevalueRetriveTime;
    }
    private boolean isNeedRevalueRetriveTime = false;


    /**
     * Each call replaces any reconnect still queued, so only the last delay counts. Example: 1000
     * ms followed by 500 ms gives one restart 500 ms after the second call. Without a handler
     * nothing is queued or reported.
     */
    public void tryToReconnect(long delay, boolean isResumeStream)
    {
        if (mHandler != null)
        {
            ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_APP_TRY_RESUME_STREAM);

            this.isResumeStream = isResumeStream;
            mHandler.removeMessages(MSG_RECONNETC_STREAM);
            mHandler.sendEmptyMessageDelayed(MSG_RECONNETC_STREAM, delay);
        }
    }

    /**
     * Collects every descendant in depth-first order, each parent before its children; the root
     * itself is not included.
     */
    private List<View> getAllChildViews(View view)
    {
        List<View> allchildren = new ArrayList<>();

        if (view instanceof ViewGroup)
        {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++)
            {
                View child = vp.getChildAt(i);
                allchildren.add(child);
                allchildren.addAll(getAllChildViews(child));
            }
        }

        return allchildren;
    }

    /**
     * Path of the last layout saved by onApply.
     */
    private String fileName = "";

    /**
     * Shared first step of stageFailed and connectionTerminated. It marks the stream disconnected
     * and sets up how recovery will be triggered. It returns true only when the caller may go on
     * to retry now.
     */
    private boolean onConnectionDisconnected(boolean isNetworkAvaliable)
    {
        SessionStats.getInstance().setStreamConnected(false);

        if (isStoped)
        {
            return false;
        }


        // With a websocket the RecoverEvent subscription waits for it to reopen. Without one,
        // VideoInfoEvent network changes trigger recovery instead.
        if (SessionStats.getInstance().websocketEnabled)
        {
            // Wait for the websocket to reopen before reconnecting
            EventBusManager.getInstance().register(RecoverEvent.class, LightPlayView.this);
            // If the websocket is down too, the caller does nothing; the RecoverEvent registered
            // above then brings the stream back.
            if (!SessionStats.getInstance().websocketConnected && SessionStats.getInstance().websocketEnabled)
            {
                LightLogger.log(9, TAG, "websocket also closed!");
                return false;
            }
        } else
        {
            EventBusManager.getInstance().register(VideoInfoEvent.class, LightPlayView.this);
        }

        // No network: report it and leave recovery to the subscribed events.
        if (!isNetworkAvaliable)
        {
            ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_STREAM_TERMINATE_NO_NETWORK);

            return false;
        }

        // A disconnect during a resume ends that resume as failed instead of retrying again.
        if (this.isResumStreaming())
        {
            this.endResumStreaming();

            ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_STREAM_TERMINATE_RESUME_FAILED);
            return false;
        }


        return true;
    }

}
