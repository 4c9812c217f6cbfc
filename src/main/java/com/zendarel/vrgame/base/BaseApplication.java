/*
 * Application setup run in every process of the app: MultiDex is installed first, then the game
 * SDK is initialised and initLoginSDK decides per process what else to start. The current process
 * name comes from the ActivityManager list of running processes. The main process gets the
 * login/agent SDKs and Bugly, the two service processes get the SDKs only, and any other or
 * unresolved process gets neither.
 */
package com.zendarel.vrgame.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.telvebex.gamehall.sdk.MiguGameSdk;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.SPUtils;

import com.zendarel.uem.comm.AgentEngine;
import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.zendarel.unionsdk.api.KeyConstants;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Application基类
 */

public class BaseApplication extends Application {


    /**
     * Android calls Application.onCreate in each process the app spawns, so initLoginSDK compares
     * the current process name against these to pick per-process work.
     */
    public final String MIGUSSOSERVICE_PROCESS = "com.zendarel.vrgame:MiguSsoService";
    public final String AGENT_PROCESS = "com.zendarel.vrgame:AgentService";
    public final String MAIN_PROCESS = "com.zendarel.vrgame";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex files are loaded before any SDK
        // class is used.
        MultiDex.install(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        MiguGameSdk.init(this);
        initLoginSDK();

    }
    /**
     * 初始化SDK
     */
    public void initLoginSDK() {
        String processName = getProcessName(getApplicationContext(), android.os.Process.myPid());
        L.e("initLoginSDK" + processName + "|" + MAIN_PROCESS);
        // A null name, which happens when no running-process entry matches this pid, skips all
        // initialisation in this process.
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        if (processName.equals(MAIN_PROCESS)
                || processName.equals(MIGUSSOSERVICE_PROCESS)
                || processName.equals(AGENT_PROCESS)) {
            L.e("initLoginSDK1");
            Map<String, String> params = new HashMap<>();
            String appChannel = SdkConfig.appChannel;
            // The channel falls back to 1000100 when SdkConfig.appChannel is null or empty.
            params.put(KeyConstants.APP_CHANNEL, TextUtils.isEmpty(appChannel)?"1000100":appChannel);
            params.put(KeyConstants.AMBER_KEY, "YOUR_AGENT_KEY");
            InitMonkeySdk.initParams(this, params);
            InitMonkeySdk.loadInit(this);
            InitMonkeySdk.loadShell(this);
            InitMonkeySdk.loadAmber(this);
            L.e("initLoginSDK2");

            AgentEngine.start(this, "YOUR_AGENT_KEY", AppUtils.getChannel());
        }
        if (processName.equals(MAIN_PROCESS)) {
            initBugly();
        }
    }


    private void initBugly(){
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, new CrashReport.UserStrategy(context));
        // A stored phone value that does not parse throws NumberFormatException, which is caught
        // here so crash reporting stays initialised without a user id.
        try {
            String phone = SPUtils.getShareString("phone");
            if (!TextUtils.isEmpty(phone)) {
                CrashReport.setUserId("" + Long.parseLong(phone, 12));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Linear scan of the running app processes; returns null when the system gives no list or no
     * pid matches.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the name followed by NUL separators, which trim strips because it
            // removes every character up to U+0020. Any failure returns null, and the reader is
            // closed in finally either way.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }



    @Override
    public void onLowMemory() {
        super.onLowMemory();
        L.e("onLowMemory","onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the level; nothing is released.
        L.e("onTrimMemory",level);
    }
}
