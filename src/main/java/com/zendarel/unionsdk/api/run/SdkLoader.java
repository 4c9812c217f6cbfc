/*
 * Prepares and loads SDK modules kept as .dat files in the app's files directory. initSdks runs
 * first: it finds the current process name, and only in the process whose name equals the package
 * name does it run Update.apply and, when union.version is missing or differs from
 * SdkVersion.version, clear old files and copy fresh ones through FileCopier. After that, every
 * process loads the update module, and the main process also calls its checkUpdate by reflection.
 * loadShell and loadFeedback need the amber module loaded first through preloadAmber, with the
 * static preloaded flag shared between them, while loadPush loads without that step.
 */
package com.zendarel.unionsdk.api.run;

import android.app.ActivityManager;
import android.content.Context;

import com.zendarel.sdk.union.MiguLoad;
import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.zendarel.unionsdk.consts.ShellType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class SdkLoader {

    private static String tag = SdkLoader.class.getName();

    /**
     * Becomes true once an amber load succeeds, so later preloadAmber, loadShell and loadFeedback
     * calls skip loading amber again; a failed load leaves it false, so the next call retries.
     */
    private static boolean preloaded = false;
    /**
     * Stays 0 unless initSdks ran in the process named after the package; the checkUpdate call is
     * made only while it equals the current pid.
     */
    private static int mainPid = 0;

    public static void initSdks(Context context) {

        long startTime = Calendar.getInstance().getTimeInMillis();
        int currentPid =android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        // If no running-process entry matches the current pid, the name stays empty, cannot equal
        // the package name, and the process is treated as non-main.
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo appProcess :  mActivityManager.getRunningAppProcesses()) {
            if(appProcess.pid == currentPid)
            {
                processName = appProcess.processName;
                break;
            }
        }
        boolean isMainPid = false;
        if(processName.equals(context.getPackageName()))
        {
            isMainPid = true;
            mainPid = currentPid;
        }

            if (isMainPid) {
                Logger.log(tag, "主进程判定时间：" + (Calendar.getInstance().getTimeInMillis() - startTime));
                Update.apply(context);
                Logger.log(tag, "重启使更新生效时间：" + (Calendar.getInstance().getTimeInMillis() - startTime));
                // isNewInstall deletes the old files itself whenever it returns true, so the
                // copies below begin from a cleared directory.
                if (isNewInstall(context)) {
                    Logger.log(tag, "new install------", true);
                    Logger.log(tag, "copy shell sdk");
                    String shlibPath = context.getApplicationContext().getFilesDir() + File.separator + "armeabi" + File.separator + "libkhmigu.so";
                    File shelldat = new File(context.getApplicationContext().getFilesDir() + File.separator + "MiguShell.Sdk.Lib.dat");
                    File shellso = new File(shlibPath);
                    File shellLibDat = new File(context.getApplicationContext().getFilesDir() + File.separator + "monkey_S.dat");
                    // If any of the shell dat, the armeabi library or monkey_S.dat is missing or
                    // zero-length, all three are deleted and the two dat files are copied again;
                    // the library is deleted here but not copied.
                    if((!shelldat.exists())||(shelldat.length()==0)||(!shellso.exists())||(shellso.length()==0)||(!shellLibDat.exists())||(shellLibDat.length()==0))
                    {
                        shelldat.delete();
                        shellso.delete();
                        shellLibDat.delete();
                        FileCopier.copy(context,shelldat);
                        FileCopier.copy(context,shellLibDat);
                    }

                    Logger.log(tag, "copy amber sdk");
                    File amberdat = new File(context.getApplicationContext().getFilesDir() + File.separator + "MiguAmber.Sdk.Lib.dat");
                    File amberLibdat  = new File(context.getApplicationContext().getFilesDir() + File.separator + "monkey_A.dat");
                    // Unlike the shell files, the amber, feedback, push and update files are
                    // copied on every new install with no existence check.
                    FileCopier.copy(context,amberdat);
                    FileCopier.copy(context,amberLibdat);

                    File feedbackdat = new File(context.getApplicationContext().getFilesDir() + File.separator + "MiguFeedback.Sdk.Lib.dat");
                    File feedbackLibdat = new File(context.getApplicationContext().getFilesDir() + File.separator + "monkey_F.dat");
                    FileCopier.copy(context,feedbackdat);
                    FileCopier.copy(context,feedbackLibdat);

                    File pushdat = new File(context.getApplicationContext().getFilesDir() + File.separator + "MiguPush.Sdk.Lib.dat");
                    File pushLibdat = new File(context.getApplicationContext().getFilesDir() + File.separator + "monkey_P.dat");
                    FileCopier.copy(context,pushdat);
                    FileCopier.copy(context,pushLibdat);

                    Logger.log(tag, "copy update sdk");
                    File updatedat = new File(context.getApplicationContext().getFilesDir() + File.separator + "MiguUpdate.Sdk.Lib.dat");
                    FileCopier.copy(context,updatedat);

                    Logger.log(tag, "copy ID file");
                    // isNewInstall reads this file's first line on later launches to decide
                    // whether this whole copy block runs again.
                    File versionFile = new File(context.getApplicationContext().getFilesDir() + File.separator + "union.version");
                    FileCopier.copy(context,versionFile);

                    Logger.log(tag, "拷贝DAT时间：" + (Calendar.getInstance().getTimeInMillis() - startTime));
                }

            }
        Logger.log(tag, "拷贝和生效时间总计：" + (Calendar.getInstance().getTimeInMillis() - startTime));
        long t = Calendar.getInstance().getTimeInMillis();
        Logger.log(InitMonkeySdk.UNION_TAG, "-------------xxsmall monkey-----------", true);
        // Runs in every process, not only the main one; a failed load skips the update check
        // entirely.
        if (loadSdk(context, "MiguUpdate.Sdk.Lib.dat")) {
            Logger.log(InitMonkeySdk.UNION_TAG, "-------------xsmall monkey-----------", true);
            Logger.log(tag, "加载更新SDK时间：" + (Calendar.getInstance().getTimeInMillis() - t));

            if(mainPid == android.os.Process.myPid()){
	            try {
		            // Looks up UpdateMain through the class loader of the context's class and
		            // calls its static checkUpdate(Context) with a null receiver; any exception
		            // from the lookup or the call is only logged.
		            Class<?> updatemain = context.getClass().getClassLoader().loadClass("com.zendarel.unionsdk.update.main.UpdateMain");
		            updatemain.getMethod("checkUpdate", Context.class).invoke(null, context);
	            }catch(Exception e){
		            Logger.log(tag,"未能进行更新检测" + e.getMessage());
	            }
            }
        }

    }

    /**
     * Uses the full path when the dat file exists in the files directory and otherwise passes the
     * bare name. For example, an existing MiguUpdate.Sdk.Lib.dat gives filesDir +
     * "/MiguUpdate.Sdk.Lib.dat", while a missing one passes just "MiguUpdate.Sdk.Lib.dat", which
     * the log calls an apk load.
     */
    private static boolean loadSdk(Context context, String sdkDatName) {
        String sdkpath = context.getApplicationContext().getFilesDir() + "/" + sdkDatName;
        if (!new File(sdkpath).exists()) {
            Logger.log(tag, "SDK[" + sdkDatName + "] not exist，ready apk load ", true);
            return loadLib(context, sdkDatName);
        } else {
            Logger.log(tag, "SDK[" + sdkDatName + "] exist,ready dynamic load", true);
            return loadLib(context, sdkpath);
        }
    }

    /**
     * For the S206 and S900 types, amber is skipped and preloaded stays false, so that check
     * repeats on each call. For other types, an amber failure returns false without trying the
     * shell.
     */
    public static boolean loadShell(Context context) {

        if (!preloaded) {
            if (ShellType.SDK_TYPE.equals("S206") || ShellType.SDK_TYPE.equals("S900")) {
                Logger.log(tag, "认证支付kindle版，不前置加载amber", true);
            } else {
                if (!preloadAmber(context)) {
                    Logger.log(tag, "无法启动前置SDK，认证支付SDK启动失败", true);
                    return false;
                } else {
                    Logger.log(tag, "已前置SDK，可正常进行加载");
                }
                preloaded = true;
            }
        }
        return loadSdk(context, "MiguShell.Sdk.Lib.dat");
    }

    /**
     * Turns any Exception from MiguLoad.load into a false result; Errors are not Exceptions and
     * reach the caller.
     */
    private static boolean loadLib(Context context, String sdkPath) {
        boolean loadFlag = false;
        try {
            MiguLoad.load(context, sdkPath);
            loadFlag = true;
        } catch (Exception e) {
            Logger.log(tag, "加载SDK[" + sdkPath + "]失败", true);
        }
        return loadFlag;
    }

    /**
     * Looks only in the root of the files directory; a missing file is ignored, and the delete
     * result is not checked.
     */
    private static void deleteFile(Context context, String fileName) {
        File file = new File(context.getApplicationContext().getFilesDir() + File.separator + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Once preloaded is true, returns true without loading anything; otherwise the amber load
     * result decides both the return value and whether the flag is set.
     */
    public static boolean preloadAmber(Context context) {
        if (!preloaded) {
            boolean result =  loadSdk(context, "MiguAmber.Sdk.Lib.dat");
            if(result){
                preloaded = true;
            }
            return result;
        }
        else{
		    Logger.log(tag,"AmberSDK不需要重复加载");
		    return true;
        }
    }

    /**
     * Uses the same amber prerequisite as loadShell but has no type-based exception, so a failed
     * amber load always blocks the feedback module.
     */
    public static boolean loadFeedback(Context context) {
        if (!preloaded) {
            if (!preloadAmber(context)) {
                Logger.log(tag, "no amber SDK，feedback SDK start fail", true);
                return false;
            } else {
                Logger.log(tag, "已前置SDK，可正常进行加载");
            }
            preloaded = true;
        }

        return loadSdk(context, "MiguFeedback.Sdk.Lib.dat");
    }

	/**
	 * Loads the push module without requiring amber first.
	 */
	public static boolean loadPush(Context context){
		return loadSdk(context, "MiguPush.Sdk.Lib.dat");
	}

    /**
     * Returns false only when the first line of union.version equals SdkVersion.version exactly;
     * every true result first runs clearOldFiles. For example, a file reading "5.9.9" gives false,
     * while "5.9.8", a missing file or a zero-length file clears the directory and gives true. A
     * read failure leaves the version empty, so it does not match.
     */
    private static boolean isNewInstall(Context context) {
        Logger.log(tag, "isAppInstall begin execute!!");
        File versionFile = new File(context.getApplicationContext().getFilesDir() + File.separator + "union.version");
        if (versionFile.exists() && versionFile.length() > 0) {
            //开始读取本地sdk版本文件
            Logger.log(tag, "begin read version_file");
            String f_version = "";
            try {
                InputStream inputStream = new FileInputStream(versionFile);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String versionLine = reader.readLine();
                if (versionLine != null) {
                    Logger.log(tag, "read version from file:" + versionLine);
                    f_version = versionLine;
                }
                inputStream.close();
            } catch (FileNotFoundException e) {
                Logger.log(tag, "versionfile not exist");
            } catch (IOException e) {
                Logger.log(tag, "io exception");
            }
            if (SdkVersion.version.equals(f_version)) {
                return false;
            } else {
                clearOldFiles(context);
                return true;
            }
        } else {
            clearOldFiles(context);
            return true;
        }
    }

    /**
     * Deletes every module dat file, the monkey_ files, libkhmigu.so and union.version from the
     * root of the files directory, so the copy step in initSdks starts fresh.
     */
    private static void clearOldFiles(Context context) {

        deleteFile(context, "MiguShell.Sdk.Lib.dat");
        deleteFile(context, "MiguAmber.Sdk.Lib.dat");
        deleteFile(context, "MiguUpdate.Sdk.Lib.dat");
        deleteFile(context, "libkhmigu.so");
        deleteFile(context, "MiguFeedback.Sdk.Lib.dat");
	    deleteFile(context, "MiguPush.Sdk.Lib.dat");
        deleteFile(context, "union.version");
        deleteFile(context, "monkey_S.dat");
        deleteFile(context, "monkey_A.dat");
        deleteFile(context, "monkey_F.dat");
        deleteFile(context, "monkey_P.dat");
    }
}
