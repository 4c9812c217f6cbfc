/*
 * Bottom-anchored, full-screen confirmation dialog for one VIP item and a pay style of "AP", "WX"
 * or "huafei". It reports the user's choice to a ClickSurePayListener. onCreate configures the
 * window, then initView fills in the item's name, price, discount tip, pay-method label,
 * after-purchase tip and duration. The confirm click works out a continuous-month flag from the
 * item's payType and passes it on with the style. The close button reports a cancel. Back and
 * outside touches do not cancel the dialog, so the close button is its own way out.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.util.L;

/**
 * 微信支付宝支付弹框
 */
public class CommonPayDialog extends BaseDialog {


    private ClickSurePayListener listener;
    private Context mContext;
    /**
     * Read without a null check in setDiscountPrice, choosePay, setTime and the confirm click, so
     * callers must pass a non-null item.
     */
    private QueryUerVipTypeListBeen.ResultDataBean mCurentChooseData;
    /**
     * Expected to be "AP", "WX" or "huafei"; it drives the discount tip, the method label, the
     * after-purchase tip and the duration.
     */
    private String choosePayStyle;
    private TextView payTip;
    private TextView mVipEndTime;

    public CommonPayDialog(Context mContext, ClickSurePayListener listener, QueryUerVipTypeListBeen.ResultDataBean mCurentChooseData, String choosePayStyle) {
        super(mContext);
        this.mContext = mContext;
        this.listener = listener;
        this.mCurentChooseData = mCurentChooseData;
        this.choosePayStyle = choosePayStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // With no window there is nothing to configure, so the content is never set and initView
        // never runs.
        if (window == null) {
            return;
        }
        setContentView(R.layout.common_pay_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The params are written back so the bottom gravity and match-parent size take effect.
        getWindow().setAttributes(params);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Together with the next line, this stops back presses and outside touches from closing
        // the dialog; only the listener callbacks react to user exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        ImageView closeView = findViewById(R.id.close_dialog);
        Button confirmButton = findViewById(R.id.btn_confirm_pay);
        payTip = findViewById(R.id.pay_after_tip);
        mVipEndTime = findViewById(R.id.duration_time);
        TextView vipNameView = findViewById(R.id.vip_name);
        TextView limitMoneyView = findViewById(R.id.limit_money);
        TextView discountPriceTips = findViewById(R.id.limit_money_tip);
        setDiscountPrice(discountPriceTips);
        TextView payType = findViewById(R.id.pay_type);
        setPayType(payType);
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.cancelPay(choosePayStyle);
            }
        });
        // NoDoubleNetClickListener wraps the handler, so the overridden onNoDoubleClick is where
        // the confirm action runs.
        confirmButton.setOnClickListener(new NoDoubleNetClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    boolean continuousMonth = false;
                    // payType 2 and 4 always count as continuous, 3 only when monthlyContinuous is
                    // "1", and any other type is false; for example, payType 3 with
                    // monthlyContinuous "0" sends false.
                    switch (mCurentChooseData.payType) {
                        case 2:
                            continuousMonth = true;
                            break;
                        case 3:
                            continuousMonth = TextUtils.equals(mCurentChooseData.monthlyContinuous, "1");
                            break;
                        case 4:
                            continuousMonth = true;
                            break;
                    }
                    listener.surePay(choosePayStyle, continuousMonth);
                }
            }
        });
        if (mCurentChooseData != null) {
            vipNameView.setText(mCurentChooseData.name);
            limitMoneyView.setText(mContext.getString(R.string.pay_symbol, String.valueOf(mCurentChooseData.price)));
            // The continuous-month label stays, because setTime returns early for the same
            // condition and does not overwrite it.
            if (TextUtils.equals(mCurentChooseData.monthlyContinuous, "1")) {
                mVipEndTime.setText("连续包月");
            }
            L.e("pay", "===" + mCurentChooseData.payType);
            choosePay(choosePayStyle);
        }
    }

    private void setDiscountPrice(TextView discountPriceTips) {
        // The discount tip is hidden for phone-bill payment or when the item has no discount to
        // show; otherwise discountPrice is put into the vip_price_new_dialog string.
        if (TextUtils.equals(choosePayStyle, "huafei") || !mCurentChooseData.showDiscountPrice) {
            discountPriceTips.setVisibility(View.GONE);
        } else {
            discountPriceTips.setVisibility(View.VISIBLE);
            discountPriceTips.setText(mContext.getString(R.string.vip_price_new_dialog, mCurentChooseData.discountPrice));
        }
    }

    private void setPayType(TextView payType) {
        String payTypeTips = "";
        // An unrecognised style leaves the label empty.
        switch (choosePayStyle) {
            case "AP":
                payTypeTips = "支付宝";
                break;
            case "WX":
                payTypeTips = "微信";
                break;
            case "huafei":
                payTypeTips = "话费";
                break;
        }
        payType.setText(payTypeTips);
    }

    public void payButtonClick(String tataType, String userLoading) {

    }

    /**
     * AP and WX choose the tip by monthlyContinuous and then set the duration. Every other style,
     * including "huafei", gets the monthly-deduction tip and keeps whatever duration text is
     * already there.
     */
    private void choosePay(String buyType) {
        switch (buyType) {
            case "AP":
                if (TextUtils.equals(mCurentChooseData.monthlyContinuous, "1")) {
                    payTip.setText("订购后立即生效，到期前自动扣费");
                } else {
                    payTip.setText("订购后立即生效，费用一次性扣取");
                }
                setTime();
                break;
            case "WX":
                if (TextUtils.equals(mCurentChooseData.monthlyContinuous, "1")) {
                    payTip.setText("订购后立即生效，到期前自动扣费");
                } else {
                    payTip.setText("订购后立即生效，费用一次性扣取");
                }
                setTime();
                break;
            default:
                payTip.setText("订购后立即生效，费用按月扣取");
                break;
        }
    }

    private void setTime() {
        // Returns when there is no duration view, no style, or a continuous-month item whose label
        // is already set.
        if (mVipEndTime == null || TextUtils.isEmpty(choosePayStyle) || TextUtils.equals(mCurentChooseData.monthlyContinuous, "1")) {
            return;
        }
        switch (choosePayStyle) {
            case "AP":
            case "WX":
                // Starts at 30 days. payType 4 reads thirdDuration and other types read duration,
                // and "-1" keeps the 30; for example, payType 4 with thirdDuration "90" shows
                // "90天", while duration "-1" shows "30天".
                String time = "30天";
                if (mCurentChooseData.payType == 4) {
                    if (!TextUtils.equals(mCurentChooseData.thirdDuration, "-1")) {
                        time = mCurentChooseData.thirdDuration + "天";
                    }
                } else {
                    if (!TextUtils.equals(mCurentChooseData.duration, "-1")) {
                        time = mCurentChooseData.duration + "天";
                    }
                }
                mVipEndTime.setText(time);
                break;
        }
    }


    /**
     * Callbacks receive the same pay-style string the dialog was built with; surePay also gets the
     * continuous-month flag worked out from the item.
     */
    public interface ClickSurePayListener {

        //确认支付
        void surePay(String tataType, boolean mContuinue);

        //取消支付
        void cancelPay(String tataType);

    }
}
