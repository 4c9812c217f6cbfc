/*
 * Checks the server for a newer client build, decides whether and how to prompt the user, and then
 * downloads, verifies and installs the package. A check starts with
 * checkClientUpdateForWhiteAccount, whose response handler either reports back through Callback or
 * opens an update dialog whose buttons lead into instantUpdateClick. That method goes through
 * downloadOrInstall, which installs a package already on disk or starts a download whose listener
 * drives the progress dialogs and the notification and falls back to automatic retries and then a
 * retry dialog. The response bean stored on the instance is read by every later step, so the check
 * must have succeeded before any download method is called. Static flags and the retry counter are
 * shared with other screens and with the download callbacks.
 */
package cn.telvebex.gamehall.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.model.bean.rsp.home.ClientUpdateRspBean;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.ActivityManager;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.ObjectUtils;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.fileutil.FileMD5Util;
import cn.telvebex.gamehall.util.fileutil.FileUtils;
import cn.telvebex.gamehall.util.obser.FragmentObserverManager;
import cn.telvebex.gamehall.util.update.AppUpdate;
import cn.telvebex.gamehall.util.update.DownloadLinstener;
import cn.telvebex.gamehall.widget.dialog.BaseDialog;
import cn.telvebex.gamehall.widget.dialog.ConfirmDialog;
import cn.telvebex.gamehall.widget.dialog.ProgressDialog;
import cn.telvebex.gamehall.widget.dialog.UpdateDialog;
import cn.telvebex.gamehall.widget.notification.NotifyUtil;

import java.util.HashMap;

public class ClientUpdatePresenter {
    /**
     * Package that is opened instead of installed when the response's upgradeForm is 2 and the
     * downloaded file checks out.
     */
    private final String Alpha_Package_Name = "com.migugametest";
    private BaseActivity baseActivity;
    /**
     * Together with the next flag, makes the background-download toast appear once: after the user
     * picks background download, the next progress tick shows it and sets this flag.
     */
    private boolean isBackgroundDownload = false;
    private boolean isBackgroundDownlaodClicked = false;
    /**
     * Last accepted server response; checkApkIsExist and downloadOrInstall read its URL, MD5 and
     * upgradeForm, so it must be set before they run.
     */
    private ClientUpdateRspBean clientUpdateRspBean;
    /**
     * Static fields are shared by every instance and readable from other screens; isAppUpdateShown
     * also changes what queryVipOutOfDate does.
     */
    public static int updateVersionCode;
    public static boolean isAppUpdateShown;
    public static boolean isAppNeedUpdate;
    public static boolean isDownloadSucess;
    public boolean isFromSettingActivity = false;
    private ConfirmDialog reTryDownloadDialog;
    private UpdateDialog updateDialog;
    ProgressDialog progressDialog;
    ConfirmDialog reConfirmDialog;
    /**
     * Scale of every progress value in this class: bars and the notification run from 0 to this
     * value.
     */
    private int PROGRESS_MAX = 100;
    /**
     * A single id, so each progress update replaces the same notification and cancel removes it.
     */
    private int NOTIFICATION_ID = 1000;
    /**
     * Volatile because download callbacks may update it off the main thread; instantUpdateClick
     * resets it to 0 before each user-started attempt.
     */
    public static volatile int retryCount;
    private String updateKey = "lastShowUpdate";
    /**
     * The key built from this and BETA_VERSION holds the time of the last shown optional prompt.
     */
    private String WHITE_ACCOUNT_FLAG = "show_dialog";
    /**
     * Holds the day gap to wait before the next optional prompt, stepping through 1, 7, 15 and
     * then Integer.MAX_VALUE.
     */
    private String CURRENT_VERSION_SHOW_SPACE = "current_version_show_space";
    private final String BETA_VERSION = "beta";
    private final String UPDATE_VERSIONCODE = "update_version";
    private boolean isFromSettingClick = false;

    public ClientUpdatePresenter(BaseActivity baseActivity) {
        super();
        this.baseActivity = baseActivity;
    }

    /**
     * Reports the check result to the caller: update(true) when the user accepts or the update is
     * forced, update(false) when there is nothing to show or the prompt is skipped or declined,
     * erro() when the request or response is unusable.
     */
    public interface Callback {
        /**
         * 更新检查结果
         */
        void update(boolean upgrade_force);

        /**
         * 接口出错
         */
        void erro();

    }

    /**
     * Posts the check with an empty parameter map and handles the answer on the callback. isMine
     * skips the dialog and starts the download at once; otherwise an optional prompt is
     * rate-limited through shared preferences.
     */
    public void checkClientUpdateForWhiteAccount(String whiteAccount, final Callback callback, final boolean isMine) {
        L.d("sort","201 == "+FragmentObserverManager.CURRENT_DIALOG_ACTION);
        // Marks the dialog slot as taken by this check; the -5 written on the early exits below
        // releases it.
        FragmentObserverManager.CURRENT_DIALOG_ACTION = 5;
        // 版本升级前置引导
        HashMap<String, String> params = new HashMap<>();
        HttpUtil.getInstance().postHandler("/game/version/queryGuideUpgradeVersion",
                params, ClientUpdateRspBean.class, new HttpCallBack() {
                    @Override
                    public void success(Object o) {
                        L.d("sort","202 == "+FragmentObserverManager.CURRENT_DIALOG_ACTION);
                        // If the activity is gone, no dialog can be shown, so only the -5 dialog
                        // action is sent and the caller's callback is not invoked.
                        if (baseActivity == null || baseActivity.isActivityDestroyed) {
                            FragmentObserverManager.CURRENT_DIALOG_ACTION = -5;
                            FragmentObserverManager.getInstance().notifyDialogAction(-5);
                            return;
                        }
                        ClientUpdateRspBean clientUpdateRspBean = (ClientUpdateRspBean) o;
                        if (clientUpdateRspBean != null && clientUpdateRspBean.resultData != null) {
                            // upgradeType is overwritten with "1" before any check, so the
                            // interval-based prompt further down is the branch that runs for this
                            // response.
                            clientUpdateRspBean.resultData.upgradeType = "1";
                        }
                        isAppNeedUpdate = false;
                        // A usable response needs a version name, a version code and a download
                        // URL; any empty one ends the check as an error.
                        if (clientUpdateRspBean == null
                                || clientUpdateRspBean.resultData == null
                                || TextUtils.isEmpty(clientUpdateRspBean.resultData.versionName)
                                || TextUtils.isEmpty(clientUpdateRspBean.resultData.versionCode)
                                || TextUtils.isEmpty(clientUpdateRspBean.resultData.versionUrl)) {
                            queryVipOutOfDate(isFromSettingClick);
                            callback.erro();
                            return;
                        }
                        // For upgradeForm 1 with versionType 2, the server's inner code must be
                        // above the local version code. Example: server "105" and local 104
                        // continues, while server "104" reports update(false). upgradeForm 0
                        // always reports update(false).
                        if (clientUpdateRspBean.resultData.upgradeForm == 1) {
                            if (clientUpdateRspBean.resultData.versionType == 2) {
                                if (TextUtils.isEmpty(clientUpdateRspBean.resultData.versionInnerCode)
                                        || ObjectUtils.string2Int(clientUpdateRspBean.resultData.versionInnerCode) <= AppUtils.getVersionCode()) {
                                    queryVipOutOfDate(isFromSettingClick);
                                    callback.update(false);
                                    return;
                                }
                            }
                        } else if (clientUpdateRspBean.resultData.upgradeForm == 0) {
                            queryVipOutOfDate(isFromSettingClick);
                            callback.update(false);
                            return;
                        }
                        isAppNeedUpdate = true;
                        // Stored only after validation, so the dialogs and download code read a
                        // response that has a version name, code and URL.
                        ClientUpdatePresenter.this.clientUpdateRspBean = clientUpdateRspBean;
                        AppUpdate.initFilePath(baseActivity);
                        if (clientUpdateRspBean.resultData.upgradeForm == 1) {
                            if (clientUpdateRspBean.resultData.versionType == 2) {
                                // With isMine the dialog is skipped and the download starts as a
                                // non-forced update; instantUpdate is true here, so no update
                                // dialog gets dismissed.
                                if (isMine) {
                                    instantUpdateClick(false, isMine);
                                } else if (TextUtils.equals(clientUpdateRspBean.resultData.upgradeType,"2")) {
                                    // 强制更新
                                    isAppUpdateShown = true;
                                    showUpClientDialog(true, callback);
                                } else if (TextUtils.equals(clientUpdateRspBean.resultData.upgradeType,"1")){
                                    // 按1、7、15天递增的间隔提示更新，服务端版本号变化时立即提示
                                    long updateIntervalTime = 0;
                                    int spaceSize = 0;
                                    try {
                                        if (!TextUtils.isEmpty(clientUpdateRspBean.resultData.versionInnerCode)) {
                                            // Integer.parseInt throws on a non-numeric code, which
                                            // lands in the catch below and ends the check without
                                            // calling the callback.
                                            updateVersionCode = Integer.parseInt(clientUpdateRspBean.resultData.versionInnerCode);
                                            SPUtils.putShareValue(UPDATE_VERSIONCODE, updateVersionCode);
                                        }
                                        String nextVersionInnerCode = clientUpdateRspBean.resultData.versionInnerCode;
                                        // Reading the value as long may fail when an older string
                                        // value is stored under the same key, so the catch parses
                                        // the string form.
                                        try {
                                            updateIntervalTime = SPUtils.getShareLong(WHITE_ACCOUNT_FLAG + BETA_VERSION);
                                        } catch (ClassCastException c) {
                                            // 旧数据可能以String类型保存
                                            updateIntervalTime = ObjectUtils.string2Long(SPUtils.getShareString(WHITE_ACCOUNT_FLAG + BETA_VERSION));
                                        }
                                        spaceSize = SPUtils.getShareInteger(CURRENT_VERSION_SHOW_SPACE, 0);

                                        // The prompt is held back only while fewer days than the
                                        // stored gap have passed since the last prompt. Example:
                                        // gap 7, last shown 3 days ago; if the saved next_version
                                        // equals the server code, update(false) is reported, and
                                        // if it differs the gap is reset to 0 and the prompt goes
                                        // ahead.
                                        if (updateIntervalTime != 0 && !isFromSettingClick
                                                && DateUtil.getDayDex(updateIntervalTime, System.currentTimeMillis()) < spaceSize) {
                                            String nextNativeInnerCode = SPUtils.getShareString("next_version");
                                            if (TextUtils.isEmpty(nextNativeInnerCode)
                                                    || TextUtils.isEmpty(nextVersionInnerCode)) {
                                                //若获取不到下一个版本号,不更新
                                                queryVipOutOfDate(false);
                                                callback.update(false);
                                                return;
                                            }
                                            // The same server version inside the waiting gap stays
                                            // silent; a new version restarts the schedule from a
                                            // gap of 0.
                                            if (TextUtils.equals(nextNativeInnerCode, nextVersionInnerCode)) {
                                                queryVipOutOfDate(false);
                                                callback.update(false);
                                                return;
                                            } else {
                                                // 版本号变化，重新开始计算间隔
                                                spaceSize = 0;
                                            }
                                        }
                                    } catch (Exception e) {
                                        L.e("格式转换有错!");
                                        FragmentObserverManager.CURRENT_DIALOG_ACTION = -5;
                                        FragmentObserverManager.getInstance().notifyDialogAction(-5);
                                        return;
                                    }
                                    if (!isFromSettingClick) {
                                        // showFlag "0" turns the prompt off for this response; it
                                        // returns before the show time and gap are written, so the
                                        // schedule does not advance.
                                        if (!TextUtils.isEmpty(clientUpdateRspBean.resultData.showFlag) && "0".equals(clientUpdateRspBean.resultData.showFlag)) {
                                            queryVipOutOfDate(false);
                                            callback.update(false);
                                            return;
                                        }
                                        // Records the show time and advances the gap
                                        // 0→1→7→15→Integer.MAX_VALUE. Example: after the third
                                        // prompt the gap is 15, so the fourth is held back until
                                        // 15 days have passed, and after that the gap no longer
                                        // runs out unless the version changes.
                                        SPUtils.putShareValue(WHITE_ACCOUNT_FLAG + BETA_VERSION, System.currentTimeMillis());
                                        if (spaceSize == 0) {
                                            SPUtils.putShareValue(CURRENT_VERSION_SHOW_SPACE, 1);
                                        } else if (spaceSize == 1) {
                                            SPUtils.putShareValue(CURRENT_VERSION_SHOW_SPACE, 7);
                                        } else if (spaceSize == 7) {
                                            SPUtils.putShareValue(CURRENT_VERSION_SHOW_SPACE, 15);
                                        } else {
                                            SPUtils.putShareValue(CURRENT_VERSION_SHOW_SPACE, Integer.MAX_VALUE);
                                        }
                                    }
                                    // Set before the dialog opens, so queryVipOutOfDate no longer
                                    // sends -5 while this prompt is up.
                                    isAppUpdateShown = true;
                                        showUpClientDialog(false, callback);
                                    if (!isFromSettingClick
                                            && !TextUtils.isEmpty(clientUpdateRspBean.resultData.versionInnerCode)) {
                                        // Saved after the prompt so the next check inside the gap
                                        // can tell whether the server version changed.
                                        SPUtils.putShareValue("next_version", clientUpdateRspBean.resultData.versionInnerCode);
                                    }
                                }
                            }
                        } else {
                            // Any upgradeForm other than 0 or 1 gets here after the response was
                            // stored and the file path set, and is reported as an error.
                            queryVipOutOfDate(isFromSettingClick);
                            callback.erro();
                            return;
                        }
                    }

                    @Override
                    public void connectFail(String msg) {
                        queryVipOutOfDate(isFromSettingClick);
                        callback.erro();
                    }

                    @Override
                    public void fail(String msgcode, String msg) {
                        queryVipOutOfDate(isFromSettingClick);
                        callback.erro();
                    }
                });
    }

    /**
     * Sends -5 only when the check did not come from settings and no update dialog has been shown,
     * so an open update prompt keeps its dialog slot.
     */
    private void queryVipOutOfDate(boolean isFromSetting){
        if (!isFromSetting && !isAppUpdateShown) {
            FragmentObserverManager.CURRENT_DIALOG_ACTION = -5;
            FragmentObserverManager.getInstance().notifyDialogAction(-5);
        }
    }

    /**
     * For a forced update the callback gets update(true) before the dialog opens, and again no
     * matter which button is pressed. For an optional update the callback waits for the user's
     * choice.
     */
    private void showUpClientDialog(boolean upgrade_force, final Callback callback) {
        if (upgrade_force) {
            //强制升级，点击取消或确定都默认白名单成功
            callback.update(true);
        }
        // Announces dialog action 2 before showing; the cancel path below sends -2 when the dialog
        // closes.
        FragmentObserverManager.getInstance().notifyDialogAction(2);
        final boolean isForce = upgrade_force;
        updateDialog = new UpdateDialog(baseActivity,clientUpdateRspBean.resultData.versionName, clientUpdateRspBean.resultData.upgradeDesc, isForce);
        updateDialog.setClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfim() {
                // Forced updates only log the click here because the callback already ran;
                // optional ones report acceptance now.
                if (isForce) {
                    new SimpleBIInfo.Creator("downloadrate_1", "下载最新版进度弹窗")
                            .rese8("点击 下载最新版进度弹窗-取消按钮")
                            .submit();
                } else {
                    callback.update(true);
                }
                // Starts installing or downloading; for a forced update the dialog stays open and
                // its own progress bar shows the download.
                instantUpdateClick(isForce, false);
            }

            @Override
            public void onCancel() {
                if (isForce) {
                    new SimpleBIInfo.Creator("downloadrate_0", "下载最新版进度弹窗")
                            .rese8("点击 下载最新版进度弹窗-取消按钮")
                            .submit();
                } else {
                    callback.update(false);
                }
                updateDialog.dismiss();
                FragmentObserverManager.getInstance().notifyDialogAction(-2);
                // Declining a forced update closes every activity and then ends the process, so
                // the app cannot be used on the old version.
                if (isForce) {
                    ActivityManager.getInstance().exitApp();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });
        updateDialog.show();
    }

    /**
     * isForce picks where progress is shown: the update dialog for forced updates, a separate
     * progress dialog otherwise. instantUpdate true leaves the update dialog open; false dismisses
     * it once the progress dialog is up.
     */
    public void instantUpdateClick(final boolean isForce ,boolean instantUpdate) {
        // Must run before downloadOrInstall, whose listener builds the progress notification.
        NotifyUtil.init(baseActivity.getApplicationContext());

        retryCount = 0;
        // While a download is running a second tap does nothing, so two downloads of the same file
        // are not started.
        if (!AppUpdate.isDownloading) {
            //安装包已存在时直接安装，否则开始下载
            if (downloadOrInstall(isForce)) {
                if (!isForce) {
                    //非强制更新在文件未下载成功前，显示进度提示弹窗
                    progressDialog = new ProgressDialog(baseActivity);
                    progressDialog.show();
                    progressDialog.setClickListener(new BaseDialog.OnClickListener() {
                        @Override
                        public void onConfim() {
                            // Lets the download go on behind the dialog; the next progress tick
                            // shows the background-download toast once.
                            isBackgroundDownlaodClicked = true;
                            progressDialog.dismiss();
                            FragmentObserverManager.getInstance().notifyDialogAction(-4);
                        }

                        @Override
                        public void onCancel() {
                            L.e("download_flag", AppUpdate.isDownloading);
                            // hide rather than dismiss, so cancelling the confirmation dialog can
                            // show the same progress dialog again.
                            if (AppUpdate.isDownloading || AppUpdate.isError) {
                                progressDialog.hide();
                                showReConfirmDialog(isForce);
                            } else {
                                progressDialog.dismiss();
                            }
                            FragmentObserverManager.getInstance().notifyDialogAction(-4);

                        }
                    });
                    if (!instantUpdate && updateDialog != null) {
                        //关闭当前更新弹窗
                        updateDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Returns false after handing a package that already exists and matches the MD5 to install or
     * open. Otherwise it starts a download unless isDownloadSucess is set and returns true in both
     * of those cases.
     */
    private boolean downloadOrInstall(final boolean isForce) {
        if (checkApkIsExist(isForce, false)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (isForce && updateDialog != null) {
                updateDialog.setBtnUpdateClickabe();
            }
            return false;
        } else {
            //重新下载更新APK
            if (!isDownloadSucess) {
                // The listener's methods may run off the main thread, so each UI change below goes
                // through runOnUiThread or a main-looper Handler.
                AppUpdate.downloadTask(clientUpdateRspBean.resultData.versionUrl, new DownloadLinstener() {
                    @Override
                    public void donwloading(final long current, final long total) {
                        L.e("download_donwloading");
                        // Percent is current/total in float, scaled to PROGRESS_MAX and cut to
                        // int; e.g. 2,500 of 10,000 bytes gives 25. With total 0 the division
                        // yields NaN or infinity, which the int cast turns into 0 or
                        // Integer.MAX_VALUE.
                        L.e("donwloading", ((int) (((float) current / total) * PROGRESS_MAX)) + "|" + current + "|" + total);
                        if (baseActivity != null) {
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NotifyUtil.buildProgress(NOTIFICATION_ID, R.mipmap.app_icon, baseActivity.getString(R.string.app_download_now),
                                            ((int) (((float) current / total) * PROGRESS_MAX)), PROGRESS_MAX).show();
                                    // Non-forced progress goes to the progress dialog, forced
                                    // progress to the update dialog; each is updated only if its
                                    // progress bar exists.
                                    if (!isForce && progressDialog != null && progressDialog.getProgressBar() != null) {
                                        progressDialog.setProgress(PROGRESS_MAX, (int) (((float) current / total) * PROGRESS_MAX), total, current);
                                        if (!isForce && !isBackgroundDownload && isBackgroundDownlaodClicked) {
                                            L.e("donwloading_showToast");
                                            isBackgroundDownload = true;
                                            ToastUtils.showShort(baseActivity.getResources().getString(R.string.isBackground_download));
                                        }
                                    } else if (isForce && updateDialog != null && updateDialog.getProgressBar() != null) {
                                        updateDialog.setProgress(PROGRESS_MAX, (int) (((float) current / total) * PROGRESS_MAX), total, current);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void complete() {
                        L.e("download_complete");
                        // For optional updates both the confirmation and progress dialogs close at
                        // once; the forced dialog stays open to show the full bar.
                        if (!isForce) {
                            if (reConfirmDialog != null) {
                                reConfirmDialog.dismiss();
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The full bar is shown before the notification is cancelled, so
                                // it does not stop partway.
                                NotifyUtil.buildProgress(NOTIFICATION_ID, R.mipmap.app_icon, baseActivity.getString(R.string.app_download_now),
                                        PROGRESS_MAX, PROGRESS_MAX).show();
                                NotifyUtil.cancel(NOTIFICATION_ID);
                                if (!isForce && progressDialog != null && progressDialog.getProgressBar() != null) {
                                    progressDialog.setProgress(PROGRESS_MAX, PROGRESS_MAX);
                                } else if (isForce && updateDialog != null && updateDialog.getProgressBar() != null) {
                                    //下载完成时，更新进度要显示满
                                    updateDialog.setProgress(PROGRESS_MAX, PROGRESS_MAX);
                                }
                                // fromDownload true makes this either install the new file or show
                                // a retry dialog saying whether the file is missing or fails the
                                // MD5 check.
                                checkApkIsExist(isForce, true);
                                if (isForce && updateDialog != null) {
                                    // Re-enables the forced dialog's update button so the user can
                                    // start install again if needed.
                                    updateDialog.setBtnUpdateClickabe();
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        L.e("download_cancel");
                        // Cancel closes the same dialogs as complete but does not check or install
                        // the file.
                        if (!isForce) {
                            if (reConfirmDialog != null) {
                                reConfirmDialog.dismiss();
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                NotifyUtil.buildProgress(NOTIFICATION_ID, R.mipmap.app_icon, baseActivity.getString(R.string.app_download_now),
                                        PROGRESS_MAX, PROGRESS_MAX).show();
                                NotifyUtil.cancel(NOTIFICATION_ID);
                                if (isForce && updateDialog != null) {
                                    updateDialog.setBtnUpdateClickabe();
                                }
                            }
                        });
                    }

                    @Override
                    public void fail() {
                        L.e("download_fail");
                        // Each failure goes to the retry logic, which restarts the download or
                        // gives up and asks the user.
                        autoDownloadRetry(isForce);
                    }
                });
            }
            return true;
        }
    }

    /*自动重连*/
    private void autoDownloadRetry(final boolean isForce) {
        // Counts automatic retries since the last user start. Example: first failure makes it 1
        // and retries, second makes it 2 and retries, third finds 2 and shows the toast and retry
        // dialog, so three attempts are made in all.
        if (retryCount >= 2) {
            if (baseActivity != null) {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(baseActivity.getResources().getString(R.string.unStable_network));
                        NotifyUtil.cancel(NOTIFICATION_ID);
                        // The forced dialog's button is re-enabled before the retry dialog opens
                        // on top of it.
                        if (isForce && updateDialog != null) {
                            updateDialog.setBtnUpdateClickabe();
                        }
                        showReConnnectDialog(isForce, baseActivity.getString(R.string.download_error));
                    }
                });
            }
        } else {
            retryCount++;
            // Retries go straight to downloadOrInstall, skipping instantUpdateClick, so retryCount
            // is not reset to 0.
            downloadOrInstall(isForce);
        }
    }

    /**
     * A package counts as present only if the file exists and its MD5 equals the response's
     * md5Code. A match is acted on at once: upgradeForm 2 opens the alpha package if it is
     * installed, and every other form installs the file.
     */
    public boolean checkApkIsExist(boolean isForce, boolean fromDownload) {
        boolean ifExist = false;
        String md5Code = clientUpdateRspBean.resultData.md5Code;
        if (FileUtils.isFileExist(AppUpdate.filePath) && getFileMd5(AppUpdate.filePath).equals(md5Code)) {
            ifExist = true;
            if (clientUpdateRspBean != null && clientUpdateRspBean.resultData != null) {
                if (clientUpdateRspBean.resultData.upgradeForm == 2) {
                    //测试包走打开应用的逻辑
                    if (AppUtils.isAvilible(baseActivity, Alpha_Package_Name)) {
                        AppUtils.openApp(baseActivity, Alpha_Package_Name);
                    }
                } else {
                    AppUtils.installApp(baseActivity, AppUpdate.filePath);
                }
            }
        } else {
            //apk已下载安装包不在，或apk为异常文件需重新下载
            if (fromDownload) {
                if (!FileUtils.isFileExist(AppUpdate.filePath)) {
                    showReConnnectDialog(isForce, baseActivity.getString(R.string.download_noexist_error));
                } else if (!getFileMd5(AppUpdate.filePath).equals(md5Code)) {
                    showReConnnectDialog(isForce, baseActivity.getString(R.string.download_md5_error));
                }
            }
            ifExist = false;
        }
        return ifExist;
    }

    /**
     * Returns an empty string when hashing throws, so callers compare strings and get no
     * exception.
     */
    private String getFileMd5(String filePath) {
        String fileMd5 = "";
        try {
            fileMd5 = FileMD5Util.getFileMD5(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileMd5;
    }

    /**
     * Asks whether to drop the update. Yes closes the progress dialog, sets AppUpdate.isInterupt
     * when a download thread exists, and for a forced update ends the app; no shows the hidden
     * progress dialog again.
     */
    public void showReConfirmDialog(final boolean isForce) {
        if (baseActivity == null) return;
        reConfirmDialog = new ConfirmDialog(baseActivity, baseActivity.getString(R.string.are_you_sure_to_cancel_update)
                , baseActivity.getString(R.string.no), baseActivity.getString(R.string.yes), 16, true);
        reConfirmDialog.show();
        reConfirmDialog.setClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfim() {
                new SimpleBIInfo.Creator("canceldownload_1", "取消版本升级弹窗")
                        .rese8("点击 取消版本升级弹窗-确定按钮")
                        .submit();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (AppUpdate.downloadThread != null) {
                    AppUpdate.isInterupt = true;
                }
                reConfirmDialog.dismiss();
                if (isForce) {
                    ActivityManager.getInstance().exitApp();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                
            }

            @Override
            public void onCancel() {
                new SimpleBIInfo.Creator("canceldownload_0", "取消版本升级弹窗")
                        .rese8("点击 取消版本升级弹窗-取消按钮")
                        .submit();
                if (progressDialog != null) {
                    // The progress dialog was only hidden before this dialog opened, so show
                    // brings it back in the same state.
                    progressDialog.show();
                }
                reConfirmDialog.dismiss();
            }
        });
    }

    /**
     * 弹出错误提示弹窗
     */
    public void showReConnnectDialog(final boolean isForce, String btntext) {
        if (baseActivity == null) return;
        // Called from download callbacks that may be off the main thread, so the dialog is built
        // on the UI thread.
        baseActivity.runOnUiThread(() -> {
            reTryDownloadDialog = new ConfirmDialog(baseActivity, btntext, baseActivity.getString(R.string.no),
                    baseActivity.getString(R.string.yes), 14, true);
            reTryDownloadDialog.show();
            // Touching outside and the back key cannot close it, so the user must retry or give
            // up.
            reTryDownloadDialog.setCanceledOnTouchOutside(false);
            reTryDownloadDialog.setCancelable(false);
            reTryDownloadDialog.setClickListener(new BaseDialog.OnClickListener() {
                @Override
                public void onConfim() {
                    if (!isForce) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (reConfirmDialog != null) {
                            reConfirmDialog.dismiss();
                        }
                    }
                    // Retrying goes through instantUpdateClick, which resets retryCount, so three
                    // more automatic attempts are possible.
                    instantUpdateClick(isForce, false);
                }

                @Override
                public void onCancel() {
                    // Giving up on a forced update ends the app; for an optional one it only
                    // closes the leftover dialogs.
                    if (isForce) {
                        ActivityManager.getInstance().exitApp();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (reConfirmDialog != null) {
                            reConfirmDialog.dismiss();
                        }
                    }
                }
            });
        });
    }

}
