/*
 * Shows an app update prompt with the client version, a list of description lines and a button row
 * that depends on whether the update is forced. Button taps record an analytics event through
 * saveBIinfo and then forward to clickListener's onConfim or onCancel when a listener is set.
 * While the forced dialog is showing, a caller feeds download progress into setProgress, which
 * reveals the progress row and fills the bar, size texts and percentage. The view fields are set
 * only in onCreate, so the progress and button methods depend on the dialog having been created
 * first.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.ui.adapter.update.UpdateAdapter;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.ObjectUtils;
import cn.telvebex.gamehall.util.fileutil.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateDialog extends BaseDialog {

    /**
     * Total download size saved by the four-argument setProgress; it stays 0 until that overload
     * runs while a forced dialog is showing.
     */
    private long maxSize;
    private LinearLayout progressLayout;
    private TextView currentSize_txt, toatlSize_txt, progressPercent_txt;

    private Context mContext;
    private String mClientVersion;//客户端版本号
    private String mUpdateDes;//升级描述
    private boolean isUpdateForce;//是否强制升级
    private ProgressBar mProgressBar;//下载进度
    private RecyclerView recyclerView;
    private UpdateAdapter adapter;
    private TextView btnUpdate, btnForce, btnCancle;

    /**
     * Only stores the values; views are looked up in onCreate, so until then setProgress returns
     * early.
     */
    public UpdateDialog(Context context, String clientVersion, String updateDes, boolean updateForce) {
        super(context);
        this.mContext = context;
        this.mClientVersion = clientVersion;
        this.mUpdateDes = updateDes;
        this.isUpdateForce = updateForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(R.layout.dialog_update);
        recyclerView = findViewById(R.id.content_recycler);
        // getWindow can return null, so the dim, centering and fixed width apply only when a
        // window exists.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Fixed width of 300dp converted to pixels, with the height following the content.
            layoutParams.width = ConvertUtils.dp2px(300f);
            window.setAttributes(layoutParams);
        }
        // A forced update cannot be dismissed with back, and neither kind closes on an outside
        // tap.
        setCancelable(!isUpdateForce);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        //纯内容view
        TextView tv_version_update = findViewById(R.id.tv_version_update);
        btnUpdate = findViewById(R.id.btn_update);
        btnForce = findViewById(R.id.btn_force);
        btnCancle = findViewById(R.id.btn_cancle);

        progressLayout = findViewById(R.id.progress_layout);
        currentSize_txt = findViewById(R.id.current_progress);
        toatlSize_txt = findViewById(R.id.total_progress);
        progressPercent_txt = findViewById(R.id.progress_percent);
        mProgressBar = findViewById(R.id.progressBar_download);

        // Forced mode shows only the single force button, while the normal mode shows cancel and
        // update; hidden buttons stay INVISIBLE so they keep their place in the layout.
        if (isUpdateForce) {//强制更新
            btnForce.setText(mContext.getString(R.string.up_dialog_rightNow));
            btnForce.setVisibility(View.VISIBLE);
            btnCancle.setVisibility(View.INVISIBLE);
            btnUpdate.setVisibility(View.INVISIBLE);
        } else {//不强制更新
            btnCancle.setText(mContext.getString(R.string.up_dialog_cancel));
            btnCancle.setVisibility(View.VISIBLE);
            btnUpdate.setText(mContext.getString(R.string.up_dialog_rightNow));
            btnUpdate.setVisibility(View.VISIBLE);
            btnForce.setVisibility(View.INVISIBLE);
        }
        // Vertical scrolling is turned off, so the description rows do not scroll inside the
        // dialog.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UpdateAdapter(getContext());
        tv_version_update.setText(mContext.getString(R.string.client_version, mClientVersion));
        if (!ObjectUtils.isNull(mUpdateDes)) {
            // Each line of the description becomes one list row, so "a\nb" gives two rows; when
            // ObjectUtils.isNull reports the description as null, the list is hidden.
            String[] content = mUpdateDes.split("\n");
            ArrayList<String> list = new ArrayList<>(Arrays.asList(content));
            recyclerView.setAdapter(adapter);
            adapter.setDataList(list);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        btnUpdate.setOnClickListener(new NoDoubleNetClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View v) {
                saveBIinfo("update_0", "点击 升级弹框-确定按钮", false);
                if (clickListener != null) {
                    clickListener.onConfim();
                }
            }
        });
        btnForce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBIinfo("forceUpdate_0", "点击 升级弹框-立即更新按钮", true);
                // Disabled after the first tap to block repeated confirms; setBtnUpdateClickabe
                // turns it back on.
                btnForce.setEnabled(false);
                if (clickListener != null) {
                    clickListener.onConfim();
                }
            }
        });
        // The logged event id and page name depend on the update mode; the listener call is the
        // same in both modes.
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateForce) {
                    saveBIinfo("forceUpdate_1", "点击 升级弹框-退出按钮", true);
                } else {
                    saveBIinfo("update_1", "点击 升级弹框-取消按钮", false);
                }
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setProgress(int max, int progress) {
        // Derives the downloaded bytes from the saved total, for example maxSize 2000, progress
        // 50, max 100 gives 2000*50/100 = 1000; a max of 0 gives 0 bytes.
        setProgress(max, progress, maxSize, max > 0 ? maxSize * progress / max : 0);
    }

    public void setProgress(int max, int progress, long totalSize, long currentSize) {
        //此处 progressLayout 为空
        if (progressLayout == null) {
            return;
        }
        // Progress is drawn only for a showing forced dialog, so a normal update dialog never
        // reveals the progress row.
        if (isShowing() && isUpdateForce) {
            if (!progressLayout.isShown()) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            // Remembers the latest total so the two-argument overload can reuse it and derive the
            // downloaded size from the progress.
            this.maxSize = totalSize;
            mProgressBar.setMax(max);
            mProgressBar.setProgress(progress);
            currentSize_txt.setText(FileUtils.formatFileSize(currentSize));
            StringBuilder sb = new StringBuilder();
            sb.append("/").append(FileUtils.formatFileSize(totalSize));
            toatlSize_txt.setText(sb.toString());
            StringBuilder sb2 = new StringBuilder();
            // The percentage is truncated to an int, for example progress 37 of max 200 gives
            // 0.185*100 = 18.5, shown as "18%".
            sb2.append((int) ((float) progress / max * 100)).append("%");
            progressPercent_txt.setText(sb2.toString());
        }
    }

    /**
     * Forced and normal prompts are logged under different page names, and the interaction id and
     * text are passed through unchanged.
     */
    private void saveBIinfo(String interaction, String content, boolean isForce) {
        String pageName = isForce ? "强制升级弹框提示" : "升级弹框提示";
        ExtraBean extraBean = new ExtraBean();
        extraBean.setPageName(pageName);
        BIUtil.saveBIInfo(interaction, content, extraBean);
    }

    /**
     * Re-enables the force button after its click disabled it; it uses btnForce, which initView
     * sets.
     */
    public void setBtnUpdateClickabe(){
        btnForce.setEnabled(true);
    }
}
