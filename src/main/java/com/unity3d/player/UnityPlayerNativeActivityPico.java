/*
 * Hosts a Unity player as an Android activity for a VR headset runtime, and connects it to
 * platform SDK calls, a loading animation, an optional second display and SMS and phone-call
 * callbacks. onCreate first builds the shared objects in QuasaVexInit: the player, the handler,
 * the monitors, the helper threads and the display manager. create() then sets up the layout and
 * the external display once storage permission is held, either directly, after the permission
 * callback or from a later onResume. MyHandler messages end the loading screen (1), re-add the
 * loading image (2) and open the see-through setting (3). The lifecycle methods pause and resume
 * the player, park or wake the check thread through threadLock, and onDestroy ends the whole
 * process.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brilerel.aosoperation.SysActivity;
import com.brilerel.vrlib.HomeKeyReceiver;
import com.brilerel.vrlib.LoadingUtils;
import com.brilerel.vrlib.NotificationMonitorService;
import com.brilerel.vrlib.PLOG;
import com.brilerel.vrlib.QuasavexSDK;
import com.brilerel.vrlib.PvrClient;
import com.brilerel.vrlib.SmsPhoneMonitor;
import com.brilerel.vrlib.VRConfigUtils;
import com.brilerel.vrlib.VRDataUtils;
import com.brilerel.vrlib.VrActivity;
import com.pvr.PvrManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SMS/phone monitor callback so those events can be forwarded to Unity as JSON
 * strings.
 */
public class UnityPlayerNativeActivityPico extends Activity implements SmsPhoneMonitor.onSmsPhoneStateCallback {

    /**
     *  external display
     */
    protected SurfaceView mPresentationView;
    /**
     * Built by CreatePresentation and, outside phone HMD mode, cleared by DismissPresentation;
     * while it is non-null, onResume shows it again when overlay drawing is allowed.
     */
    ExternalDislay externalDisplay;
    /**
     * Set at the end of QuasaVexInit; the display queries in create, onPause, onStart and the
     * presentation helpers all read it, so none of them may run before onCreate.
     */
    DisplayManager displayManager;
    /**
     *  end
     */

    private boolean needsInit = false;
    /**
     * Created in QuasaVexInit before create() runs; create either sets it as the content view or
     * wraps it in the loading layout.
     */
    protected UnityPlayer mUnityPlayer;
    public SmsPhoneMonitor smsPhoneMonitor;
    /**
     * Both are requested together, but onRequestPermissionsResult only acts on the entry for the
     * first one, READ_EXTERNAL_STORAGE.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final int REQUEST_EXTERNAL_STORAGE = 0;

    private RelativeLayout imageLayout = null;
    private FrameAnimation animation = null;

    /**
     * True while the loading layout is up: create sets it on the loading path and message 1 clears
     * it. While it is true, Back finishes the activity.
     */
    public static boolean isunitylogo = false;
    private int highStatus = 0;

    /**
     * Read in QuasaVexInit; outside shell mode, a value of 1 stops onPause from pausing the
     * player.
     */
    private int forceCancelPause = -1;


    /**
     * Read in QuasaVexInit; a value of 1 selects shell behaviour, where the player is paused in
     * onStop, on the home key, or in onPause only after twiceBackExit.
     */
    private int shellMode = -1;
    /**
     * Static; true from onResume until the next onPause.
     */
    public static boolean isActivated = false;

    /**
     * Set only while it is still null, so the first instance in the process is kept; message 3 and
     * the permission callback pass it on.
     */
    public static UnityPlayerNativeActivityPico activitypico;

    /**
     * Read once in QuasaVexInit from VRDataUtils and kept static so other code can read it.
     */
    public static int bypass_presentation = -1;

    static AnimationDrawable animationDrawable;

    RelativeLayout loadingLayout = null;
    private boolean logoShowing = false;

    private boolean phoneMode = false;

    /**
     * Set when the loading layout is used; on VR9 it makes onResume defer nativeEnableDevice to
     * message 1 instead of calling it directly.
     */
    private boolean needsDeviceEnable = false;

    /**
     * Exposed through Pvr_getMainActivityPauseStatus; true from onPause until the next onResume.
     */
    private boolean mainActivityPaused = false;

    VRDataUtils.ScreenReceiver screenReceiver = null;
    IntentFilter screenIntentFilter = null;

    public boolean homekeypress = false;

    /**
     * Stays -1 unless QuasaVexInit finds either of the two global status values at 0. A 0 here or
     * in appBoundaryStatus disables the boundary system and skips the see-through checks.
     */
    private int globalBoundaryStatus = -1;
    private int appBoundaryStatus = -1;

    /**
     * Set by twiceBackExit and cleared by onPause after it pauses the player in shell mode.
     */
    private boolean backPressedOnce = false;
    /**
     * Only assigned in create, so it is still null if create never ran; that is why onDestroy
     * checks it.
     */
    private PvrClient pvrClient = null;
    /**
     * Null until create runs. onAttachedToWindow checks for that, but message 2, the loading
     * branch of message 1, resumeSurface and PauseSurface use it without a check.
     */
    public LoadingUtils loadingUtils = null;

    /**
     * Started in QuasaVexInit; onDestroy asks it to quit and then drops the reference.
     */
    private PvrClient.HmdBatteryCheckThread batteryCheckThread = null;
    /**
     * Started in QuasaVexInit with threadLock. onResume and onStop set its wait flag to true;
     * onPause and onDestroy clear it and then notify threadLock so a waiting thread sees the
     * change.
     */
    private PvrClient.CheckThread checkThread = null;
    /**
     * Static and true until message 1 ends the loading screen. While it is true, an onPause with
     * the window uncovered, no presentation display, storage permission held and phone mode off
     * quits the player and finishes the activity.
     */
    public static boolean shouldFinish = true;

    /**
     * Monitor shared with checkThread; Object.notifyAll requires holding it, hence the
     * synchronized blocks around each notify.
     */
    private Object threadLock = new Object();
    /**
     * Static and replaced by each QuasaVexInit; the no-argument Handler constructor binds it to
     * the looper of the thread running onCreate, the UI thread.
     */
    public static MyHandler mhandler;
    /**
     * Refreshed in onResume only when the boundary is not disabled; it gates message 3 and the
     * see-through handling in onKeyUp.
     */
    private boolean seeThroughExists = false;

    /**
     * Static pass-throughs to VRDataUtils. onResume shows the toast while overlay permission is
     * missing and closes it once the permission is granted.
     */
    public static void startToastActivity(Activity a, String text, String buttonText, String actType, String appPackage) {
        VRDataUtils.startToastActivity(a, text, buttonText, actType, appPackage);
    }

    public static void finishToastActivity(Activity a) {
        VRDataUtils.finishToastActivity(a);
    }
    /**
     * Set as the last step of create; onResume uses it to run create once storage permission
     * appears after a pending or refused request.
     */
    private boolean created = false;

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // Window features must be requested before content is added; create repeats the request on
        // the loading path.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // QuasaVexInit must run before create(), because create() relies on the Unity player, the
        // SMS/phone monitor, the display manager and the handler that it builds.
        QuasaVexInit();
        // On API 23+, create runs only once READ_EXTERNAL_STORAGE is granted: immediately in
        // verifyStoragePermissions, or later from onRequestPermissionsResult or onResume. Older
        // versions grant the permission at install, so create runs directly.
        if (Build.VERSION.SDK_INT >= 23) { // 如果 API level 是大于等于 23(Android 6.0) 时
            // 判断是否具有权限
            verifyStoragePermissions(this);
        } else {
            create();
        }
    }

    /**
     * Overrides dispatchMessage rather than handleMessage. The switch therefore runs after super
     * for every message, including Runnables posted to it, which have what 0 and fall to default.
     */
    public class MyHandler extends Handler {
        public MyHandler() {}

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // Message 1 ends the loading screen, message 2 re-adds the loading image and message 3
            // opens the see-through setting with argument 2.
            switch (msg.what) {
            case 1:
                // Phone HMD mode leaves the loading views in place and only clears the logo flag.
                if (VRConfigUtils.isPhoneHmdMode()) {
                    isunitylogo = false;
                    Log.i("UnityNativeActivityPico", "PauseSurface, LG Platform, do nothing");
                } else {
                    // VR9 stops the animation, detaches its view and recycles it, then enables the
                    // device that create deferred through needsDeviceEnable. Clearing the flag
                    // makes a later onResume enable the device directly. Because animation is now
                    // null, the shared cleanup below takes its else branch.
                    if(VRConfigUtils.isVR9()) {
                        Log.d("UnityNativeActivityPico", "VR9 handle message 1, animation is " + String.valueOf(animation));
                        isunitylogo = false;
                        if(animation != null) {
                            animation.stop();
                            loadingLayout.removeView(imageLayout);
                            animation.bgrecyle();
                            animation = null;
                            System.gc();
                        } else {
                            Log.d("UnityNativeActivityPico", "VR9 handle message 1, animation is null!");
                        }
                        
                        if (needsDeviceEnable) {
                            QuasavexSDK.nativeEnableDevice();
                            needsDeviceEnable = false;
                        }
                    } else if ((loadingUtils.isLoadingEnable() && loadingUtils.isPicoLoading()
                    	    || loadingUtils.isUserLoading())) {
                        // Outside VR9, when a loading screen was shown, the window is switched to
                        // VR mode and its rotation is set through PvrManager before the animation
                        // is removed.
                        Log.i("UnityNativeActivityPico", " start setting vrmode VR ");
                        isunitylogo = false;
                        PvrManager.getInstance(UnityPlayerNativeActivityPico.this).setSystemFeatures(0, "1," + getWindow().getAttributes().getTitle().toString());

                        // The rotation comes from the render angle when that is in use (1→90,
                        // 2→180, 3→270, anything else 0). Otherwise it comes from the screen setup
                        // direction, where only 180 gives a non-zero angle. Example: render angle
                        // 2 produces the string "180,SurfaceView--" followed by the window title.
                        int result_angle = 0;
                        if(VRConfigUtils.isUseRenderAngle()) {
                            int render_angle = VRConfigUtils.getRenderAngle();

                            switch(render_angle) {
                                case 1:
                                    result_angle = 90;
                                    break;
                                case 2:
                                    result_angle = 180;
                                    break;
                                case 3:
                                    result_angle = 270;
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            int screenDirection = VRConfigUtils.getScreenSetupDirection();
                            switch (screenDirection) {
                            case 180:
                                result_angle = 180;
                                break;
                            default:
                                break;
                            }
                        }
                        Log.i("UnityNativeActivityPico", "start seting  ORIENTATION  " + result_angle);
                        // Feature 1 carries the angle and feature 0 the mode value 1, both keyed
                        // by the window title with the SurfaceView-- prefix. onResume sends the
                        // same three calls when no animation is left.
                        PvrManager.getInstance(UnityPlayerNativeActivityPico.this).setSystemFeatures(1, result_angle + ",SurfaceView--" + getWindow().getAttributes().getTitle().toString());
                        PvrManager.getInstance(UnityPlayerNativeActivityPico.this).setSystemFeatures(0, "1,SurfaceView--" + getWindow().getAttributes().getTitle().toString());
                        Log.i("UnityNativeActivityPico", " end setting vrmode VR and ORIENTATION " + result_angle);
                    } else {
                        Log.i("berton", "finish .....");
                    }

                    // Frees the loading animation and its view. Setting the field to null makes
                    // later messages, onPause and onResume treat the loading screen as gone.
                    if(animation != null) {
                        animation.stop();
                        loadingLayout.removeView(imageLayout);
                        animation.bgrecyle();
                        animation = null;
                        System.gc();
                    } else {
                        Log.e("UnityNativeActivityPico", "msg 1 received, but animation is null.");
                    }
                }
                
                // Clearing shouldFinish means later pauses no longer finish the activity.
                isunitylogo = false;
                shouldFinish = false;
                break;

            case 2:
                // Uses the same loading condition as create, minus the VR9 term; loadingLayout and
                // imageLayout exist only when create took the loading path.
                if (loadingUtils.isLoadingEnable() && loadingUtils.isPicoLoading()
                        || loadingUtils.isUserLoading()) {
                    loadingLayout.addView(imageLayout);
                }
                break;

            case 3:
                // Sent 500 ms after onResume or startBoundarySetting sees a head 6dof reset or a
                // stopped 6dof service.
                if (seeThroughExists) {
                    VRDataUtils.Pvr_callSeeThroughSetting(activitypico, 2);
                }
                break;

            default:
                break;
            }
        }

    }

    /**
     * Builds everything that needs storage permission: the brightness setting, the PvrClient, the
     * loading or plain content view, the external display and the VR9 setup. It relies on
     * QuasaVexInit having run, and created records that it finished.
     */
    public void create() {
        Log.i("UnityNativeActivityPico", "onCreate Enter");

        Log.d("UnityNativeActivityPico", VRConfigUtils.isBrightnessAdjustable() + " = SCRN_BRIGHTNESS");

        // Set the app screen brightness when adjustable and not mirroring
        if (VRConfigUtils.isBrightnessAdjustable()) {
            // Brightness is set only when it is adjustable and mirroring is off; onResume repeats
            // the same check.
            if (!VRDataUtils.isMirroringMode(this)) {
                SysActivity.Pvr_setAPPScreen_Brightness(this, 0);
            }
        }

        // Init PvrClient
        pvrClient = new PvrClient(this);
        pvrClient.initNative();

        Log.d("UnityNativeActivityPico", pvrClient +" PvrClient created");

        loadingUtils = new LoadingUtils(this);
        PLOG.I("UnityNativeActivityPico", "onCreate set cpu 9999");
        // Raised here and set to 0 in onPause; onResume does not raise it again.
        QuasavexSDK.SetCpuLevel(9999);

        if (!VRConfigUtils.isVR9()) {
            // Only flags 0 and 1 are applied, and only when they differ from the configured
            // single-buffer value; any other flag leaves the setting alone.
            int flag = VRDataUtils.getSingleBufferFlag(this);
            if(flag == 0 || flag == 1) {
                if(VRConfigUtils.getSingleBuffer() != flag) {
                    QuasavexSDK.setSingleBuffer(flag);            
                }
            }
        }

        // Either status being 0 disables the boundary system. Both fields start at -1, so this
        // relies on QuasaVexInit having read them.
        if(globalBoundaryStatus == 0 || appBoundaryStatus == 0) {
            QuasavexSDK.disableBoundarySystem();
        }

        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // Registered here and unregistered in onDestroy; the phone state listener is handled
        // separately in onStart and onStop.
        smsPhoneMonitor.registeSmsPhoneReceiver();

        // On the loading path the player is wrapped in the loading layout together with its
        // animation and image, and VR9 always takes this path. Otherwise the player itself becomes
        // the content view.
        if (loadingUtils.isLoadingEnable() && loadingUtils.isPicoLoading()
                || loadingUtils.isUserLoading() || VRConfigUtils.isVR9()) {
            loadingUtils.init1();
            loadingLayout = loadingUtils.executeLayout(mUnityPlayer);
            loadingUtils.init2();
            animation = loadingUtils.getAnimation();
            imageLayout = loadingUtils.getImagelayout();

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            setContentView(loadingLayout);

            // On VR9 this defers nativeEnableDevice until message 1, which onResume sends after
            // 6000 ms.
            needsDeviceEnable = true;

            isunitylogo = true;
        } else {
            setContentView(mUnityPlayer);
        }

        // -----------------------------external display start--------------------------------
        Display[] presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        Log.i("UnityNativeActivityPico", "presentationDisplays.length " + presentationDisplays.length);

        Log.i("UnityNativeActivityPico", "WFDEnableStatus = " + VRDataUtils.getWFDEnableStatus());

        // Only the first presentation display is examined, and its type is found by searching
        // Display.toString for a type marker; any other kind of display leaves the type null.
        String presentationDisplayType = null;
        if (!VRDataUtils.isMirroringMode(this)) {
            if(presentationDisplays.length > 0) {
                if(true == presentationDisplays[0].toString().contains("type WIFI")) {
                    presentationDisplayType = "WIFI";
                } else if(true == presentationDisplays[0].toString().contains("type HDMI")) {
                    presentationDisplayType = "HDMI";
                }
                Log.i("UnityNativeActivityPico", "presentationDisplay.type = " + presentationDisplayType);
            }


            // for hmd mode1.0 launcher 应用不存在，直接关闭应用
            if(VRConfigUtils.isPhoneHmdMode() && presentationDisplays.length <= 0 && VRConfigUtils.isLaunchAppNoHmd()) {
                // In phone HMD mode with no presentation display and the no-HMD launch flag set,
                // the activity finishes and the process exits. System.exit does not return, so
                // create stops here.
                Log.i("UnityNativeActivityPico", "finishxxxx");
                finish();
                System.gc();
                System.exit(0);
            }
        }

        // Needs at least one presentation display; the presentation is built on the first one.
        if (VRDataUtils.getWFDEnableStatus() == 1 && presentationDisplays.length > 0) {
            Log.i("UnityNativeActivityPico", "wfd is true and presentation display is exists.");

            // Without overlay permission the settings screen opens and no presentation is built
            // here. CreatePresentation uses overlay window types, which need that permission on
            // API 23+.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                Intent allPermIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                allPermIntent.setData(Uri.parse("package:" + getPackageName()));
                allPermIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(allPermIntent);
            } else {
                // Portrait is requested when the render angle is 1 (90 degrees) or, when no render
                // angle is used, when the screen setup direction is 90.
                if (VRConfigUtils.isUseRenderAngle() ? VRConfigUtils.getRenderAngle() == 1
                        : VRConfigUtils.getScreenSetupDirection() == 90) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                }
                CreatePresentation(presentationDisplays[0]);
            }
        } else if (VRConfigUtils.isPhoneHmdMode() && presentationDisplays.length > 0 && presentationDisplayType == "HDMI") {
            Log.i("UnityNativeActivityPico", "phoneHmdmode--presentationDisplays.length is 1 &&presentationDisplays is HDMI");
            // Phone HMD mode with an HDMI presentation shows a black screen, a bare SurfaceView,
            // or a black screen with a local bitmap on the phone. The presentation is created but
            // not shown here; onResume shows it.
            if (VRConfigUtils.isBlackScreen()) {
                LinearLayout layout = new LinearLayout(this);
                layout.setBackgroundColor(0xFF000000);
                LinearLayout.LayoutParams fullScreen = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fullScreen.gravity = Gravity.CENTER;
                setContentView(layout, fullScreen);
            } else if (!VRConfigUtils.isHintScreen()) {//屏幕提示语
                mPresentationView = new SurfaceView(this);
                setContentView(mPresentationView);
            } else {
                LinearLayout layout = new LinearLayout(this);
                layout.setBackgroundColor(0xFF000000);
                LinearLayout.LayoutParams fullScreen = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fullScreen.gravity = Gravity.CENTER;

                Bitmap mBitmap = VRDataUtils.getLoacalBitmap();
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(mBitmap);

                LinearLayout.LayoutParams Image = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Image.gravity = Gravity.CENTER;

                layout.addView(imageView, Image);
                setContentView(layout, fullScreen);
            }
            CreatePresentation(presentationDisplays[0]);
        } else {
            Log.i("UnityNativeActivityPico", "default");
        }
        // -----------------------------external display end--------------------------------
        mUnityPlayer.requestFocus();

        // Cached for onPause, where phone mode keeps the activity from finishing.
        phoneMode = VRConfigUtils.isPhoneMode();

        if(VRConfigUtils.isVR9()) {
            Log.i("UnityNativeActivityPico", "onCreate get iLogicFlow = 1, VR9");
            // VR9 only: starts the AvrAPI ATW setup and passes the manifest's MSAA meta-data value
            // to the portal SDK. Bundle.getInt yields 0 when that key is absent.
            AvrAPI.initAtw(this, 0);
            
            try {
                ApplicationInfo appInfo = this.getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
                int msaa = appInfo.metaData.getInt("MSAA");
                Log.d("UnityNativeActivityPico", "get metaData MSAA = " + msaa);
                VRDataUtils.initPortalSdk(msaa);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.e("UnityNativeActivityPico", "get metaData exception !");
            }
        }

        created = true;
    }

    /**
     * Lets other code ask whether onPause has run without a following onResume.
     */
    public boolean Pvr_getMainActivityPauseStatus() {
        return mainActivityPaused;
    }

    /**
     * True only when a presentation display exists and WFD is enabled, the same pair of tests
     * create uses before building a presentation.
     */
    public boolean Pvr_isPresentationExisted() {
        return displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0
                && VRDataUtils.getWFDEnableStatus() == 1;
    }

    // Stop the helper threads and exit the process
    @Override
    protected void onDestroy() {
        Log.d("UnityNativeActivityPico", "onDestroy");
        if(pvrClient != null) {
            pvrClient.onDestroy();
        }
        // Clearing the wait flag and notifying on the shared lock wakes the check thread so it can
        // see the quit flag. checkThread is always built in QuasaVexInit before this can run.
        checkThread.setNeedQuit(true);

        checkThread.setNeedWait(false);
        
        synchronized(threadLock) {
            threadLock.notifyAll();
        }
        
        if (batteryCheckThread != null) {
            batteryCheckThread.setNeedQuit(true);
            batteryCheckThread = null;
        }

        // Balances the registration in create. The monitor itself comes from QuasaVexInit, so the
        // call runs even when create never did.
        smsPhoneMonitor.unregisteSmsPhoneReceiver();

        super.onDestroy();
        // Ends the process after the framework's onDestroy, so no static field survives into a
        // later launch.
        System.exit(0);
    }

    @Override
    protected void onPause() {
        Log.d("UnityNativeActivityPico", "onPause");
        super.onPause();

        // Clearing the wait flag and notifying lets the check thread run while the activity is
        // paused; onResume sets the flag back.
        checkThread.setNeedWait(false);
        synchronized(threadLock) {
            threadLock.notifyAll();
        }

        mainActivityPaused = true;

        isActivated = false;
        Log.i("UnityNativeActivityPico", "onPause set cpu 0");
        // Drops the CPU level that create raised.
        QuasavexSDK.SetCpuLevel(0);

        // On VR9, pausing while the loading animation is still up cancels the pending message 1,
        // frees the animation and exits the process, so nothing below runs.
        if(VRConfigUtils.isVR9()) {
            if(animation != null) {
                Log.d("UnityNativeActivityPico", "stop animation");
                mhandler.removeMessages(1);
                animation.stop();
                loadingLayout.removeView(imageLayout);
                animation.bgrecyle();
                animation = null;
                System.gc();
                System.exit(0);
            }
        }

        // The activity finishes on pause only when its window is not covered, no presentation
        // display exists, storage permission is held, message 1 has not yet cleared shouldFinish
        // and phone mode is off. Example: leaving during the loading screen on a device without a
        // second display quits the player and finishes.
        boolean isViewCovered = VRDataUtils.isViewCovered(this.getWindow().getDecorView());

        Display[] presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (!isViewCovered && (presentationDisplays.length == 0)) {
            if (VRDataUtils.hasStoragePermission(this)) {
                if (shouldFinish && !phoneMode) {
                    if (mUnityPlayer != null) {
                        mUnityPlayer.quit();
                    }
                    finish();
                }
            }
        }

        // Phone HMD mode hides the presentation rather than dismissing it, so the object is kept
        // for onResume.
        if(VRConfigUtils.isPhoneHmdMode()) {
            DismissPresentation();
        }

        // VR9 stops head tracking, disables the device and turns VR mode off. Shell mode pauses
        // the player only after twiceBackExit and then clears that flag. Other modes pause unless
        // force-cancel is 1. A shell-mode pause without the double back leaves the player running
        // until onStop.
        if(VRConfigUtils.isVR9()) {
            Log.i("UnityNativeActivityPico", "onPause get iLogicFlow = 1, VR9");
            QuasavexSDK.nativeawStopHeadTracker();
            QuasavexSDK.nativeDisableDevice();
            mUnityPlayer.pause();
            AvrAPI.setVrMode(this, false);
        } else if (shellMode == 1 && backPressedOnce) {
            Log.i("UnityNativeActivityPico", "Shell onPause twiceBackExit mUnityPlayer.pause()");

            if (mUnityPlayer != null) {
                mUnityPlayer.pause();
            }
            backPressedOnce = false;
        } else if (shellMode != 1 && forceCancelPause != 1) {
            Log.i("UnityNativeActivityPico", "Shell onPause shell_mode!=1)&&(force_cancel_unity_pause!=1)");

            if (mUnityPlayer != null) {
                mUnityPlayer.pause();
            }
        }
        Log.d("UnityNativeActivityPico", "onPause break-point");

        // Outside phone HMD and shell mode the presentation is fully dismissed; shell mode
        // dismisses it in onStop instead.
        if(!VRConfigUtils.isPhoneHmdMode() && shellMode != 1) {
            DismissPresentation();
        }
    }

    @Override
    protected void onResume() {
        Log.i("UnityNativeActivityPico", "onResume");
        super.onResume();

        // Runs on every resume; create still waits until storage permission is actually held.
        VRDataUtils.verifyStoragePermissions(this);

        // Covers the case where onCreate could not run create because permission had not yet been
        // granted.
        if(!created) {
            if(VRDataUtils.hasStoragePermission(this)) {
                Log.d("UnityNativeActivityPico", "reinit");
                create();
            }
        }

        // Puts the check thread back into waiting; onPause cleared this flag.
        checkThread.setNeedWait(true);

        // Without overlay permission, a toast activity is shown and the overlay settings screen
        // opens with request code 110. onActivityResult finishes the activity if the permission is
        // still refused.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            Log.d("UnityNativeActivityPico", "onResume()" + Settings.canDrawOverlays(this));
            startToastActivity(this, null, null, null, null);

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 110);
        } else {
            finishToastActivity(this);
        }

        if (VRConfigUtils.isBrightnessAdjustable()) {
            if (!VRDataUtils.isMirroringMode(this)) {
                SysActivity.Pvr_setAPPScreen_Brightness(this, 0);
            }
        }


        mainActivityPaused = false;
        isActivated = true;
        
        Log.i("UnityNativeActivityPico", animation == null ? "onResume animation is null " : "onResume   animation is not null ");
        // With no loading animation left (none was made, or message 1 already ran), VR mode and
        // rotation are applied again using the same mapping as message 1, since PauseSurface sets
        // them back to 0.
        if (animation == null) {
            if(!VRConfigUtils.isVR9()) {
                if(VRConfigUtils.isPhoneHmdMode()) {
                    Log.i("UnityNativeActivityPico", "onResume, LG Platform, do nothing");
                } else {
                    PvrManager.getInstance(this).setSystemFeatures(0, "1," + getWindow().getAttributes().getTitle().toString());
                    int result_angle = 0;
                    if(VRConfigUtils.isUseRenderAngle()) {
                        int render_angle = VRConfigUtils.getRenderAngle();

                        switch(render_angle) {
                            case 1:
                                result_angle = 90;
                                break;
                            case 2:
                                result_angle = 180;
                                break;
                            case 3:
                                result_angle = 270;
                                break;
                        }
                    } else {
                        int screenDirection = VRConfigUtils.getScreenSetupDirection();
                        switch (screenDirection) {
                            case 180:
                                result_angle = 180;
                                break;
                            default:
                                break;
                        }
                    }
                    Log.i("UnityNativeActivityPico", "start seting ORIENTATION angle = " + result_angle);
                    PvrManager.getInstance(this).setSystemFeatures(1, result_angle + ",SurfaceView--" + getWindow().getAttributes().getTitle().toString());
                    PvrManager.getInstance(this).setSystemFeatures(0, "1,SurfaceView--" + getWindow().getAttributes().getTitle().toString());
                }
            }
        }

        // VR9 enables the device now, unless create deferred it, in which case message 1 does so
        // after 6000 ms. Head tracking and VR mode then start.
        if(VRConfigUtils.isVR9()) {
            Log.i("UnityNativeActivityPico", "onResume get iLogicFlow = 1, VR9");
            if (mUnityPlayer != null) {
                mUnityPlayer.resume();
            }
            
            if (!needsDeviceEnable) {
                QuasavexSDK.nativeEnableDevice();
            } else {
                Message msg = new Message();
                msg.what = 1;
                mhandler.sendMessageDelayed(msg, 6*1000);
            }
            
            QuasavexSDK.nativeawStartHeadTracker();
            AvrAPI.setVrMode(this, true);
        }


        
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }


        // Shows a presentation that was hidden in phone HMD mode or built in create; on API 23+
        // this happens only with overlay permission.
        if (externalDisplay != null && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this))) {
            Log.i("UnityNativeActivityPico", "onResume mPresentation.show");
            externalDisplay.show();
        }

        // While the loading animation still exists, the loading surface is refreshed, as
        // onAttachedToWindow also does.
        if (animation != null) {
            Log.i("UnityNativeActivityPico", "onResume test");
            loadingUtils.changeSurface();
        }

        // With the boundary disabled the see-through checks are skipped, and seeThroughExists
        // keeps its last value, which is false if it was never read.
        if(globalBoundaryStatus == 0 || appBoundaryStatus == 0) {
            return;
        }

        seeThroughExists = VRDataUtils.getSeeThroughSettingExist();

        boolean isHead6dofReset = SysActivity.isHead6dofReset(this);
        boolean service6dofStopped = SysActivity.isService6dofStopped(this);

        if (isHead6dofReset || service6dofStopped) {
            Log.i("UnityNativeActivityPico", "Boundary isHead6dofReset = ," + isHead6dofReset);
            Log.i("UnityNativeActivityPico", "Boundary service6dofStopped = ," + service6dofStopped);
            Message msg = new Message();
            msg.what = 3;
            mhandler.sendMessageDelayed(msg, 500);
        } else {
            Log.i("UnityNativeActivityPico", "Boundary isHead6dofReset = " + isHead6dofReset + ", service6dofStopped = " + service6dofStopped + ".");
        }
    }

    /**
     * Builds a presentation on the first presentation display on demand. This happens only if WFD
     * is enabled, VrActivity.secure is false and overlay permission is held. An existing
     * presentation is kept, so repeated calls do not stack them.
     */
    public void Pvr_setMonoPresentation() {
        Log.i("UnityNativeActivityPico", "Unity Pvr_setMonoPresentation begin");

        Display[] presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        Log.i("UnityNativeActivityPico", "Unity presentationDisplays.length = " + presentationDisplays.length);
        if (presentationDisplays.length > 0 && VRDataUtils.getWFDEnableStatus() == 1 && !VrActivity.secure) {
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                Log.i("UnityNativeActivityPico", "Unity Pvr_setMonoPresentation system mode");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                if (externalDisplay != null) {
                    Log.d("UnityNativeActivityPico", "Unity mPresentation already exist");
                } else {
                    Log.i("UnityNativeActivityPico", "Unity will CreatePresentation");
                    CreatePresentation(presentationDisplays[0]);
                }
            }
        } else {
            Log.i("UnityNativeActivityPico", "Unity Pvr_setMonoPresentation failed");
        }
        Log.i("UnityNativeActivityPico", "Unity Pvr_setMonoPresentation end");
    }

    // Pause Unity
    @Override 
    protected void onStop() {
        Log.i("UnityNativeActivityPico", "onStop ");

        // Puts the check thread back into waiting while the activity is stopped.
        if(checkThread != null) {
            checkThread.setNeedWait(true);
        }

        // Shell mode does its teardown here rather than in onPause: the presentation is dismissed,
        // and the player and the ATW thread pause.
        if (shellMode == 1) {
            Log.i("UnityNativeActivityPico", " Shell onStop shell_mode mUnityPlayer.pause()");
            DismissPresentation();
            if (mUnityPlayer != null) {
                mUnityPlayer.pause();
                QuasavexSDK.PauseATWThread();
            }
        }
        // Balances registePhoneStateListener in onStart.
        smsPhoneMonitor.unRegistePhoneStateListener();
        super.onStop();
    }
    // Draw black over the loading animation
    public void resumeSurface() {
        // Blacks out the animation only if it still exists and either the built-in loading or user
        // loading is active.
        if (loadingUtils.isLoadingEnable() && loadingUtils.isPicoLoading() && animation != null
                        || animation != null && loadingUtils.isUserLoading()) {
            animation.drawblack();
        }
    }

    /**
     * Switches the window back to mode 0 and angle 0 through PvrManager, reversing message 1. It
     * does so only for the built-in loading, not for user loading.
     */
    public void PauseSurface() {
        if (VRConfigUtils.isPhoneHmdMode()) {
            Log.i("UnityNativeActivityPico", "PauseSurface, LG Platform, do nothing");
        } else {
            Log.i("UnityNativeActivityPico", " pause start setting vrmode 2d and ORIENTATION 0 ");
            if (loadingUtils.isLoadingEnable() && loadingUtils.isPicoLoading()) {
                PvrManager.getInstance(this).setSystemFeatures(0, "0,SurfaceView--" + getWindow().getAttributes().getTitle().toString());
                PvrManager.getInstance(this).setSystemFeatures(1, "0,SurfaceView--" + getWindow().getAttributes().getTitle().toString());
            }
            Log.i("UnityNativeActivityPico", " set vrmode 2d and ORIENTATION 0 end");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back during the loading screen finishes the activity, but the key is still passed to
        // Unity.
        if(keyCode == KeyEvent.KEYCODE_BACK && isunitylogo) {
            finish();
        }
        
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A negative dialog state, or a missing see-through setting, skips the see-through call;
        // the key still goes to Unity.
        int dialogState = QuasavexSDK.GetDialogState();

        Log.i("Boundary", " KeyCode = " +  event.getKeyCode() + " dialogShow = " + dialogState);

        if (seeThroughExists && dialogState >= 0) {
            // midres folds the config value into the key code. With config 0 it is the key code
            // itself, so 25 (volume down) maps to 1 and 24 (volume up) maps to 0. With config 1 it
            // is 999 plus the code, so 1095 means key code 96 (button A) and maps to 2. Any other
            // combination yields -1.
            int midres = 999 * QuasavexSDK.GetIntConfig(53);
            midres += event.getKeyCode();
            int extra_type = -1;
            if (midres == 25) extra_type = 1;
            if (midres == 24) extra_type = 0;
            if (midres == 1095) extra_type = 2;
            Log.i("Boundary", "midres = " + midres + ". finally, extra_type = " + extra_type);

            VRDataUtils.Pvr_callSeeThroughSetting(this, extra_type);
        } else {
            boolean dialogShow = dialogState >= 0;
            Log.e("Boundary", "Boundary Call SeeThrough Setting failed, is there this app?: " + seeThroughExists + ".   Is diaglog showed?: " + dialogShow);
        }

        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        // Phone HMD mode consumes touch and generic motion events without passing them to Unity.
        if(VRConfigUtils.isPhoneHmdMode()) {
            return true;
        } else {
            return mUnityPlayer.injectEvent(event);
        }
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        if(VRConfigUtils.isPhoneHmdMode()) {
            return true;
        } else {
            return mUnityPlayer.injectEvent(event);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("UnityNativeActivityPico", "onActivityResult requestCode=" + requestCode);
        // The result for request code 32973 is packaged as JSON and sent through UnitySendMessage
        // to the ActivityForResultCallback method.
        if (32973 == requestCode) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("requestCode", requestCode);
                jsonObject.put("resultCode", resultCode);
                // JSONObject.put drops a key whose value is null. If data has no extras bundle,
                // getExtras() returns null, the exception is caught below and nothing is sent to
                // Unity.
                if(data != null) {
                    jsonObject.put("error", data.getStringExtra("error"));
                    jsonObject.put("error_type", data.getStringExtra("error_type"));
                    jsonObject.put("error_description", data.getStringExtra("error_description"));
                    jsonObject.put("user_token", data.getExtras().getString("user_token"));
                    jsonObject.put("scope", data.getExtras().getString("scope"));
                }else {
                    Log.d("UnityNativeActivityPico", "Parse pay data is null");
                }
                UnityPlayer.UnitySendMessage("PicoPayment", "ActivityForResultCallback", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Result of the overlay settings screen opened by onResume: if the permission is still
        // refused on API 23+, the activity finishes. The app-ops mode is only logged.
        if (requestCode == 110) {
            if (Build.VERSION.SDK_INT >= 23) {
                boolean canDrawOver = Settings.canDrawOverlays(this);

                if (!canDrawOver) {
                    finish();
                }

                Log.e("-onActivityResult", "open = " + canDrawOver);
           }

            if (Build.VERSION.SDK_INT >= 23) {
                AppOpsManager appOpsManager = (AppOpsManager)getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), getPackageName());
                Log.e("1-onActivityResult", "mode = " + mode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("UnityNativeActivityPico", "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array, as an interrupted request delivers, returns before
        // deInitConfigs.
        if(permissions != null && permissions.length == 0) {
            Log.d("UnityNativeActivityPico", "invalid callback return");
            return;
        }

        QuasavexSDK.deInitConfigs();


        if(VRConfigUtils.isPhoneHmdMode()) {
            finishToastActivity(activitypico);
        }

        // Only the READ_EXTERNAL_STORAGE entry decides: granted runs create and ends the loop,
        // refused finishes the activity. grantResults is read at the same index as permissions.
        for (int i = 0; i < permissions.length; i++) {

            if (permissions[i].equals(storagePermissions[0])) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    create();
                    return;
                } else {
                    Log.d("UnityNativeActivityPico", "onRequestPermissionsResult finish self");
                    finish();//关闭当前应用
                }
            }
        }
    }

    @Override
    protected void onStart() {
        Log.d("UnityNativeActivityPico", "onStart");
        super.onStart();

        // Phone state listening lasts from onStart to onStop; the SMS/phone receiver lasts from
        // create to onDestroy.
        smsPhoneMonitor.registePhoneStateListener();

        //初始化
        NotificationMonitorService.toggleNotificationListenerService(this);

        boolean isVRShellDisplayExist = VRDataUtils.isVRShellDisplayExist(displayManager);
        // In shell mode, with the VR shell display present, this activity is set as the top app.
        if (shellMode == 1 && isVRShellDisplayExist) {
            Log.i("UnityNativeActivityPico", "Shell onStart isVRShellDisplayExist = " + isVRShellDisplayExist);
            VRDataUtils.setTopApp(this);
        }
    }

    /**
     * Only logs; subclasses can override it.
     */
    protected void clickPowerkey() {
        Log.i("UnityNativeActivityPico", "Shell clickPowerkey");

    }

    /**
     * In shell mode the home key pauses the player, because onPause does not pause it in that mode
     * without a double back.
     */
    protected void homekeyClicked() {
        Log.i("UnityNativeActivityPico", "Shell homekeyClicked");
        if (shellMode == 1) {
            mUnityPlayer.pause();
        }

    }

    /**
     * Sets the flag onPause checks, so the next shell-mode pause also pauses the player.
     */
    protected void twiceBackExit() {
        Log.i("UnityNativeActivityPico", "Shell twiceBackExit");

        backPressedOnce = true;

    }

    /**
     * Applies the same boundary gate and delayed message 3 as the end of onResume, using the
     * seeThroughExists value from the last resume.
     */
    public void startBoundarySetting() {
        Log.i("UnityNativeActivityPico", "startBoundarySetting");

        if(globalBoundaryStatus == 0 || appBoundaryStatus == 0) {
            return;
        }

        boolean isHead6dofReset = SysActivity.isHead6dofReset(this);
        boolean service6dofStopped = SysActivity.isService6dofStopped(this);

        if (isHead6dofReset || service6dofStopped) {
            Log.i("UnityNativeActivityPico", "startBoundarySetting isHead6dofReset = ," + isHead6dofReset);
            Log.i("UnityNativeActivityPico", "startBoundarySetting service6dofStopped = ," + service6dofStopped);
            Message msg = new Message();
            msg.what = 3;
            mhandler.sendMessageDelayed(msg, 500);
        } else {
            Log.i("UnityNativeActivityPico", "startBoundarySetting isHead6dofReset = " + isHead6dofReset + ", service6dofStopped = " + service6dofStopped + ".");
        }
    }

    /**
     * Called only on API 23+, where checkSelfPermission exists. When the permission is missing,
     * the answer arrives in onRequestPermissionsResult. An exception here skips create and leaves
     * onResume to retry.
     */
    public void verifyStoragePermissions(Activity activity) {

        try {

            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                activity.requestPermissions(storagePermissions, REQUEST_EXTERNAL_STORAGE);
            } else {
                Log.i("UnityNativeActivityPico", "has android.permission.READ_EXTERNAL_STORAGE this ");
                create();//初始化各项参数
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Skipped while mirroring. Otherwise sends the status as a string, the number and the first
     * contact name, if any, to phoneStateCallback on the Unity object named in
     * HomeKeyReceiver.unityObjectName. A null or empty name sends nothing. Example: a call with
     * one contact match gives JSON with status, phoneNumber and contactName.
     */
    @Override
    public void onPhoneStateChanged(final int isPhoneCalling, final String str, final List<String> str1) {
        Log.d("UnityNativeActivityPico", "onPhoneStateChanged " + isPhoneCalling + str);
        Log.d("UnityNativeActivityPico", "" + HomeKeyReceiver.unityObjectName);

        if (VRDataUtils.isMirroringMode(this)) {
            Log.d("UnityNativeActivityPico", "mirroring return");
            return;
        }

        Log.d("UnityNativeActivityPico", str1.size() > 0 ? str1.get(0) : "no name here");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", isPhoneCalling + "");
            jsonObject.put("phoneNumber", str);
            if (str1.size() > 0) {
                jsonObject.put("contactName", str1.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mUnityPlayer != null && HomeKeyReceiver.unityObjectName != null) {
            if (!HomeKeyReceiver.unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "phoneStateCallback", jsonObject.toString());
            }
        }
    }

    /**
     * Forwards the monitor's JSON unchanged to smsReceivedCallback on the same Unity object, under
     * the same mirroring and name checks as onPhoneStateChanged.
     */
    @Override
    public void onSmsReceived(final JSONObject jsonObject) {
        Log.d("UnityNativeActivityPico", "onSmsReceived " + jsonObject);
        Log.d("UnityNativeActivityPico", "" + HomeKeyReceiver.unityObjectName);

        if (VRDataUtils.isMirroringMode(this)) {
            Log.d("UnityNativeActivityPico", "mirroring return");
            return;
        }

        if (mUnityPlayer != null && HomeKeyReceiver.unityObjectName != null) {
            if (!HomeKeyReceiver.unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "smsReceivedCallback", jsonObject.toString());
            }
        }
    }

    // Notify Unity of the focus change.
    @Override 
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events skip the normal dispatch and go straight to Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Key code 1001 is forwarded as gamepad button A
        if (keyCode == 1001) {
            // The synthetic event keeps only the action; the original's time, repeat count, meta
            // state and device are not copied.
            KeyEvent simulationKeyEvent = new KeyEvent(action, KeyEvent.KEYCODE_BUTTON_A);
            return super.dispatchKeyEvent(simulationKeyEvent);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    @Override
    public void finish(){
        Log.d("UnityNativeActivityPico", "finish");
        // In phone HMD mode the presentation is hidden on the UI thread before finishing;
        // runOnUiThread runs the task at once when already on that thread.
        if (VRConfigUtils.isPhoneHmdMode()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DismissPresentation();
                }
            });
        }

        super.finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("UnityNativeActivityPico", "onAttachedToWindow!!!!!!!!!!!");

        // loadingUtils is null until create runs, which can happen after the window is attached.
        if(loadingUtils != null) {
            loadingUtils.changeSurface();
        }
    }

    @Override
    public void onBackPressed() {
        // The default Back handling finishes the activity; during the loading screen finish is
        // also called explicitly.
        super.onBackPressed();
        if(isunitylogo) {
            finish();
        }
    }

    // Init QuasaVex SDK values
    public void QuasaVexInit() {

        // Everything built here must exist before create, onStart and onResume use it. checkThread
        // starts first and displayManager is set last.
        bypass_presentation = VRDataUtils.getBypassPresentationStatus(this);

        Log.i("UnityNativeActivityPico", "bypass_presentation = " + bypass_presentation);

        checkThread = new PvrClient.CheckThread(this, threadLock);
        checkThread.start();

        highStatus = VRDataUtils.getHighStatus(this);
        shellMode = VRDataUtils.getShellMode(this);
        Log.i("UnityNativeActivityPico", "Shell shell_mode = " + shellMode);

        forceCancelPause = VRDataUtils.getForceCancelUnityPauseStatus(this);
        Log.i("UnityNativeActivityPico", "force_cancel_unity_pause = " + forceCancelPause);

        int globalBoundaryStatusToC = VRDataUtils.getGlobalBoundaryEnableStatus();
        int globalBoundaryStatusToB = VRDataUtils.get2BGlobalBoundaryEnableStatus();

        Log.i("UnityNativeActivityPico", "globalBoundaryStatusToC = " + globalBoundaryStatusToC);
        Log.i("UnityNativeActivityPico", "globalBoundaryStatusToB = " + globalBoundaryStatusToB);

        // globalBoundaryStatus only changes to 0 here; if neither value is 0 it stays -1.
        if(globalBoundaryStatusToB == 0 || globalBoundaryStatusToC == 0) {
            globalBoundaryStatus = 0;
        }

        appBoundaryStatus = VRDataUtils.getAppBoundaryEnableStatus(this);

        Log.i("UnityNativeActivityPico", "appBoundaryStatus = " + appBoundaryStatus);

        // Both status values build the same player.
        if (highStatus == 1) {
            mUnityPlayer = new UnityPlayer(this);
        } else {
            mUnityPlayer = new UnityPlayer(this);
        }

        mhandler = new MyHandler();

        smsPhoneMonitor = new SmsPhoneMonitor(this);
        smsPhoneMonitor.setMonitorListener(this);

        if (activitypico == null) {//解决静态方式，获得当前acitivity的问题
            activitypico = this;
        }

        batteryCheckThread = new PvrClient.HmdBatteryCheckThread(this);
        batteryCheckThread.start();

        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
    }

    // -----------------------------external display start--------------------------------
    // CreatePresentation
    protected void CreatePresentation(Display display) {
        Log.d("UnityNativeActivityPico", "Unity CreatePresentation");

        // Built with the application context and the shared player. Its window is given an overlay
        // type, which needs overlay permission on API 23+.
        externalDisplay = new ExternalDislay(getApplicationContext(), display, mUnityPlayer);
        if(VRConfigUtils.isPhoneHmdMode()) {
            externalDisplay.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.d("UnityNativeActivityPico", "Unity CreatePresentation TYPE_APPLICATION_OVERLAY ExternalDislay");
            externalDisplay.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            externalDisplay.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // Outside phone HMD mode the presentation is shown at once and its SurfaceView becomes
        // mPresentationView; in phone HMD mode showing waits for onResume.
        if(!VRConfigUtils.isPhoneHmdMode()) {
            Log.i("UnityNativeActivityPico","Unity CreatePresentation mPresentation show");
            externalDisplay.show();
            mPresentationView = externalDisplay.getSurfaceView();
        }
    }

    // DismissPresentation
    protected void DismissPresentation() {
        Log.d("UnityNativeActivityPico", "Unity DismissPresentation");

        // Returns when there is nothing to dismiss, so repeated calls from onPause, onStop and
        // finish do nothing.
        if(externalDisplay == null) {
            return;
        }

        // Phone HMD mode keeps the object and only hides it, so onResume can show it again. Other
        // modes dismiss it and drop the reference, so a later create or Pvr_setMonoPresentation
        // builds a new one.
        if(VRConfigUtils.isPhoneHmdMode()) {
            externalDisplay.hide();
        }else {
            Log.i("UnityNativeActivityPico","Unity will DismissPresentation");
            mPresentationView = null;
            externalDisplay.dismiss();
            externalDisplay = null;
        }
    }
    // -----------------------------external display end--------------------------------
}
