/*
 * Hosts a full-screen SurfaceView activity that passes its lifecycle and surface events to native
 * code through a handle fetched once in onCreate. When a presentation display exists and overlays
 * are allowed, it also shows output there. onCreate runs QuasaVexInit first, which reads boundary
 * statuses and installs the static handler and instance that onResume later relies on. onResume
 * recomputes the boundary and see-through state and may post a delayed message to that handler and
 * return early instead of resuming native rendering. The key handlers use the same see-through
 * flag and the SDK dialog state to route volume and configured keys to the see-through setting.
 */
package com.quasavex.vractivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilerel.aosoperation.SysActivity;
import com.brilerel.vrlib.QuasavexSDK;
import com.brilerel.vrlib.VRDataUtils;
import com.unity3d.player.ExternalDislayForUE;

public class VRActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Main render surface, created in onCreate with this activity registered as its holder
     * callback.
     */
    protected SurfaceView MySurfaceView;
    /**
     * Does nothing on API 11 or lower; from 19 the sticky immersive flag keeps the bars hidden
     * after the user swipes them in. Called at the end of both onCreate and onResume.
     */
    protected void hideBottomUIMenu() {
    //隐藏虚拟按键，并且全屏
    if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
           View v = this.getWindow().getDecorView();
           v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
       } else if (Build.VERSION.SDK_INT >= 19) {
           //for new api versions.
           View decorView = getWindow().getDecorView();
           int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                   | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
           decorView.setSystemUiVisibility(uiOptions);
       }
    }
    private static final String TAG = "VRActivity";

    /**
     * Handle returned by getNativePtr at the end of onCreate; it holds 0 until then, and every
     * native call in this class passes it.
     */
    public long nativePtr;

    /**
     * Presentation on the first presentation-category display; stays null when none exists, which
     * turns the show and dismiss steps into no-ops.
     */
    private ExternalDislayForUE mPresentation;
    /**
     * Set when the presentation is shown in onResume and cleared in onPause.
     */
    private SurfaceView mPresentationView;
    private DisplayManager mDisplayManager;
    /**
     * Read by the handler and the key handlers; refreshed on each onResume, so it is false until
     * the first resume.
     */
    private boolean SeeThroughSettingExist = false;
    /**
     * Holds -1 until a status is known; QuasaVexInit can only lower it to 0, and onResume
     * overwrites it with the AND of both sources.
     */
    private int globalBoundaryStatus = -1; //1 for on, 0 for off
    /**
     * Read once in QuasaVexInit; onResume skips the see-through check only when it is 0, so the
     * default -1 counts as enabled.
     */
    private int appBoundaryStatus = -1;
    private static final String SEETHROUGH_SETTING_PACKAGE_NAME = "com.pvr.seethrough.setting";
    /**
     * Config key passed to QuasavexSDK.GetIntConfig in onKeyUp to weight the key code.
     */
    private static final int CALL_BY_CONFIRMKEY = 53;

    /**
     * Static so code outside this instance can post to it; replaced by each QuasaVexInit and bound
     * to the looper of the thread that ran it, the main thread when called from onCreate.
     */
    public static MyHandler mHandler;
    public static VRActivity activitypico;

    /**
     * Runs super.dispatchMessage first, then acts on what: 3 opens the see-through setting with no
     * type and 4 with type 2. Both do nothing when the setting is absent, and other codes are
     * ignored.
     */
    public class MyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 4: {
                    if(SeeThroughSettingExist) {
                        VRDataUtils.Pvr_callSeeThroughSetting(activitypico, 2);
                    }
                    break;
                }
                case 3: {
                    if(SeeThroughSettingExist) {
                        VRDataUtils.Pvr_callSeeThroughSetting(activitypico);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void QuasaVexInit()
    {
        {
            Log.i(TAG, "globalBoundaryStatusToC = " + VRDataUtils.getGlobalBoundaryEnableStatus());
            Log.i(TAG, "globalBoundaryStatusToB = " + VRDataUtils.get2BGlobalBoundaryEnableStatus());
            // If either source reports 0 the status becomes 0; otherwise it stays -1 until
            // onResume.
            if(VRDataUtils.get2BGlobalBoundaryEnableStatus() == 0 || VRDataUtils.getGlobalBoundaryEnableStatus() == 0){
                globalBoundaryStatus = 0;
            }
            appBoundaryStatus = VRDataUtils.getAppBoundaryEnableStatus(this);
            Log.i(TAG, "appBoundaryStatus = " + appBoundaryStatus);
        }
        mHandler = new MyHandler();
        // The latest instance is kept for handler calls, and mHandler is replaced on every init.
        if (activitypico != this) {
            activitypico = this;
        }
    }

    /**
     * Forwards an event code to native with the current handle, logging before and after the call
     * so the two lines bracket it.
     */
    public void RenderEventPush(int renderEvent) {
        Log.d(TAG,"UER_EVENT1 " + renderEvent);
        nativeRenderEventPush(nativePtr, renderEvent);
        Log.d(TAG,"UER_EVENT2 " + renderEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** Note: global viriables init first **/
        super.onCreate(savedInstanceState);

        /***************QuasaVexInit******************/
        QuasaVexInit();
        /*******************************************/
        Log.i(TAG, "  onCreate begin! " + QuasavexSDK.getSDKVersion());

        // White layout holding a single full-size SurfaceView; the holder callback is registered
        // before setContentView so the first surface events reach native.
        LinearLayout ll = new LinearLayout(this);
        ll.setBackgroundColor(Color.WHITE);
        MySurfaceView =  new SurfaceView(this);
        MySurfaceView.getHolder().addCallback(this);
        ll.addView(MySurfaceView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        setContentView(ll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        MySurfaceView.requestFocus();
        mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        // Only presentation-category displays are considered, and the first one is used below.
        Display[] displays = mDisplayManager
                .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);

        // android version over 6.0: request overlay permission when it is denied
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            Log.i(TAG, "request overlay permission");
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // NEW_TASK opens the settings screen separately; onCreate continues without waiting,
            // and the presentation is shown only in a later onResume once permission is granted.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Log.i(TAG, "no request overlay permission");
        }
        if (displays.length > 0) {
            // prepare virtual presentation
            FrameLayout v = new FrameLayout(this);
            v.setBackgroundColor(Color.WHITE);
            SurfaceView sv = new SurfaceView(this);
            v.addView(sv, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // Created here with a white FrameLayout as content but not shown; showing happens in
            // onResume.
            mPresentation = new ExternalDislayForUE(this, displays[0],
                    v);
            // android version over 8.0
            if (Build.VERSION.SDK_INT >= 26) {
                Log.d(TAG, "Create Virtual Presentation TYPE_APPLICATION_OVERLAY ExternalDislay");
                // Both window types need the overlay permission requested above; from API 26 apps
                // may not use TYPE_PHONE for overlays, hence the split.
                mPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }else{
                // native android version
                mPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }

        } else {
            Log.w(TAG, "no presentation");
        }

        // Fetched only here, so every later native call, including the surface callbacks, reuses
        // this one handle.
        nativePtr = getNativePtr();
        hideBottomUIMenu();

        Log.i(TAG, "  onCreate end!");
    }


    @Override
    protected void onPause() {
        Log.i(TAG, "  onPause begin!");
        // Dismissed on every pause and shown again in onResume, unless the see-through path in
        // onResume returns early.
        if (mPresentation != null) {
            mPresentationView = null;
            mPresentation.dismiss();
        }
        // Native pause runs before super.onPause, mirroring onResume, where native resume runs
        // after super.onResume.
        nativePause(nativePtr);
        Log.i(TAG, "  onPause end!");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "  onDestroy begin!");
        nativeDestroy(nativePtr);
        Log.i(TAG, "  onDestroy end!");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "  onResume begin!");
            // Refreshed first so the handler and key handlers see the current value even when this
            // method returns early.
            SeeThroughSettingExist = VRDataUtils.getSeeThroughSettingExist();
            // Bitwise AND of the two statuses: 1 & 1 = 1 and 1 & 0 = 0. This recomputes the field
            // on every resume and replaces the value set in QuasaVexInit.
            globalBoundaryStatus = VRDataUtils.get2BGlobalBoundaryEnableStatus() & VRDataUtils.getGlobalBoundaryEnableStatus();
            Log.i(TAG, "globalBoundaryStatusToC = " + VRDataUtils.getGlobalBoundaryEnableStatus());
            Log.i(TAG, "globalBoundaryStatusToB = " + VRDataUtils.get2BGlobalBoundaryEnableStatus());
            Log.i(TAG, "globalBoundaryStatus = " + globalBoundaryStatus);
            // with boundary enabled, defer to the see-through setting after a 6dof reset or stop
            if (globalBoundaryStatus != 0 && appBoundaryStatus != 0) {
                SeeThroughSettingExist = VRDataUtils.getSeeThroughSettingExist();
                boolean isHead6dofReset = SysActivity.isHead6dofReset(this);
                boolean isService6dofStop = SysActivity.isService6dofStopped(this);
                // Example: with both global statuses 1, appBoundaryStatus 1, a head reset and the
                // setting present, message 3 is posted and nothing below runs.
                if ((isHead6dofReset || isService6dofStop) && SeeThroughSettingExist) {
                    Log.i(TAG, "Boundary isHead6dofReset = ," + isHead6dofReset);
                    Log.i(TAG, "Boundary service6dofStopped = ," + isService6dofStop);
                    Message msg = new Message();
                    msg.what = 3;
                    // mHandler is static and only set in QuasaVexInit, so onCreate must have run
                    // before this line.
                    mHandler.sendMessageDelayed(msg, 500);
                    Log.i(TAG, " we will call SeeThroughSetting after 500ms. onResume is interrupted. return now.");
                    // Returning here skips showing the presentation, nativeResume and
                    // hideBottomUIMenu for this resume, so native stays in the state onPause left
                    // it.
                    return;
                } else {
                    Log.i(TAG, "Boundary isHead6dofReset = " + isHead6dofReset + ", service6dofStopped = " + isService6dofStop + ".");
                }
            }

        // Below API 23 there is no runtime overlay permission, so the presentation is shown
        // whenever it was created.
        if (mPresentation != null && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this))) {
            mPresentation.show();
            presentationHolder = mPresentation.getSurfaceView().getHolder();
            // surfaceCB is added to the presentation's holder on every resume; its surfaceCreated
            // tells the SDK a display was added.
            presentationHolder.addCallback(surfaceCB);
            mPresentationView = mPresentation.getSurfaceView();
        }
        nativeResume(nativePtr);

        hideBottomUIMenu();
        Log.i(TAG, "  onResume end!");
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = 0;
        KeyEvent keyevent = event;
        // Key code 1001 is replaced by a new KeyEvent built from the original action and
        // KEYCODE_BUTTON_A only, so time, repeat count and meta state are not carried over; other
        // keys pass through unchanged.
        if (keyevent.getKeyCode() == 1001) {
            keycode = KeyEvent.KEYCODE_BUTTON_A;
            keyevent = new KeyEvent(keyevent.getAction(), keycode);
        }

        return super.dispatchKeyEvent(keyevent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() does not end this method; the dialog check below still decides the return
        // value.
        if (keyCode == KeyEvent.KEYCODE_BACK && QuasavexSDK.isunitylogo) {
            finish();
        }

        int dialog = QuasavexSDK.GetDialogState();
        Log.i(TAG,"onKeyDown KeyCode = " + event.getKeyCode() + " dialogShow = " + dialog);
        // While the see-through setting exists and the dialog state is 0 or more, key-down returns
        // false without reaching super.onKeyDown.
        if (SeeThroughSettingExist && dialog >= 0) {
            Log.i(TAG,"onKeyDown return false");
            return false;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int dialog = QuasavexSDK.GetDialogState();
        Log.i(TAG,"onKeyUp KeyCode = " + event.getKeyCode() + " dialogShow = " + dialog);
        if (SeeThroughSettingExist && dialog >= 0) {
            // A config value of 0 leaves midres equal to the key code, so KEYCODE_VOLUME_DOWN (25)
            // gives extra_type 1; with a value of 1 the same key gives 1024, which matches neither
            // volume code.
            int midres = event.getKeyCode() + 999 * QuasavexSDK.GetIntConfig(CALL_BY_CONFIRMKEY);
            int extra_type = -1;
            if (midres == KeyEvent.KEYCODE_VOLUME_DOWN )
                extra_type = 1;
            if (midres == KeyEvent.KEYCODE_VOLUME_UP)
                extra_type = 0;
            if (midres == 1095 )
                extra_type = 2;
            Log.i(TAG, "onKeyUp midres = " + midres + ". finally, extra_type = " + extra_type);
            // The setting is called even when extra_type stays -1; only a matched key returns
            // false instead of reaching super.onKeyUp.
            VRDataUtils.Pvr_callSeeThroughSetting(this, extra_type);
            if(extra_type != -1) {
                Log.i(TAG,"onKeyUp return false");
                return false;
            }
        }else{
            Log.e(TAG, "onKeyUp Boundary Call SeeThrough Setting failed, is there this app?: "+SeeThroughSettingExist+".   Is diaglog showed?: "+(dialog < 0 ? false : true));
        }
        return super.onKeyUp(keyCode, event);
    }

    public native String stringFromJNI();

    /**
     * Each native method below that takes a long receives nativePtr from the caller.
     */
    public native void nativesurfaceCreated( long ptr );
    public native void nativesurfaceChanged( long ptr );
    public native void nativesurfaceDestroyed( long ptr );
    public native void nativesurTouchEvent( long ptr);
    public native void nativeDestroy(long ptr );
    public native void nativeResume(long ptr );
    public native void nativePause(long ptr);
    public native long getNativePtr();
    public native void nativeRenderEventPush(long ptr,int e);
    public native void nativeSetMultisamples(long ptr,int e);
    public native void nativeSetRenderPose(long ptr,float t1,float t2,float t3,float p1,float p2,float p3,float p4);

    /**
     * Holder of the presentation's surface, reassigned on each onResume that shows the
     * presentation.
     */
    SurfaceHolder presentationHolder;

    /**
     * Only surfaceCreated acts, telling the SDK that the presentation display is ready; the other
     * two callbacks only log.
     */
    public SurfaceHolder.Callback surfaceCB = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i(TAG,"surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG,"surfaceCreated");
            QuasavexSDK.nativeDisplayAdded();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i(TAG,"surfaceDestroyed");
        }
    };
    /**
     * The main view's surface callbacks forward only the event and the shared handle to native;
     * size and format are not passed on.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.i(TAG, "  surfaceChanged begin!");
        nativesurfaceChanged(nativePtr);
        Log.i(TAG, "  surfaceChanged end!");
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Log.i(TAG, "  surfaceCreated begin!");
        nativesurfaceCreated(nativePtr);
        Log.i(TAG, "  surfaceCreated end!");
    }
    /**
     * The holder releases the surface after this returns, so native must stop using it within this
     * call.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder){
        Log.i(TAG, "  surfaceDestroyed begin!");
        nativesurfaceDestroyed(nativePtr);
        Log.i(TAG, "  surfaceDestroyed end!");
    }
}
