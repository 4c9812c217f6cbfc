/*
 * Renders a RecyclerView grid of VR game cards and drives, from each card's tap, either a launch
 * dialog, a membership query or a download-then-install flow. Download progress flows from the
 * shared DownloadListener1 to the GameDownloadProgressBar currently registered for the task's URL
 * in progressBarHashMap, which onBindViewHolder and the click handler keep pointing at the visible
 * holder. A second pair of maps, keyed by adapter position, lets pauseAll cancel every running
 * download. A finished APK is installed only after its MD5, taken from the file name, matches the
 * file's content; otherwise the file is deleted and the bar is set to status 3.
 */
package com.zendarel.vrgame.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.net.GamePlayEventReportUtil;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.ObjectUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.ThreadPoolUtil;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.Utils;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.util.download.MGDownload;
import cn.telvebex.gamehall.widget.dialog.VrTipDialog;
import cn.telvebex.gamehall.widget.progressbar.GameDownloadProgressBar;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.zendarel.vrgame.BuildConfig;
import com.zendarel.vrgame.R;
import com.zendarel.vrgame.presenter.VrGamePresenter;
import com.zendarel.vrgame.widget.MainEngineGameStartDialog;
import com.zendarel.vrgame.widget.Start5GGameDialog;
import com.zendarel.vrgame.widget.TipDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VRListAdapter extends RecyclerView.Adapter<VRListAdapter.BaseViewHolder> {
    int type;
    /**
     * Card width comes from screen height, not width: if getRelScreenHeight() is 1080 and
     * dp2px(120) is 360, then (1080 - 360) * 0.71 = 511.2, truncated to 511. Small cards get half,
     * 255.
     */
    int width = (int) ((ScreenUtils.getRelScreenHeight() - ConvertUtils.dp2px(120)) * 0.71);


    //添加progressbar和url的映射
    HashMap<String, GameDownloadProgressBar> progressBarHashMap = new HashMap<>();
    /**
     * Together with type, this decides whether row 0 is drawn as the wide card; both
     * getItemViewType and onBindViewHolder test the same condition.
     */
    int tabPosition;


    //查找是否可以播放
    PlayIntercept playIntercept;
    /**
     * Only the width applied in onBindViewHolder differs between these two view types.
     */
    int BIG_PIC_TYPE = 1;
    int SMALL_PIC_TYPE = 2;
    BaseActivity baseActivity;
    ArrayList<GameDetail> gameList = new ArrayList<>();
    /**
     * These two maps are keyed by adapter position and serve pauseAll, whereas progressBarHashMap
     * is keyed by download URL and serves the listener callbacks.
     */
    HashMap<Integer, MGDownload.DownloadEntity> downloadEntityHashMap = new HashMap<>();
    HashMap<Integer, GameDownloadProgressBar> downloadProgressBarHashMap = new HashMap<>();
    LayoutInflater layoutInflater;

    /**
     * Each callback looks up the bar by task URL, so events for a URL with no registered bar are
     * dropped without effect.
     */
    DownloadListener1 downloadListener = new DownloadListener1() {

        @Override
        public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            if (progressBarHashMap.containsKey(task.getUrl())) {
                progressBarHashMap.get(task.getUrl()).setStatus(0);
                // Reads the stored breakpoint so a resumed download starts from its saved
                // percentage instead of zero; a null info leaves the bar's progress untouched.
                BreakpointInfo currentInfo = StatusUtil.getCurrentInfo(task.getUrl(), task.getParentFile()
                        .getPath(), task.getFilename());
                if (currentInfo != null) {
                    // Guards the division: long division by a zero total length would throw
                    // ArithmeticException.
                    if (currentInfo.getTotalLength() == 0) {
                        progressBarHashMap.get(task.getUrl()).updateProgress(0);
                    } else {
                        // The multiply happens in long before the divide, e.g. 512 of 2048 bytes
                        // gives 51200 / 2048 = 25.
                        progressBarHashMap.get(task.getUrl()).updateProgress((int) (currentInfo.getTotalOffset() *
                                100 / currentInfo.getTotalLength()));
                    }
                }
            }
        }

        @Override
        public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, long totalLength) {
            L.e("download", currentOffset + "|" + totalLength);
            if (progressBarHashMap.containsKey(task.getUrl())) {
                // Status 0 is set on every progress tick, so a bar rebound to this URL
                // mid-download switches to the running state on the next event.
                progressBarHashMap.get(task.getUrl()).setStatus(0);
                L.e("progress", task.getUrl());
                if (totalLength == 0) {
                    progressBarHashMap.get(task.getUrl()).updateProgress(0);
                } else {
                    progressBarHashMap.get(task.getUrl())
                            .updateProgress((int) (currentOffset * 100 / totalLength));
                }
            }
        }

        @Override
        public void retry(DownloadTask task, ResumeFailedCause cause) {
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception e, Listener1Assist.Listener1Model model) {
            // Only COMPLETED, ERROR and CANCELED change the bar; any other end cause leaves it as
            // it was.
            switch (cause) {
                case COMPLETED:
                    if (progressBarHashMap.containsKey(task.getUrl())) {
                        progressBarHashMap.get(task.getUrl()).setStatus(1);
                        String fileName = task.getFilename();
                        // The file name is built as vrFileMd5 + ".apk", so the hash is recovered
                        // by stripping the suffix: "abc123.apk" (length 10) becomes substring(0,
                        // 6) = "abc123". A name without the suffix yields null, which md5Matches
                        // rejects.
                        String expectedMd5 = fileName != null && fileName.endsWith(".apk")
                                ? fileName.substring(0, fileName.length() - ".apk".length()) : null;
                        // The whole file is hashed off the main thread; a rejection is shown back
                        // on it, on the bar that the URL has then.
                        ThreadPoolUtil.getInstance().add(() -> {
                            if (!installVerifiedApk(Utils.getContext().getFilesDir()
                                    .getPath() + "/" + fileName, expectedMd5)) {
                                baseActivity.runOnUiThread(() -> {
                                    if (progressBarHashMap.containsKey(task.getUrl())) {
                                        progressBarHashMap.get(task.getUrl()).setStatus(3);
                                    }
                                });
                            }
                        });
                    }
                    break;
                case ERROR:
                case CANCELED:
                    // A failed and a cancelled download show the same status 3 that pauseAll and a
                    // second tap use, so the next tap restarts or resumes it.
                    if (progressBarHashMap.containsKey(task.getUrl())) {
                        progressBarHashMap.get(task.getUrl()).setStatus(3);
                    }
                    break;
            }
        }
    };
    /**
     * For type 2 games the start dialog is offered only if this package is installed or
     * BuildConfig.DOF_6 is set.
     */
    String noloHomePackname = "com.belvonix.nolohome.core";

    /**
     * position is the tab index and type the list mode; both feed the wide-first-row test.
     */
    public VRListAdapter(BaseActivity context, int position, int type) {
        this.baseActivity = context;
        this.tabPosition = position;
        this.type = type;
        // PlayIntercept is built once per adapter and reused for every type 1 tap.
        playIntercept = new PlayIntercept(baseActivity);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and keeps the current rows; otherwise the items are copied into the
     * adapter's own list before a full refresh.
     */
    public void setList(List<GameDetail> list) {
        if (list != null) {
            gameList.clear();
            gameList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Exposes the single listener whose callbacks update bars through progressBarHashMap.
     */
    public DownloadListener1 getDownloadListener() {
        return downloadListener;
    }

    /**
     * Deletes the APK on any mismatch, missing file or read error, so a later status check will
     * not find a completed but rejected file; installs only on a match.
     */
    private boolean installVerifiedApk(String path, String expectedMd5) {
        File apk = new File(path);
        if (!md5Matches(apk, expectedMd5)) {
            apk.delete();
            return false;
        }
        AppUtils.installApp(Utils.getContext(), path);
        return true;
    }

    private static boolean md5Matches(File file, String expectedMd5) {
        // An empty expected hash or a path that is not a regular file fails at once without
        // opening anything.
        if (TextUtils.isEmpty(expectedMd5) || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB chunks so large APKs are hashed without loading them into memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte becomes two lowercase hex digits; masking with 0xf handles
                // negative bytes, e.g. byte -1 (0xff) gives 'f' and 'f'.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            // Case and surrounding whitespace in the expected value are ignored.
            return hex.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Recomputes width in case the screen height changed while paused, then rebinds every row so
     * the new width is applied.
     */
    public void onResume() {
          width = (int) ((ScreenUtils.getRelScreenHeight() - ConvertUtils.dp2px(120)) * 0.71);
        notifyDataSetChanged();
    }

    /**
     * Walks every entity recorded during binding; only running ones are cancelled, and their bar,
     * if still registered for that position, is set to status 3 first.
     */
    public void pauseAll() {
        for (Map.Entry<Integer, MGDownload.DownloadEntity> entity : downloadEntityHashMap.entrySet()) {
            if (MGDownload.INSTANCE.getStatus(entity.getValue()) == StatusUtil.Status.RUNNING) {
                if (downloadProgressBarHashMap.containsKey(entity.getKey())) {
                    downloadProgressBarHashMap.get(entity.getKey()).setStatus(3);
                    L.e("pauseAll", entity.getKey());
                }
                MGDownload.INSTANCE.cancel(entity.getValue());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is wide only on tab 0 in list mode 1; every other row is small.
        if (position == 0 && tabPosition == 0 && type == 1) {
            return BIG_PIC_TYPE;
        } else {
            return SMALL_PIC_TYPE;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BIG_PIC_TYPE) {
            // Both view types inflate the same layout, so they share BaseViewHolder.
            return new BaseViewHolder(layoutInflater.inflate(R.layout.item_list_type_small, null));
        } else {
            return new BaseViewHolder(layoutInflater.inflate(R.layout.item_list_type_small, null));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        final GameDetail gameDetail = gameList.get(i);
        // Every bind overwrites this field on the shared model object.
        gameDetail.portrait = "0";
        // A recycled holder's bar leaves the download of the row that it showed before.
        progressBarHashMap.values().remove(baseViewHolder.download_bar);
        downloadProgressBarHashMap.values().remove(baseViewHolder.download_bar);
        baseViewHolder.game_name_tv.setText(gameDetail.vrGameName);
        GlideApp.with(baseActivity).load(gameDetail.vrPictureUrl).into(baseViewHolder.game_icon_iv);
        RelativeLayout.LayoutParams content_view_layoutParams = (RelativeLayout.LayoutParams) baseViewHolder
                .content.getLayoutParams();
        RelativeLayout.LayoutParams text_view_layoutParams = (RelativeLayout.LayoutParams) baseViewHolder
                .game_name_tv.getLayoutParams();
        // Sets width on the layout params in place; the same condition as getItemViewType keeps
        // view type and width in step.
        if (i == 0 && tabPosition == 0 && type == 1) {
            content_view_layoutParams.width = width;
            text_view_layoutParams.width = width;
        } else {
            content_view_layoutParams.width = width / 2;
            text_view_layoutParams.width = width / 2;
        }
        // Types 1 and 2 show the play icon and no bar, type 2 adding the 5G badge; type 3 is the
        // downloadable case; any other value gets the fallback icon.
        if (gameDetail.vrGameType == 1) {
            baseViewHolder.play_iv.setVisibility(View.VISIBLE);
            baseViewHolder.play_iv.setImageResource(R.mipmap.play_vr);
            baseViewHolder.download_bar.setVisibility(View.GONE);
            baseViewHolder.iv_free.setVisibility(View.GONE);
        } else if (gameDetail.vrGameType == 2) {
            baseViewHolder.play_iv.setVisibility(View.VISIBLE);
            baseViewHolder.play_iv.setImageResource(R.mipmap.play_vr);
            baseViewHolder.download_bar.setVisibility(View.GONE);
            baseViewHolder.iv_free.setVisibility(View.VISIBLE);
            baseViewHolder.iv_free.setImageResource(R.mipmap.icon_5g);
        } else if (gameDetail.vrGameType == 3) {
            baseViewHolder.play_iv.setVisibility(View.GONE);
            baseViewHolder.download_bar.setVisibility(View.VISIBLE);
            baseViewHolder.iv_free.setVisibility(View.VISIBLE);
            baseViewHolder.iv_free.setImageResource(R.mipmap.icon_free);
            String deviceType = gameDetail.deviceType;
            // An empty device type is treated as "1".
            if (TextUtils.isEmpty(deviceType)) {
                deviceType = "1";
            }
            // contains is a substring test, so a deviceType of "1,2" accepts a brand of "2". When
            // no brand is known or the brand is not listed, the fallback icon replaces the bar
            // here, though the code below still registers the bar in the maps.
            if (TextUtils.isEmpty(AppUtils.getVRBrand()) == false && deviceType.contains(AppUtils.getVRBrand()) == false) {
                baseViewHolder.play_iv.setVisibility(View.VISIBLE);
                baseViewHolder.play_iv.setImageResource(R.mipmap.qd);
                baseViewHolder.download_bar.setVisibility(View.GONE);
                baseViewHolder.iv_free.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(AppUtils.getVRBrand())) {
                baseViewHolder.play_iv.setVisibility(View.VISIBLE);
                baseViewHolder.play_iv.setImageResource(R.mipmap.qd);
                baseViewHolder.download_bar.setVisibility(View.GONE);
                baseViewHolder.iv_free.setVisibility(View.GONE);
            }
            //处理免流下载游戏
            if (!TextUtils.isEmpty(gameDetail.vrPackageName)) {
                // The entity uses the same URL, directory and md5-based file name as the click
                // path, so the status lookups here and there refer to the same download.
                MGDownload.DownloadEntity downloadEntity = new MGDownload.DownloadEntity
                        (gameDetail.vrFileUrl, Utils.getContext().getFilesDir()
                                .getPath(), gameDetail.vrFileMd5 + ".apk", "");
                // Registration under both the position and the URL lets pauseAll and the listener
                // find this holder's bar.
                downloadEntityHashMap.put(i, downloadEntity);
                downloadProgressBarHashMap.put(i, baseViewHolder.download_bar);
                progressBarHashMap.put(gameDetail.vrFileUrl, baseViewHolder.download_bar);
                StatusUtil.Status status = MGDownload.INSTANCE.getStatus(downloadEntity);
                // An installed package wins over any download state and shows status 2.
                if (AppUtils.isApkInstalled(gameDetail.vrPackageName)) {
                    baseViewHolder.download_bar.setStatus(2);
                } else {
                    switch (status) {
                        case COMPLETED:
                            baseViewHolder.download_bar.setStatus(1);
                            break;
                        case RUNNING:
                            baseViewHolder.download_bar.setStatus(0);
                            BreakpointInfo currentInfo = MGDownload.INSTANCE.getCurrentInfo(downloadEntity);
                            // While running, the bar is redrawn from the stored breakpoint so a
                            // recycled row shows the true percentage before the next progress
                            // event.
                            if (currentInfo.getTotalLength() == 0) {
                                baseViewHolder.download_bar.updateProgress(0);
                            } else {
                                baseViewHolder.download_bar.updateProgress((int) (currentInfo.getTotalOffset
                                        () * 100 / currentInfo.getTotalLength()));
                            }
                            break;
                        case IDLE:
                            // A paused or never-started download keeps its partial percentage but
                            // shows status 3.
                            BreakpointInfo currentInfo1 = MGDownload.INSTANCE.getCurrentInfo(downloadEntity);
                            if (currentInfo1.getTotalLength() == 0) {
                                baseViewHolder.download_bar.updateProgress(0);
                            } else {
                                baseViewHolder.download_bar.updateProgress((int) (currentInfo1.getTotalOffset()
                                        * 100 / currentInfo1.getTotalLength()));
                            }
                            baseViewHolder.download_bar.setStatus(3);
                            break;
                        default:
                            // Any other download status shows -1.
                            baseViewHolder.download_bar.setStatus(-1);
                            break;
                    }
                }
            } else {
                baseViewHolder.play_iv.setVisibility(View.VISIBLE);
                baseViewHolder.play_iv.setImageResource(R.mipmap.qd);
                baseViewHolder.download_bar.setVisibility(View.GONE);
                baseViewHolder.iv_free.setVisibility(View.GONE);
            }
        } else {
            baseViewHolder.play_iv.setVisibility(View.VISIBLE);
            baseViewHolder.play_iv.setImageResource(R.mipmap.qd);
            baseViewHolder.download_bar.setVisibility(View.GONE);
            baseViewHolder.iv_free.setVisibility(View.GONE);
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap overwrites this field on the model before any launch path uses it.
                gameDetail.gameTypes = "8";
                int vrGameType = gameDetail.vrGameType;
                Log.e("VR", "onClick: " + vrGameType);
                if (vrGameType == 1) {
                    // When the virtual control cannot be hidden, a start dialog is shown instead
                    // of the direct play path.
                    if (!CloudGamePlayManager.canHideVirtualControl("VR")) {
                        new MainEngineGameStartDialog(baseActivity, gameDetail).show();
                    } else {
                        playIntercept.doPlayGameClick(gameDetail);
                    }
                } else if (vrGameType == 2) {
                    // The dialog choice waits for the membership query; a timeout does nothing and
                    // a failure shows a toast.
                    new VrGamePresenter().queryMemberRight(baseActivity, true, new VrGamePresenter.CallBack() {
                        @Override
                        public void success() {
                            if (BuildConfig.DOF_6 || AppUtils.isApkInstalled(noloHomePackname)) {
                                final Start5GGameDialog mGaeDialog = new Start5GGameDialog(baseActivity, gameDetail);
                                mGaeDialog.show();
                                mGaeDialog.setContent("云VR游戏占用较大网络资源，建议在35Mbps以上带宽环境游戏");
                            } else {
                                TipDialog tipDialog = new TipDialog(baseActivity);
                                tipDialog.show();
                                tipDialog.setContent("当前接入设备暂不支持，敬请期待");
                            }
                        }

                        @Override
                        public void timeOut() {

                        }

                        @Override
                        public void fail() {
                            ToastUtils.showShortSafe("网络请求失败");
                        }
                    });
                } else if (vrGameType == 3) {
                    String deviceType = gameDetail.deviceType;
                    if (TextUtils.isEmpty(deviceType)) {
                        deviceType = "1";
                    }
                    // Unlike binding, an empty brand does not block here; only a known brand
                    // missing from deviceType shows the tip and stops.
                    if (TextUtils.isEmpty(AppUtils.getVRBrand()) == false && deviceType.contains(AppUtils.getVRBrand()) == false) {
                        new VrTipDialog(baseActivity, "暂不支持您的VR设备，敬请期待").show();
                        return;
                    }
                    //免流下载
                    if (vrGameType == 3 && !TextUtils.isEmpty(gameDetail.vrPackageName)) {
                        // An installed package is reported as started and launched rather than
                        // downloaded again.
                        if (AppUtils.isApkInstalled(gameDetail.vrPackageName)) {
                            baseViewHolder.download_bar.setStatus(2);
                            GamePlayEventReportUtil.getInstance().report3Dof("StreamingStarted", gameDetail.gameId, gameDetail.vrPackageName);
                            AppUtils.startApk(gameDetail.vrPackageName);
                        } else {
                            MGDownload.DownloadEntity downloadEntity = new MGDownload.DownloadEntity
                                    (gameDetail.vrFileUrl, Utils.getContext().getFilesDir()
                                            .getPath(), gameDetail.vrFileMd5 + ".apk", "");
                            StatusUtil.Status status = MGDownload.INSTANCE.getStatus(downloadEntity);
                            // The tap acts on the downloader's current status, re-registering this
                            // holder's bar under the URL first so callbacks reach it.
                            switch (status) {
                                case IDLE:
                                    progressBarHashMap.put(gameDetail.vrFileUrl, baseViewHolder.download_bar);
                                    // Free internal storage is compared with vrFileSize parsed as
                                    // a number; if less, no download starts.
                                    if (AppUtils.getAvailableInternalMemorySize() <
                                            ObjectUtils.string2Double(gameDetail.vrFileSize)) {
                                        baseActivity.showToast("剩余存储空间不足");
                                    } else {
                                        MGDownload.INSTANCE.start(downloadEntity);
                                    }
                                    break;
                                // Tapping a running download cancels it, so taps toggle between
                                // start and pause.
                                case RUNNING:
                                    progressBarHashMap.put(gameDetail.vrFileUrl, baseViewHolder.download_bar);
                                    MGDownload.INSTANCE.cancel(downloadEntity);
                                    baseViewHolder.download_bar.setStatus(3);
                                    break;
                                case COMPLETED:
                                    progressBarHashMap.put(gameDetail.vrFileUrl, baseViewHolder.download_bar);
                                    // A completed file is verified and installed directly; a
                                    // failed check has already deleted the file, so the next tap
                                    // downloads it afresh.
                                    if (installVerifiedApk(Utils.getContext().getFilesDir()
                                            .getPath() + "/" + gameDetail.vrFileMd5 + ".apk", gameDetail.vrFileMd5)) {
                                        baseViewHolder.download_bar.setStatus(1);
                                    } else {
                                        baseViewHolder.download_bar.setStatus(3);
                                    }
                                    break;
                                // Any other status follows the same storage check and start as
                                // IDLE.
                                default:
                                    progressBarHashMap.put(gameDetail.vrFileUrl, baseViewHolder.download_bar);
                                    if (AppUtils.getAvailableInternalMemorySize() <
                                            ObjectUtils.string2Double(gameDetail.vrFileSize)) {
                                        baseActivity.showToast("剩余存储空间不足");
                                    } else {
                                        MGDownload.INSTANCE.start(downloadEntity);
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    new VrTipDialog(baseActivity, "暂不支持您的VR设备，敬请期待").show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gameList.size();
    }

    /**
     * Holds the card's views for both view types; every field is looked up once, when the holder
     * is created.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout content;
        TextView game_name_tv;
        ImageView game_icon_iv, play_iv;
        View mask_iv;
        GameDownloadProgressBar download_bar;
        ImageView iv_free;

        public BaseViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            game_name_tv = itemView.findViewById(R.id.game_name_tv);
            game_icon_iv = itemView.findViewById(R.id.game_icon_iv);
            play_iv = itemView.findViewById(R.id.play_iv);
            mask_iv = itemView.findViewById(R.id.mask_iv);
            download_bar = itemView.findViewById(R.id.download_bar);
            iv_free = itemView.findViewById(R.id.iv_free);
        }
    }
}
