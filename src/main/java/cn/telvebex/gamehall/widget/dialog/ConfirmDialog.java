/*
 * Shows a yes/no confirmation dialog with an info text, a warning icon, and negative and positive
 * buttons. The text and labels come from the constructor, and optional styling comes from
 * chainable setters. onCreate picks the default or a caller-supplied layout, centres a
 * wrap-content window, applies the cancel policy and calls initView. initView binds the views and
 * wires both buttons. Each button dismisses the dialog and then calls onCancel or onConfim on
 * clickListener. If the text contains the no-network string, the button also logs a BI event
 * first.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.ScreenUtils;

public class ConfirmDialog extends BaseDialog {

    private TextView tvInfo;

    private TextView tvNegative;

    private TextView tvPositive;

    private String dialogInfo;

    /**
     * Defaults to true, so the warning icon is shown unless a constructor turns it off.
     */
    private boolean isShowLog = true;

    private ImageView warning_log;

    /**
     * 0 or less keeps the text size from the layout.
     */
    private float contentTextSize = 0;

    private String positive;

    private String negative;

    private Context mContext;

    /**
     * -1 selects R.layout.migu_dialog_confirm. A custom layout must contain warning_log, tv_info,
     * btn_negative and btn_positive, because initView uses them without null checks.
     */
    private int mLayountId = -1;

    private int resId = -1;

    private int colorId = -1;

    private boolean mBold;

    /**
     * Defaults to true, so by default neither Back nor an outside tap closes the dialog.
     */
    private boolean mForceable = true;

    public ConfirmDialog(Context context, String dialogInfo, String negative, String positive) {
        super(context);
        this.dialogInfo = dialogInfo;
        this.negative = negative;
        this.positive = positive;
        mContext = context;
    }

    public ConfirmDialog(Context context, String dialogInfo, String negative, String positive, float contentTextSize, boolean isShowLog) {
        super(context);
        this.dialogInfo = dialogInfo;
        this.negative = negative;
        this.positive = positive;
        mContext = context;
        this.isShowLog = isShowLog;
        this.contentTextSize = contentTextSize;
    }

    public ConfirmDialog(Context context, String dialogInfo, String negative, String positive, float contentTextSize, boolean isShowLog, int layountId) {
        super(context);
        this.dialogInfo = dialogInfo;
        this.negative = negative;
        this.positive = positive;
        mContext = context;
        this.isShowLog = isShowLog;
        this.contentTextSize = contentTextSize;
        mLayountId = layountId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.e("ConfirmDialog_onCreate");
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (mLayountId == -1) {
            setContentView(R.layout.migu_dialog_confirm);
        } else {
            setContentView(mLayountId);
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params1 = window.getAttributes();
        params1.gravity = Gravity.CENTER;
        params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params1.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params1);
        // Applies mForceable again at creation, so a setForceable call made before show() still
        // takes effect.
        setCancelable(!mForceable);
        setCanceledOnTouchOutside(!mForceable);
        initView();
    }

    private void initView() {
        warning_log = (ImageView) findViewById(R.id.warning_log);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvNegative = (TextView) findViewById(R.id.btn_negative);
        tvPositive = (TextView) findViewById(R.id.btn_positive);
        tvInfo.setText(dialogInfo);
        // Both labels go through setTextViewText, while the info text is set directly.
        setTextViewText(tvNegative, negative);
        setTextViewText(tvPositive, positive);

        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                if (dialogInfo.contains(mContext.getString(R.string.not_net_show))) {
                    saveBIinfo("noNetwork_0", "点击 " + "无网络提示弹窗-取消按钮");
                }
                // The dialog is dismissed before the callback, so the listener sees it already
                // closed.
                dismiss();
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                if (dialogInfo.contains(mContext.getString(R.string.not_net_show))) {
                    saveBIinfo("noNetwork_1", "点击 " + "无网络提示弹窗-去设置按钮");
                }
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfim();
                }
            }
        });

        if (isShowLog) {
            warning_log.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            warning_log.setVisibility(View.INVISIBLE);
        }

        // resId and colorId use -1 as "unset". Because only initView reads them, their setters
        // have to be called before the dialog is created.
        if (resId != -1) {
            warning_log.setImageResource(resId);
        }

        if (contentTextSize > 0) {
            // The size is passed through ScreenUtils.calculateValueFloat before it is applied.
            tvInfo.setTextSize(ScreenUtils.calculateValueFloat(contentTextSize));
        }

        if (colorId != -1) {
            tvPositive.setTextColor(colorId);
        }
        if (mBold) {
            tvPositive.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * 设置窗口是否可取消
     *
     * @param result 是否禁止取消
     */
    public void setForceable(boolean result) {
        // Applies the policy to the dialog at once and also stores it, so onCreate keeps the same
        // value later.
        mForceable = result;
        setCancelable(!result);
        setCanceledOnTouchOutside(!result);
    }


    /**
     * Records a BI event whose extra data has the no-network prompt's page name.
     */
    private void saveBIinfo(String biId, String biContent) {
        ExtraBean extraBean = new ExtraBean();
        extraBean.setPageName("无网络提示弹窗");
        BIUtil.saveBIInfo(biId, biContent, extraBean);
    }

    public ConfirmDialog setImage(int resId) {
        this.resId = resId;
        return this;
    }

    public ConfirmDialog setPositiveColor(int color) {
        this.colorId = color;
        return this;
    }

    public ConfirmDialog setPositiveBold(boolean isBold) {
        this.mBold = isBold;
        return this;
    }


}
