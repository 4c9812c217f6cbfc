/*
 * Connects a host game to a tracking service that runs in a separate companion app, through one
 * process-wide instance. On construction it picks one of three candidate service packages, reads
 * app metadata, registers for USB broadcasts and activity lifecycle events, and starts screen,
 * keyguard and network observers. openServer and the USB receiver start and bind the remote
 * service; once connected, six remote listeners are registered and the app key is authenticated.
 * Pose and controller-state queries return live data only after authentication succeeds, and a
 * successful result triggers a base-info report unless one already succeeded that day. In push
 * mode the remote listeners fill cached fields, and the battery, pose, controller-state and
 * native-library version getters return those caches instead of making a remote call.
 */
package com.belvonix.androidsdkclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.belvonix.androidsdkclient.monitor.DefendService;
import com.belvonix.androidsdkclient.monitor.TcDeblockObserver;
import com.belvonix.androidsdkclient.monitor.TcNetworkObserver;
import com.belvonix.androidsdkclient.monitor.TcScreenObserver;
import com.belvonix.androidsdkclient.net.NetConfig;
import com.belvonix.androidsdkclient.net.bean.ResponseBaseReport;
import com.belvonix.bean.IAIDLDemo;
import com.belvonix.bean.IAuthentiListener;
import com.belvonix.bean.ICallback;
import com.belvonix.bean.IExceptionListener;
import com.belvonix.bean.INControllerRefreshData;
import com.belvonix.bean.INoloParsedDataListener;
import com.belvonix.bean.NControllerData;
import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NFullData;
import com.belvonix.bean.NTrackedDevicePose;
import com.belvonix.bean.NVector2;
import com.belvonix.crash.CrashHandler;
import com.belvonix.jni.JNIBelvoNix;
import com.belvonix.util.ALivUtils;
import com.belvonix.util.AppUtils;
import com.belvonix.util.L;
import com.belvonix.util.MateDataHelper;
import com.belvonix.util.MyProperUtil;
import com.belvonix.util.OkHttpUtils;
import com.belvonix.util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BelvoNix implements TcNetworkObserver.INetworkListener, TcScreenObserver.IScreenListener, TcDeblockObserver.IKeyguardListener {
    public static final boolean debug = false;

    /**
     * Event codes passed to reportGameCondition by the lifecycle callbacks; ACTIVITY_OTHER is sent
     * from onActivitySaveInstanceState.
     */
    private static final int ACTIVITY_CREATED = 1;
    private static final int ACTIVITY_STARTED = 2;
    private static final int ACTIVITY_RESUMED = 3;
    private static final int ACTIVITY_PAUSED = 4;
    private static final int ACTIVITY_STOPPED = 5;
    private static final int ACTIVITY_DESTROYED = 6;
    private static final int ACTIVITY_OTHER = 7;
    /**
     * Custom broadcast actions that the receiver treats as the tracking hardware being attached or
     * detached; besides binding or unbinding, they push the connected status into the native
     * layer.
     */
    private static final String ACTION_ATTACHED_USB = "com.belvonix.attachedusb";
    private static final String ACTION_DETACHED_USB = "com.belvonix.detachedusb";
    private static final String TAG = "BelvoNix";

    /**
     * Keys looked up in the properties returned by MyProperUtil when getSdkCode and getSdkName
     * run.
     */
    public static final String CONFIG_SDK_VERSION_CODE = "SDK_VERSION_CODE";
    public static final String CONFIG_SDK_VERSION_NAME = "SDK_VERSION_NAME";

    /**
     * SDK_VERSION_CODE stays -1 until getSdkCode parses a value; both fields are overwritten on
     * every successful read.
     */
    public static int SDK_VERSION_CODE = -1;
    public static String SDK_VERSION_NAME = "1.0.0";



    /**
     * Lifecycle counters that are only ever incremented, so visibility and foreground state are
     * derived by comparing pairs of them rather than read from flags.
     */
    private int started;
    private int resumed;
    private int paused;
    private int stopped;
    /**
     * Static, so it is shared by every access path; set only by authentiListener on a 200 result,
     * cleared by a non-200 result or closeServer, and it gates authenticate, getPoseByDeviceType,
     * getControllerStatesByDeviceType and the reconnect in onActivityResumed.
     */
    private static boolean auth_cucess = false;
    /**
     * Created lazily from the Activity context on the first dialog and reused for every later
     * dialog.
     */
    private AlertDialog.Builder builder;
    private String appKey = "";
    /**
     * Stops a second dialog from being shown while one is open; reset only when its ok button is
     * pressed.
     */
    private boolean dialogShow = false;
    /**
     * Set by intEnv when the distribute metadata contains "industry" in any case; while true,
     * pullNolo does nothing.
     */
    public boolean toB = false;

    private static String ACTION_HEART_BEAT = "";
    private static final String ACTION_HEART_BEAT_BASE = "com.belvonix.nolohome.HEART_BEAT";
    private static final String ACTION_HEART_BEAT_FEEDBACK = "com.belvonix.nolohome.HEART_BEAT_FEEDBACK";
    /**
     * The three candidate service packages; intEnv copies one of them into PKG_NAME, which every
     * later bind, start and install check uses.
     */
    private static final String PKG_NAME_CORE = "com.belvonix.nolohome.core";
    private static final String PKG_NAME_POLARTRAQ = "com.belvonix.nolohome.polartraq";
    private static final String PKG_NAME_HUAWEI = "com.belvonix.nolohome.huawei";
    /**
     * ACTIVITY_NAME is launched by pullNolo; SERVER_NAME is both the service class and the intent
     * action used by startServer, doBind and stopServer.
     */
    private static final String ACTIVITY_NAME = "com.belvonix.nolohome.core.funs.ForeverActivity";
    private static final String SERVER_NAME = "com.belvonix.nolohome.core.NoloService";
    private static final String KEY_HEART_BEAT_FEEDBACK_APPKEY = "key_feedback_appKey";
    private static final String KEY_HEART_BEAT_FEEDBACK_PKG = "key_feedback_pkg";

    static {
        // Loaded once when this class is initialised, so the native library is present before the
        // constructor or any JNIBelvoNix call runs.
        System.loadLibrary("BelvoNix");
    }

    private Context mContext;
    private TcNetworkObserver mNetworkObserver;
    private TcScreenObserver mScreenObserver;
    private TcDeblockObserver mKeyguardObserver;


    /**
     * Null whenever no service is bound; every forwarding method checks it first and returns a
     * default such as -1, null or an empty object instead of calling out.
     */
    private IAIDLDemo iaidlDemo = null;
    /**
     * True when the app-data-source metadata is "dataPush"; the getters then answer from the cache
     * fields that the remote listeners fill.
     */
    public boolean usePushData = false;
    /**
     * isBinded becomes true only at the end of onServiceConnected, not when bindService returns;
     * isRegist records whether the receiver is registered so unregisterReceiver runs at most once.
     */
    private boolean isBinded = false;
    private boolean isRegist = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // All six listeners are registered under this app's package name before
            // authentication, so push data and exception callbacks are in place by the time the
            // service accepts the key.
            Log.d(TAG, "onServiceConnected: ");
            try {
                iaidlDemo = IAIDLDemo.Stub.asInterface(iBinder);
                iaidlDemo.registerExceptionListener(mContext.getPackageName(), exceptionListener);
                iaidlDemo.registerNoloParsedDataListener(mContext.getPackageName(), noloParsedDataListener);
                iaidlDemo.registerLRefreshDataListener(mContext.getPackageName(), aLeftHandleListener);
                iaidlDemo.registerRRefreshDataListener(mContext.getPackageName(), aRightHandleListener);
                iaidlDemo.registerBSRefreshDataListener(mContext.getPackageName(), aBaseStationHandleListener);
                iaidlDemo.registerHMDRefreshDataListener(mContext.getPackageName(), aHMDHandleListener);
                // If the key is still empty here, authentication waits until setAppKey is called;
                // if it is already set, authentication happens now.
                if (!auth_cucess) {
                    if (!TextUtils.isEmpty(getAppKey())) {
                        authenticate();
                    } else {
                        Log.e(TAG, "onServiceConnected: appKey==null");
                    }
                }
                // Reached only when every registration succeeded; any exception above skips it and
                // drops the binding instead.
                isBinded = true;
            } catch (Exception e) {
                // On any failure the half-set-up binding is torn down and the companion's warning
                // activity is started with the authentication-failure flag, if the companion
                // process is not already alive.
                iaidlDemo = null;
                isBinded = false;
                mContext.unbindService(this);
                showWarnDialog(mContext, DIALOG_FLAG_FAIL_AUTH);
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when the remote process goes away; the unregister calls are attempted, and a
            // RemoteException from the dead binder is only logged before the state is cleared.
            Log.d(TAG, "onServiceDisconnected: ");
            try {
                iaidlDemo.unregisterExceptionListener(mContext.getPackageName(), exceptionListener);
                iaidlDemo.unregisterNoloParsedDataListener(mContext.getPackageName(), noloParsedDataListener);
                iaidlDemo.unregisterLRefreshDataListener(mContext.getPackageName(), aLeftHandleListener);
                iaidlDemo.unregisterRRefreshDataListener(mContext.getPackageName(), aRightHandleListener);
                iaidlDemo.unregisterBSRefreshDataListener(mContext.getPackageName(), aBaseStationHandleListener);
                iaidlDemo.unregisterHMDRefreshDataListener(mContext.getPackageName(), aHMDHandleListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            iaidlDemo = null;
            isBinded = false;
        }
    };

    private final BroadcastReceiver mConnectStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles both the custom attach/detach actions and the platform USB actions; the two
            // checks below are separate if-chains, so one broadcast can pass through both.
            String action = intent.getAction();
            L.d(TAG, "mConnectStatusReceiver: " + action);
            // Stops here when the service package is not installed; isStallServer may also show a
            // dialog whose ok button ends the process.
            if (!isStallServer()) {
                return;
            }
            // The custom actions set statusTest to 1 or 2, matching the native connected status of
            // 1 or 0.
            if (ACTION_ATTACHED_USB.equals(action)) {
                statusTest = 1;
                JNIBelvoNix.setConnectedStatus(1);
                if (!isBinded) {
                    boolean b = doBind();
                    Log.d(TAG, "onReceive: doBind=" + b);
                }
            } else if (ACTION_DETACHED_USB.equals(action)) {
                statusTest = 2;
                JNIBelvoNix.setConnectedStatus(0);
                doUnBind();
            }
            // For platform attach events the device's product and vendor ids are compared with the
            // entries read from device_filter.xml; with no entries, any attached device triggers a
            // bind.
            if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null) return;
                L.d(TAG, "onReceive: " + device.toString());
                if (usBdevices == null || usBdevices.size() == 0) {
                    if (!isBinded) {
                        boolean result = doBind();
                        Log.d(TAG, "doBind:= " + result);
                    }
                    Log.d(TAG, "onReceive: usBdevices 没有数据");
                    return;
                }
                // Each matching entry calls doBind when not yet bound; since isBinded is set
                // asynchronously, several matches in one pass can each call doBind.
                for (USBdevice usb : usBdevices) {
                    if (device.getProductId() == usb.productId && device.getVendorId() == usb.vendorId) {
                        L.d(TAG, "onReceive: 进入");

                        if (!isBinded) {
                            doBind();
                        }
                    }
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null) return;
                if (usBdevices == null) return;
                if (usBdevices.size() <= 0) return;
                for (USBdevice usb : usBdevices) {
                    if (device.getProductId() == usb.productId && device.getVendorId() == usb.vendorId) {
                        doUnBind();
                    }
                }
            }
        }
    };

    /**
     * Starts DefendService inside this app.
     */
    private void bootMonitor() {
        mContext.startService(new Intent(mContext, DefendService.class));
    }


    /**
     * Only the context passed on the first call is kept; later calls return the same instance
     * whatever context they pass.
     */
    public static BelvoNix getInstance(Context context) {
        L.d(TAG, "getInstance: -------------------------");
        if (instance == null) {
            instance = new BelvoNix(context);
        }
        return instance;
    }

    private BelvoNix(Context context) {
        // intEnv runs first because the receiver, the install checks and the metadata fields all
        // depend on the PKG_NAME and metadata it sets.
        mContext = context;
        iaidlDemo = null;
        intEnv();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HEART_BEAT);
        filter.addAction(ACTION_ATTACHED_USB);
        filter.addAction(ACTION_DETACHED_USB);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction("com.belvonix.detachedusb_test");
        mContext.registerReceiver(mConnectStatusReceiver, filter);
        // The USB filter list is read after the receiver has been registered.
        usBdevices = parseXmlData();
        isRegist = true;
        CrashHandler crashHandler = CrashHandler.newInstance();
        crashHandler.init(mContext);
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(new UnityActivityLifecycleCallbacks());
        openObserver();
    }


    public String getAppKey() {
        return appKey;
    }


    private static BelvoNix instance;

    /**
     * Starts the service first, then binds with BIND_AUTO_CREATE; the returned flag only says
     * whether binding was accepted, while iaidlDemo and isBinded are set later in
     * onServiceConnected.
     */
    private boolean doBind() {
        Log.d(TAG, "doBind: 执行 doBind()");
        startServer(mContext);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PKG_NAME, SERVER_NAME));
        intent.setPackage(PKG_NAME);
        intent.setAction(SERVER_NAME);
        return mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Does nothing unless onServiceConnected completed; unregistering listeners happens before
     * unbindService so the remote side still has a live binder to receive the calls.
     */
    private void doUnBind() {
        if (isBinded) {
            try {
                if (iaidlDemo != null) {
                    iaidlDemo.unregisterExceptionListener(mContext.getPackageName(), exceptionListener);
                    iaidlDemo.unregisterNoloParsedDataListener(mContext.getPackageName(), noloParsedDataListener);
                    iaidlDemo.unregisterLRefreshDataListener(mContext.getPackageName(), aLeftHandleListener);
                    iaidlDemo.unregisterRRefreshDataListener(mContext.getPackageName(), aRightHandleListener);
                    iaidlDemo.unregisterBSRefreshDataListener(mContext.getPackageName(), aBaseStationHandleListener);
                    iaidlDemo.unregisterHMDRefreshDataListener(mContext.getPackageName(), aHMDHandleListener);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // A RemoteException above is only logged, so the unbind and the state reset still run.
            mContext.unbindService(serviceConnection);
            iaidlDemo = null;
            isBinded = false;
        }
    }

    /**
     * Filled once by parseXmlData in the constructor; parseXmlData always returns a list, empty
     * when the asset is absent or unreadable.
     */
    private final ArrayList<USBdevice> usBdevices;

    /**
     * Returns true only when the service package is installed; when it is not and the app-type
     * metadata is set and not "3D", a non-cancelable dialog is shown whose ok button opens the
     * configured URL and ends the process.
     */
    public boolean isStallServer() {
        if (mContext instanceof Activity) {
            L.d(TAG, "isStallServer: mContext instanceof  Activity");
        }
        boolean result = false;
        if (!AppUtils.isAvilible(mContext, PKG_NAME)) {
            if (!TextUtils.isEmpty(appTypeMateData) && !appTypeMateData.equals("3D")) {
                showNormalDialog("请安装并启动NOLO HOME后再运行游戏。(Please install and run NOLO HOME before start a game.)", false, true);
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same install check as isStallServer but without any dialog.
     */
    public boolean isInstallNoloHome() {
        boolean result = false;
        result = AppUtils.isAvilible(mContext, PKG_NAME);
        return result;
    }

    /**
     * Static and shared with every method that builds an intent; intEnv reassigns it, and it is
     * never left null.
     */
    private static String PKG_NAME = PKG_NAME_CORE;

    /**
     * Package choice follows a fixed priority: PKG_NAME_CORE if installed, else PKG_NAME_HUAWEI,
     * else PKG_NAME_POLARTRAQ, else PKG_NAME_CORE as the default.
     */
    private void intEnv() {
        boolean installCore = AppUtils.isAvilible(mContext, PKG_NAME_CORE);
        boolean installPolatraq = AppUtils.isAvilible(mContext, PKG_NAME_POLARTRAQ);
        boolean installHuawei = AppUtils.isAvilible(mContext, PKG_NAME_HUAWEI);
        if (installCore) {
            PKG_NAME = PKG_NAME_CORE;
        } else if (installHuawei) {
            PKG_NAME = PKG_NAME_HUAWEI;
        } else if (installPolatraq) {
            PKG_NAME = PKG_NAME_POLARTRAQ;
        } else {
            PKG_NAME = PKG_NAME_CORE;//默认定义个包名，不让为空
        }
        String mateData = MateDataHelper.readDistributeMateData(mContext);
        // Matching is case-insensitive and by substring, so any value containing "industry" turns
        // on toB; toB is never turned off here.
        if (!TextUtils.isEmpty(mateData) && mateData.toLowerCase().contains("industry")) {
            toB = true;
        }
        appDataSourceMateData = MateDataHelper.readAppDataSourceMateData(mContext);
        appLogMateData = MateDataHelper.readAppLogMateData(mContext);
        appTypeMateData = MateDataHelper.readAppTypeMateData(mContext);
        appCloudDataUrl = MateDataHelper.readAppCloudDataMateData(mContext);
        // The network base URL is replaced by the cloud metadata value, whatever it holds, each
        // time intEnv runs.
        NetConfig.BASEURL = appCloudDataUrl;

        // 设置Debug模式
        if (!TextUtils.isEmpty(appLogMateData) && "on".equals(appLogMateData)) {
            L.isDebug = true;
        } else if (!TextUtils.isEmpty(appLogMateData) && "yes".equals(appLogMateData)) {
            L.isDebug = true;
        } else {
            L.isDebug = false;
        }
        //判断appDataSource是否为推送模式
        if (!TextUtils.isEmpty(appDataSourceMateData) && "dataPush".equals(appDataSourceMateData)) {
            usePushData = true;
        }
    }

    /**
     * 程序是否可见
     */
    public boolean isApplicationVisible() {
        // For example, after two activities start and one stops, started is 2 and stopped is 1, so
        // the app counts as visible.
        return started > stopped;
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isApplicationInForeground() {
        // Same comparison for resume and pause; onActivityResumed increments resumed before its
        // reconnect check.
        return resumed > paused;
    }

    /**
     * Shows nothing unless the context is an Activity and no dialog is already open; cancelAble
     * controls whether back dismisses it, and isGotoWeb decides whether ok first opens the
     * configured URL.
     */
    private void showNormalDialog(String message, boolean cancelAble, final boolean isGotoWeb) {
        if (mContext instanceof Activity) {
            Log.e(TAG, "showNormalDialog: mContext instanceof  Activity");
        } else {
            Log.e(TAG, "showNormalDialog: mContext 不是  Activity 将返回，请传Activity");
        }
        if (dialogShow) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }

        if (builder == null) {
            builder = new AlertDialog.Builder((Activity) mContext);
        }
        builder.setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogShow = false;
                L.d(TAG, "onClick: 执行gotoNoloWeb()前");
                if (isGotoWeb) {
                    gotoNoloWeb();
                }
                dialog.dismiss();
                L.d(TAG, "onClick: 执行gotoNoloWeb()后");
                // Pressing ok always ends the process, whether or not the URL was opened.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelAble);
        dialog.show();
        // Set after show, and only the ok handler clears it, so a dialog dismissed another way
        // blocks all later dialogs.
        dialogShow = true;
    }

    /**
     * App-type metadata read by intEnv; when empty or "3D", the install and start dialogs are
     * suppressed.
     */
    private String appTypeMateData;

    /**
     * 打开服务
     */
    public void openServer() {
        // Launches the companion activity if needed, starts the service, then binds; the native
        // layer is initialised only when bindService is accepted.
        L.d(TAG, "openServer: ----------------------------------------");
        pullNolo(mContext);
        startServer(mContext);
        boolean result = doBind();
        if (result) {
            JNIBelvoNix.initSo();
        } else {
            pullNolo(mContext);
            // On bind failure the receiver is removed, so later USB broadcasts no longer trigger
            // binding until a new instance registers it.
            if (isRegist) {
                mContext.unregisterReceiver(mConnectStatusReceiver);
                isRegist = false;
            }
            if (!TextUtils.isEmpty(appTypeMateData) && !appTypeMateData.equals("3D")) {
                showNormalDialog("请先启动NOLO HOME后再运行游戏。(Please run NOLO HOME before start a game.)", false, false);
            }
        }

    }

    public boolean isStartUpNoloHome() {
        L.d(TAG, "isStartUpNoloHome: ----------------------------------------");
        // Both conditions are needed: the package can be installed while no binding has completed
        // yet.
        boolean result = false;
        //是否安装了并且是否成功绑定服务
        result = AppUtils.isAvilible(mContext, PKG_NAME) && isBinded;
        return result;
    }

    /**
     * Flag values sent in the intent to the companion's warning activity under DIALOG_FLAG_KEY.
     */
    private static final int DIALOG_FLAG_FAIL_AUTH = -800;
    private static final int DIALOG_FLAG_FAIL_NOLOHOME_NOT_ALIVE = -700;
    public static final String DIALOG_FLAG_KEY = "DIALOG_FLAG_KEY";
    private static final String ACTIVITY_NAME_WARN = "com.belvonix.nolohome.core.WarnActivity";

    /**
     * Launches the warning activity only when the companion process is not alive; the parameter
     * shadows the mContext field, and any exception is only logged.
     */
    private void showWarnDialog(Context mContext, int dialogFlagFailAuth) {
        try {
            if (!AppUtils.isAppAlive(mContext, PKG_NAME)) {
                Intent intent = new Intent();
                intent.putExtra(DIALOG_FLAG_KEY, dialogFlagFailAuth);
                intent.setComponent(new ComponentName(PKG_NAME, ACTIVITY_NAME_WARN));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭服务
     */
    public void closeServer() {
        // Undoes only the receiver, authentication flag and observers; the service binding stays
        // until release or doUnBind.
        if (isRegist) {
            mContext.unregisterReceiver(mConnectStatusReceiver);
            isRegist = false;
        }
        // Cleared so the next binding authenticates again, and so onActivityResumed stops
        // reconnecting.
        auth_cucess = false;
        closeObserver();
    }

    private void stopServer(Context context) {

        boolean running = AppUtils.isServiceRunning(context, SERVER_NAME);
        if (!running) {
            Intent intent_core = new Intent();
            intent_core.setComponent(new ComponentName(PKG_NAME, SERVER_NAME));
            intent_core.setPackage(PKG_NAME);
            intent_core.setAction(SERVER_NAME);
            context.stopService(intent_core);
        }

    }

    /**
     * The five data listeners, the callback and the authentication listener are unregistered while
     * iaidlDemo is still set; doUnBind then removes the exception listener, unbinds and nulls
     * iaidlDemo before the native layer is finished.
     */
    public void release() {
        try {

            if (iaidlDemo != null) {
                iaidlDemo.unregisterNoloParsedDataListener(mContext.getPackageName(), noloParsedDataListener);
                iaidlDemo.unregisterLRefreshDataListener(mContext.getPackageName(), aLeftHandleListener);
                iaidlDemo.unregisterRRefreshDataListener(mContext.getPackageName(), aRightHandleListener);
                iaidlDemo.unregisterBSRefreshDataListener(mContext.getPackageName(), aBaseStationHandleListener);
                iaidlDemo.unregisterHMDRefreshDataListener(mContext.getPackageName(), aHMDHandleListener);
            }
            // The callback is unregistered only with a non-empty app key, because it was
            // registered under that key in authenticate.
            if (iaidlDemo != null && callback != null && !TextUtils.isEmpty(getAppKey()))
                iaidlDemo.unregisterCallback(getAppKey(), callback);
            if (iaidlDemo != null && authentiListener != null)
                iaidlDemo.unregisterAuthentiListener(getAppKey(), authentiListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        doUnBind();
        JNIBelvoNix.finishSo();
    }

    /**
     * Battery level caches for the HMD, left controller, right controller and base station,
     * written by the push listeners.
     */
    int cacheHmdElectricity;
    int cacheLeftControllerElectricity;
    int cacheRightControllerElectricity;
    int cacheBaseStationElectricity;

    /**
     * Returns -1 when unbound; in push mode DevType 0 to 3 selects the HMD, left, right or
     * base-station cache, and any other value falls through to the remote call.
     */
    public int getElectricityByDeviceType(int DevType) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }
        if (usePushData) {
            if (DevType == 0) {
                return cacheHmdElectricity;
            } else if (DevType == 1) {
                return cacheLeftControllerElectricity;
            } else if (DevType == 2) {
                return cacheRightControllerElectricity;
            } else if (DevType == 3) {
                return cacheBaseStationElectricity;
            }
        }
        return iaidlDemo.getElectricityByDeviceType(DevType);
    }

    public void setHmdType(int hmdModel) throws RemoteException {
        if (iaidlDemo == null) {
            return;
        }
        iaidlDemo.setHmdType(hmdModel);
    }

    public void setHmdTrackingCenter(float x, float y, float z) throws RemoteException {
        if (iaidlDemo == null) {
            return;
        }
        iaidlDemo.SetHmdTrackingCenter(x, y, z);
    }

    /**
     * Initialised to empty objects so push-mode reads before the first refresh return a non-null
     * pose.
     */
    NTrackedDevicePose cacheHmdPose = new NTrackedDevicePose();
    NTrackedDevicePose cacheLeftControllerPose = new NTrackedDevicePose();
    NTrackedDevicePose cacheRightControllerPose = new NTrackedDevicePose();
    NTrackedDevicePose cacheBaseStationPose = new NTrackedDevicePose();

    public NTrackedDevicePose getPoseByDeviceType(int DevType) throws RemoteException {
        // The field is read once into a local so that a disconnect setting it to null between the
        // check and the call cannot cause a null dereference.
        IAIDLDemo demo = iaidlDemo;
        if (demo == null) {
            return new NTrackedDevicePose();
        }
        // Until authentication succeeds, a fresh empty pose is returned even when bound and even
        // in push mode.
        if (!auth_cucess) {
            return new NTrackedDevicePose();
        }
        if (usePushData) {
            if (DevType == 0) {
                return cacheHmdPose;
            } else if (DevType == 1) {
                return cacheLeftControllerPose;
            } else if (DevType == 2) {
                return cacheRightControllerPose;
            } else if (DevType == 3) {
                return cacheBaseStationPose;
            }
        }
        // Reached when not in push mode or when DevType is outside 0 to 3.
        return demo.getPoseByDeviceType(DevType);
    }

    NControllerState cacheHmdStatus = new NControllerState();
    NControllerState cacheLeftControllerStatus = new NControllerState();
    NControllerState cacheRightControllerStatus = new NControllerState();
    NControllerState cacheBaseStationStatus = new NControllerState();

    /**
     * Same sequence as getPoseByDeviceType: empty state when unbound or unauthenticated, the cache
     * in push mode for DevType 0 to 3, otherwise the remote value.
     */
    public NControllerState getControllerStatesByDeviceType(int DevType) throws RemoteException {
        IAIDLDemo demo = iaidlDemo;
        if (demo == null)
            return new NControllerState();
        if (!auth_cucess) {
            return new NControllerState();
        }
        if (usePushData) {
            if (DevType == 0) {
                return cacheHmdStatus;
            } else if (DevType == 1) {
                return cacheLeftControllerStatus;
            } else if (DevType == 2) {
                return cacheRightControllerStatus;
            } else if (DevType == 3) {
                return cacheBaseStationStatus;
            }
        }
        return demo.getControllerStatesByDeviceType(DevType);
    }

    /**
     * No-op when unbound; the device type and duration are passed through unchanged.
     */
    public void triggerHapticPulse(int DeviceType, int Millisecond) throws RemoteException {
        if (iaidlDemo == null) {
            return;
        }
        iaidlDemo.triggerHapticPulse(DeviceType, Millisecond);
    }

    /**
     * Returns -1 when unbound, otherwise whatever the remote service returns.
     */
    public int setPredictionTime(int Millisecond) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }
        return iaidlDemo.setPredictionTime(Millisecond);
    }

    int cacheHmdElectricityNumber;
    int cacheLeftControllerElectricityNumber;
    int cacheRightControllerElectricityNumber;
    int cacheBaseStationControllerElectricityNumber;

    /**
     * Returns -1 when unbound; in push mode DevType 0 to 3 returns the cached battery value, other
     * types go to the service.
     */
    public int getElectricityValueByDeviceType(int DevType) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }
        if (usePushData) {
            if (DevType == 0) {
                return cacheHmdElectricityNumber;
            } else if (DevType == 1) {
                return cacheLeftControllerElectricityNumber;
            } else if (DevType == 2) {
                return cacheRightControllerElectricityNumber;
            } else if (DevType == 3) {
                return cacheBaseStationControllerElectricityNumber;
            }
        }
        return iaidlDemo.getElectricityValueByDeviceType(DevType);
    }


    /**
     * Written by refreshFullData, but getNoloHardwareVersionByDeviceType always asks the service,
     * even in push mode.
     */
    int cacheHmdNoloHardwareVersion;
    int cacheLeftControllerNoloHardwareVersion;
    int cacheRightControllerNoloHardwareVersion;
    int cacheBaseStationNoloHardwareVersion;

    /**
     * Only the unbound case returns -1; bound calls always go remote.
     */
    public int getNoloHardwareVersionByDeviceType(int DevType) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }

        return iaidlDemo.getNoloHardwareVersionByDeviceType(DevType);
    }

    /**
     * Written by refreshFullData; getNoloSoftwareVersionByDeviceType does not read them.
     */
    float cacheHmdNoloSoftwareVersion;
    float cacheLeftControllerNoloSoftwareVersion;
    float cacheRightControllerNoloSoftwareVersion;
    float cacheBaseStationNoloSoftwareVersion;

    /**
     * Returns -1.0f when unbound; otherwise the remote value.
     */
    public float getNoloSoftwareVersionByDeviceType(int DevType) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }

        return iaidlDemo.getNoloSoftwareVersionByDeviceType(DevType);
    }

    /**
     * Nothing in this class assigns it, so in push mode getNoloSoVersion returns its default of 0.
     */
    int cacheNoloSoVersion;

    public int getNoloSoVersion() throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }
        if (usePushData) {
            return cacheNoloSoVersion;
        }
        return iaidlDemo.getNoloSoVersion();
    }

    /**
     * Returns -1 when unbound, which cannot be told apart from a remote sum of -1.
     */
    public int add(int a, int b) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }
        return iaidlDemo.add(a, b);
    }

    /**
     * Returns null when unbound, otherwise the service's reply string.
     */
    public String exchange(String SDKRequest) throws RemoteException {
        if (iaidlDemo == null) {
            return null;
        }
        String retString = iaidlDemo.exchange(SDKRequest);
        return retString;
    }

    /**
     * Messages not starting with "SDK" are treated as game crashes: app info and device info are
     * appended and the result is prefixed with the game tag and a CRLF, so "boom" becomes the tag,
     * a colon, CRLF, then the expanded text; msg must not be null.
     */
    public void reportError(String msg) throws RemoteException {
        if (iaidlDemo == null) {
            return;
        }
        String tag = CrashHandler.TAG_GAME;
        if (!msg.startsWith("SDK")) {//区分是否游戏崩溃还是SDK错误
            CrashHandler.newInstance().collectDeviceInfo(mContext);
            String info = CrashHandler.newInstance().appendAppInfo(msg);
            msg = tag + ":" + "\r\n" + CrashHandler.newInstance().appendDeviceInfo(info);
        }
        iaidlDemo.reportError(msg);
    }

    /**
     * The key is stored before authenticate runs, so if the service is not yet bound,
     * onServiceConnected can still authenticate with it later; any exception is only logged.
     */
    public void setAppKey(String appKey) {
        L.d(TAG, appKey);
        this.appKey = appKey;
        try {
            authenticate();
        } catch (Exception e) {
            Log.e(TAG, "setAppKey: 挂了");
        }
    }

    /**
     * Skipped entirely in toB mode; the companion activity is started only when its package is
     * installed and not running, and a launch failure is only logged.
     */
    public void pullNolo(Context context) {

        if (toB) {
            return;
        }
        try {
            boolean res = AppUtils.isAvilible(context, PKG_NAME);
            if (res) { // 安装
                if (!ALivUtils.isAppRunning(context, PKG_NAME)) {
                    L.d(TAG, "pullNolo:" + PKG_NAME);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(PKG_NAME, ACTIVITY_NAME));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(ACTIVITY_NAME);
                    context.startActivity(intent);
                }
            }

        } catch (Exception e) {
            L.i(TAG, "pullNolo Activity 未注册: 无需要关注" + e.getMessage());
        }
    }


    /**
     * Property key whose value gotoNoloWeb opens in a browser.
     */
    private static final String SERVER_URL = "server_url";

    public static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";


    /**
     * Starts the service only when the package is installed and the service is not already
     * running; from Android O on, startForegroundService is needed because background service
     * starts are restricted there.
     */
    private void startServer(Context mContext) {
        try {
            boolean avilible = AppUtils.isAvilible(mContext, PKG_NAME);
            if (avilible && !AppUtils.isServiceRunning(mContext, SERVER_NAME)) { // 安装
                L.d(TAG, "startServer: 拉起" + PKG_NAME);
                Intent intent_core = new Intent();
                intent_core.setComponent(new ComponentName(PKG_NAME, SERVER_NAME));
                intent_core.setPackage(PKG_NAME);
                intent_core.setAction(SERVER_NAME);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mContext.startForegroundService(intent_core);
                } else {
                    mContext.startService(intent_core);
                }
            } else {
                L.d(TAG, "startServer: 正在运行 或者 没有安装" + PKG_NAME);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "startServer: Exception==>" + e.getMessage());
        }
    }


    /**
     * One product/vendor id pair from device_filter.xml, compared with attached devices in the USB
     * receiver.
     */
    public class USBdevice {
        public int productId;
        public int vendorId;
    }

    /**
     * Searches the assets xml folder for device_filter.xml and turns each usb-device start tag
     * into an entry; an attribute that is missing leaves its id at 0.
     */
    private ArrayList<USBdevice> parseXmlData() {
        ArrayList<USBdevice> data = new ArrayList<>();
        AssetManager mAssetManager = mContext.getAssets();
        XmlPullParser xmlPullParser = null;
        InputStream inputStream = null;
        try {
            String[] list = mAssetManager.list("xml");
            if (list.length > 0) {
                File file = null;
                for (int i = 0; i < list.length; i++) {
                    if (list[i].equals("device_filter.xml")) {
                        file = new File(list[i]);
                        xmlPullParser = Xml.newPullParser();
                        inputStream = mAssetManager.open("xml/" + list[i]);
                        xmlPullParser.setInput(inputStream, "utf-8");
                        int eventType = xmlPullParser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                                case XmlPullParser.START_DOCUMENT:
                                    L.i(TAG, "xml解析开始");
                                    break;
                                case XmlPullParser.START_TAG:
                                    L.d(TAG, "当前标签是：" + xmlPullParser.getName());
                                    if (xmlPullParser.getName().equals("usb-device")) {
                                        USBdevice usb = new USBdevice();
                                        String productId = xmlPullParser.getAttributeValue(null, "product-id");
                                        // Ids accept hex with a 0x prefix in any case or plain
                                        // decimal, so "0x1A2B" parses "1A2B" in base 16 to 6699
                                        // and "6699" parses to the same value.
                                        if (productId != null && productId.toLowerCase().startsWith("0x")) {
                                            usb.productId = Integer.parseInt(productId.substring(2, productId.length()), 16);

                                        } else if (productId != null) {
                                            // A value in neither form throws
                                            // NumberFormatException, which is not caught here and
                                            // so propagates out of the constructor.
                                            usb.productId = Integer.parseInt(productId);

                                        }
                                        String vendorId = xmlPullParser.getAttributeValue(null, "vendor-id");
                                        if (vendorId != null && vendorId.toLowerCase().startsWith("0x")) {
                                            usb.vendorId = Integer.parseInt(vendorId.substring(2, vendorId.length()), 16);

                                        } else if (vendorId != null) {
                                            usb.vendorId = Integer.parseInt(vendorId);
                                        }
                                        data.add(usb);
                                        L.d(TAG, "第一个属性：product-id: " + productId);
                                        L.d(TAG, "第二个属性：vendor-id: " + vendorId);
                                    }
                                    break;
                                case XmlPullParser.END_TAG:

                                    break;
                                case XmlPullParser.TEXT:
                                    L.d(TAG, "Text:" + xmlPullParser.getText());
                                    break;
                            }
                            eventType = xmlPullParser.next();
                        }
                    }
                }


            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Log.e(TAG, "parseXmlData: XmlPullParserException 异常！！");
        } catch (IOException e) {
            Log.e(TAG, "parseXmlData: IOException 异常！！");
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing finished or failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }


    private static BelvoNix getInstanceToSo() {
        if (instance == null) return null;

        return instance;
    }

    /**
     * statusTest is 0 until the first custom USB broadcast, then 1 after attach and 2 after
     * detach.
     */
    public int getStatusTest() {
        return statusTest;

    }

    public static int statusTest = 0;

    /**
     * Needs a binding and does nothing once authentication has succeeded; the result arrives
     * asynchronously through authentiListener.
     */
    public void authenticate() throws RemoteException {
        if (iaidlDemo == null) {
            L.d(TAG, "authenticate: ==》iaidlDemo == null");
            return;
        }
        if (auth_cucess) {
            return;
        }
        String packageName = mContext.getPackageName();
        // The listener and callback are registered under the app key before the request is sent,
        // so the reply has a receiver.
        iaidlDemo.registerAuthentiListener(appKey, authentiListener);
        iaidlDemo.registerCallback(appKey, callback);
        iaidlDemo.authenticate(appKey, packageName);
    }

    /**
     * Preferences key holding the formatted day of the last successful base-info report.
     */
    private static final String SP = "REPORT_DATE";


    /**
     * Receives a vector from the service; when its X value equals 3, this process is killed.
     */
    protected ICallback callback = new ICallback.Stub() {
        @Override
        public void onResult(NVector2 nVector2) {
            L.d(TAG, "onResult: 开始");
            if (nVector2.getX() == 3) {
                L.d(TAG, "onResult: bug前");
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }
    };
    /**
     * A 200 result marks authentication as successful; any other value clears it.
     */
    protected IAuthentiListener authentiListener = new IAuthentiListener.Stub() {
        @Override
        public void onResult(int ret) {
            L.d(TAG, "onResult: 开始=============================" + ret);
            if (ret == 200) {
                auth_cucess = true;
                // The preference read and network report run on a new thread rather than on the
                // thread delivering this callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String dateNow = FORMATTER.format(new Date());
                            String date = (String) SPUtils.get(mContext, SP, "");
                            L.d(TAG, "onResult: dateNow=" + dateNow);
                            L.d(TAG, "onResult: reportDate=" + date);
                            // Dates are compared as yyyyMMdd strings, so a report is attempted on
                            // the first success of each day and again on later successes that day
                            // only if no report has succeeded yet.
                            if (!dateNow.equals(date)) {
                                reportBaseInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                auth_cucess = false;
            }
        }
    };
    /**
     * Day-granularity formatter shared by the date check and the success handler.
     */
    private final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyyMMdd");
    private String appDataSourceMateData;
    private String appLogMateData;
    private String appCloudDataUrl;


    /**
     * Skipped when the host app is the core package itself; otherwise manufacturer and model,
     * serial, SDK level and package name are posted as JSON.
     */
    private void reportBaseInfo() throws Exception {
        String packageName = mContext.getPackageName();
        if (PKG_NAME_CORE.equals(packageName)) {
            //服务自己上报不予处理
            return;
        }
        String mobileId = Build.MANUFACTURER + ":" + Build.MODEL;
        String mobileSerial = Build.SERIAL;
        String androidVersion = Build.VERSION.SDK_INT + "";
        String gamePackage = mContext.getPackageName();


        JSONObject jsonObject = new JSONObject();

        jsonObject.put("mobileId", mobileId);
        jsonObject.put("mobileSerial", mobileSerial);
        jsonObject.put("androidVersion", androidVersion);
        jsonObject.put("gamePackage", gamePackage);


        OkHttpUtils.getInstance().post(jsonObject.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.d(TAG, "onFailure: ---------");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept in res for both logging
                // and parsing.
                String res = response.body().string();
                L.d(TAG, "onResponse: -----------------" + res);
                if (!TextUtils.isEmpty(res)) {
                    ResponseBaseReport base = new Gson().fromJson(res, ResponseBaseReport.class);
                    // Only the response code "0000" records today's date; any other reply leaves
                    // the report due again on the next success.
                    if ("0000".equals(base.getResponseCode())) {
                        //成功，记录时间
                        String date = FORMATTER.format(new Date());
                        SPUtils.put(mContext, SP, date);
                    }
                }

            }
        });
    }


    /**
     * Push-mode listener for full snapshots from the service.
     */
    protected INoloParsedDataListener noloParsedDataListener = new INoloParsedDataListener.Stub() {

        @Override
        public void onCallback(int nColor) throws RemoteException {
            Log.d(TAG, "onCallback: " + nColor);
        }

        @Override
        public void refreshFullData(NFullData nFullData) throws RemoteException {
            // A null snapshot is ignored, so the caches keep their last values.
            if (nFullData == null) {
                return;
            }
            cacheHmdElectricity = nFullData.getHmdElectricity();
            cacheLeftControllerElectricity = nFullData.getLeftControllerElectricity();
            cacheRightControllerElectricity = nFullData.getRightControllerElectricity();
            cacheBaseStationElectricity = nFullData.getBaseStationElectricity();
            // Pose and state objects are replaced by reference, so objects returned by earlier
            // getter calls keep their old values.
            cacheHmdPose = nFullData.getHmdPose();
            cacheLeftControllerPose = nFullData.getLeftControllerPose();
            cacheRightControllerPose = nFullData.getRightControllerPose();
            cacheBaseStationPose = nFullData.getBaseStationPose();
            cacheHmdStatus = nFullData.getHmdState();
            cacheLeftControllerStatus = nFullData.getLeftControllerState();
            cacheRightControllerStatus = nFullData.getRightControllerState();
            cacheBaseStationStatus = nFullData.getBaseStationState();
            cacheHmdElectricityNumber = nFullData.getHmdElectricityValue();
            cacheLeftControllerElectricityNumber = nFullData.getLeftControllerElectricityValue();
            cacheRightControllerElectricityNumber = nFullData.getRightControllerElectricityValue();
            cacheBaseStationControllerElectricityNumber = nFullData.getBaseStationElectricityValue();
            cacheHmdNoloHardwareVersion = nFullData.getHmdNoloHardwareVersion();
            cacheLeftControllerNoloHardwareVersion = nFullData.getLeftControllerNoloHardwareVersion();
            cacheRightControllerNoloHardwareVersion = nFullData.getRightControllerNoloHardwareVersion();
            cacheBaseStationNoloHardwareVersion = nFullData.getBaseStationNoloHardwareVersion();
            cacheHmdNoloSoftwareVersion = nFullData.getHmdNoloSoftwareVersion();
            cacheLeftControllerNoloSoftwareVersion = nFullData.getLeftControllerNoloSoftwareVersion();
            cacheRightControllerNoloSoftwareVersion = nFullData.getRightControllerNoloSoftwareVersion();
            cacheBaseStationNoloSoftwareVersion = nFullData.getBaseStationNoloSoftwareVersion();
        }
    };

    /**
     * Push-mode listener for the left controller; it updates only the four left-controller caches.
     */
    protected INControllerRefreshData aLeftHandleListener = new INControllerRefreshData.Stub() {

        @Override
        public void onCallback(int nColor) throws RemoteException {

        }

        @Override
        public void refreshNControllerData(NControllerData nControllerData) throws RemoteException {
            // Null data is ignored and the previous cached values stay in place.
            if (nControllerData == null) {
                return;
            }

            cacheLeftControllerElectricity = nControllerData.getnElectricityLevel();
            cacheLeftControllerElectricityNumber = nControllerData.getnElectricityValue();
            cacheLeftControllerPose = nControllerData.getnTrackedPose();
            cacheLeftControllerStatus = nControllerData.getnControllerState();
        }
    };

    /**
     * Same as the left listener but writes only the right-controller caches.
     */
    protected INControllerRefreshData aRightHandleListener = new INControllerRefreshData.Stub() {
        @Override
        public void onCallback(int nColor) throws RemoteException {

        }

        @Override
        public void refreshNControllerData(NControllerData nControllerData) throws RemoteException {
            if (nControllerData == null) {
                return;
            }
            cacheRightControllerElectricity = nControllerData.getnElectricityLevel();
            cacheRightControllerElectricityNumber = nControllerData.getnElectricityValue();
            cacheRightControllerPose = nControllerData.getnTrackedPose();
            cacheRightControllerStatus = nControllerData.getnControllerState();
        }
    };

    /**
     * Writes only the base-station caches; their battery-value field has a different naming
     * pattern from the others.
     */
    protected INControllerRefreshData aBaseStationHandleListener = new INControllerRefreshData.Stub() {

        @Override
        public void onCallback(int nColor) throws RemoteException {

        }

        @Override
        public void refreshNControllerData(NControllerData nControllerData) throws RemoteException {
            if (nControllerData == null) {
                return;
            }
            cacheBaseStationElectricity = nControllerData.getnElectricityLevel();
            cacheBaseStationControllerElectricityNumber = nControllerData.getnElectricityValue();
            cacheBaseStationPose = nControllerData.getnTrackedPose();
            cacheBaseStationStatus = nControllerData.getnControllerState();
        }
    };

    /**
     * Writes only the HMD caches, logging each refresh.
     */
    protected INControllerRefreshData aHMDHandleListener = new INControllerRefreshData.Stub() {


        @Override
        public void onCallback(int nColor) throws RemoteException {

        }

        @Override
        public void refreshNControllerData(NControllerData nControllerData) throws RemoteException {
            Log.d(TAG, "refreshNControllerData: hmd");
            if (nControllerData == null) {
                return;
            }
            cacheHmdElectricity = nControllerData.getnElectricityLevel();
            cacheHmdElectricityNumber = nControllerData.getnElectricityValue();
            cacheHmdPose = nControllerData.getnTrackedPose();
            cacheHmdStatus = nControllerData.getnControllerState();
        }
    };

    /**
     * On any reported exception in push mode, the five data listeners are registered again; the
     * exception listener itself is not re-registered.
     */
    protected IExceptionListener exceptionListener = new IExceptionListener.Stub() {
        @Override
        public void onException(String message) throws RemoteException {
            Log.d(TAG, "onException: " + message);
            if (iaidlDemo != null && usePushData) {
                iaidlDemo.registerNoloParsedDataListener(mContext.getPackageName(), noloParsedDataListener);
                iaidlDemo.registerLRefreshDataListener(mContext.getPackageName(), aLeftHandleListener);
                iaidlDemo.registerRRefreshDataListener(mContext.getPackageName(), aRightHandleListener);
                iaidlDemo.registerBSRefreshDataListener(mContext.getPackageName(), aBaseStationHandleListener);
                iaidlDemo.registerHMDRefreshDataListener(mContext.getPackageName(), aHMDHandleListener);
            }
        }
    };


    /**
     * Reports each activity lifecycle event of the host app to the service and keeps the
     * visibility counters.
     */
    class UnityActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {


        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Nothing is reported while unbound.
            if (iaidlDemo == null) return;
            try {
                iaidlDemo.reportGameCondition(ACTIVITY_CREATED, getAppKey(), AppUtils.getAppProcessName(BelvoNix.this.mContext));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counters are incremented before the null check, so they stay accurate even while
            // unbound.
            started++;
            if (iaidlDemo == null) return;
            L.d(TAG, "onActivityStarted: ");
            try {
                iaidlDemo.reportGameCondition(ACTIVITY_STARTED, getAppKey(), AppUtils.getAppProcessName(BelvoNix.this.mContext));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed++;
            // Reconnects only when unbound after a successful authentication; closeServer clears
            // the flag, so after it a resume no longer reconnects.
            if (!isBinded&&auth_cucess){
                L.d(TAG, "onActivityResumed: 断线重连" );
                openServer();
            }else {
                L.d(TAG, "onActivityResumed: 没有鉴权" );
            }
            // After a reconnect attempt the binding is still asynchronous, so this resume usually
            // sees iaidlDemo still null and reports nothing.
            if (iaidlDemo == null) return;
            L.d(TAG, "onActivityResumed: ");

            try {
                iaidlDemo.reportGameCondition(ACTIVITY_RESUMED, getAppKey(), AppUtils.getAppProcessName(BelvoNix.this.mContext));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // paused is counted even when unbound, keeping isApplicationInForeground consistent.
            paused++;
            if (iaidlDemo == null) return;
            L.d(TAG, "onActivityPaused: ");
            try {
                iaidlDemo.reportGameCondition(ACTIVITY_PAUSED, getAppKey(), AppUtils.getAppProcessName(BelvoNix.this.mContext));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // stopped is counted even when unbound, keeping isApplicationVisible consistent.
            stopped++;
            if (iaidlDemo == null) return;
            L.d(TAG, "onActivityStopped: ");
            try {
                iaidlDemo.reportGameCondition(ACTIVITY_STOPPED, getAppKey(), AppUtils.getAppProcessName(BelvoNix.this.mContext));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // Save-instance-state is reported with the generic ACTIVITY_OTHER code.
            if (iaidlDemo == null) return;
            L.d(TAG, "onActivitySaveInstanceState: ");
            try {
                iaidlDemo.reportGameCondition(ACTIVITY_OTHER, getAppKey(), AppUtils.getAppProcessName(BelvoNix.this.mContext));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destruction is reported only while bound, so a destroy after release or disconnect
            // goes unreported.
            if (iaidlDemo == null) return;
            L.d(TAG, "onActivityDestroyed: ");
            try {
                iaidlDemo.reportGameCondition(ACTIVITY_DESTROYED, getAppKey(), AppUtils.getAppProcessName(BelvoNix.this.mContext));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            L.d(TAG, "onActivityDestroyed: xxx");
        }
    }


    /**
     * Observers are stopped but kept, so openObserver can restart the same instances.
     */
    private void closeObserver() {
        if (mScreenObserver != null) {
            mScreenObserver.stop();
        }
        if (mKeyguardObserver != null) {
            mKeyguardObserver.stop();
        }
        if (mNetworkObserver != null) {
            mNetworkObserver.stop();
        }
    }

    /**
     * Each observer is created once with this object as its listener, then started on every call.
     */
    private void openObserver() {
        if (mScreenObserver == null) {
            mScreenObserver = new TcScreenObserver(mContext, this);
        }
        mScreenObserver.start();

        if (mNetworkObserver == null) {
            mNetworkObserver = new TcNetworkObserver(mContext, this);
        }
        mNetworkObserver.start();

        if (mKeyguardObserver == null) {
            mKeyguardObserver = new TcDeblockObserver(mContext, this);
        }
        mKeyguardObserver.start();
    }

    // 解锁屏幕
    @Override
    public void onKeyguardGone(Context context) {
        // After unlock, the companion activity and service are restarted only while the game is in
        // the foreground.
        L.d(TAG, "onKeyguardGone: ");
        if (isApplicationInForeground()) {
            pullNolo(context);
            startServer(context);
        }
    }

    // 息屏
    @Override
    public void onScreenOff(Context context) {
    }

    // 亮屏
    @Override
    public void onScreenOn(Context context) {
        // Screen-on uses the same foreground-only restart as unlock.
        L.d(TAG, "onScreenOn: ");

        if (isApplicationInForeground()) {
            pullNolo(context);
            startServer(context);
        }
    }

    // 网络连接
    @Override
    public void onNetworkConnected(Context context) {
        // A network connection triggers the same foreground-only restart.
        L.d(TAG, "onNetworkConnected: ");
        if (isApplicationInForeground()) {
            pullNolo(context);
            startServer(context);
        }
    }

    // 网络断开连接
    @Override
    public void onNetworkUnConnected(Context context) {
        // Losing the network triggers the same restart, so any connectivity change re-checks the
        // companion.
        L.d(TAG, "onNetworkUnConnected: ");

        if (isApplicationInForeground()) {
            pullNolo(context);
            startServer(context);
        }
    }

    //获取SDK版本号
    public int getSdkCode() {
        // A missing or non-numeric property throws inside the try, leaving SDK_VERSION_CODE at its
        // previous value, -1 if never read.
        try {
            String code = MyProperUtil.getProperties(mContext).getProperty(CONFIG_SDK_VERSION_CODE);
            SDK_VERSION_CODE = Integer.parseInt(code);
        } catch (Exception e) {
            Log.e(TAG, "getSdkCode: 读取SDK版本号失败");
        }
        return SDK_VERSION_CODE;
    }

    /**
     * A missing key makes getProperty return null, which is stored and returned; only an exception
     * keeps the previous name.
     */
    public String getSdkName() {
        try {
            SDK_VERSION_NAME = MyProperUtil.getProperties(mContext).getProperty(CONFIG_SDK_VERSION_NAME);
        } catch (Exception e) {
            Log.e(TAG, "getSdkCode: 读取SDK版本号失败");
        }
        return SDK_VERSION_NAME;
    }

    // 打开配置中的服务器网址
    private void gotoNoloWeb() {
        // Does nothing when the property is absent; a malformed URI or no matching activity is
        // only logged.
        String property = MyProperUtil.getProperties(mContext).getProperty(SERVER_URL);
        if (property != null) {
            try {
                Uri uri = Uri.parse(property);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                L.d(TAG, "gotoNoloWeb: 出异常了");
            }
        }
    }

    public int Test(){
        return 6;
    }
}
