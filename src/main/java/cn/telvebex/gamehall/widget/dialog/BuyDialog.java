/*
 * Purchase dialog where the user picks one of three pay methods and then completes a two-step
 * order flow through OrderPresenter. The first press of btn_get_note creates an order for
 * currentPayType, stores the id and sets isQueryPayResult. Later presses query the result for that
 * id, and payStatus shows a tip and returns to the order step on success or failure. While a
 * result is pending, the method picker ignores clicks. The dialog listens on EventBus between
 * onStart and onStop to refresh the time text, and it posts a PayEvent on success and on every
 * dismiss.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.event.pay.PayEvent;
import cn.telvebex.gamehall.event.pay.UserEvent;
import cn.telvebex.gamehall.presenter.user.OrderPresenter;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.image.RoundImageViewNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买弹窗
 */

public class BuyDialog extends Dialog {
    private Button btn_get_note;
    private RelativeLayout rl_equity_close;
    private RelativeLayout rl_pay_phone, rl_pay_wechat, rl_pay_ali;
    private ImageView iv_phone_chaeck, iv_wechat_chaeck, iv_ali_chaeck;
    RoundImageViewNew rv_user_head;
    TextView tv_user_name, time_tv;
    String time;
    Context context;
    //支付类型（1话费，2微信支付，3支付宝支付）
    int position = 0;
    /**
     * 1 is phone bill, 2 is WeChat ("WX") and 3 is Alipay ("AP"); the default of 1 matches the
     * phone row that clickListener highlights at start.
     */
    int currentPayType = 1;
    OrderPresenter orderPresenter;
    /**
     * Id returned by the create-order call, reused by every result query until payStatus resets
     * the flow.
     */
    String mOrderId;
    /**
     * False means the next press creates an order; true means it queries the stored order's result
     * and the pay method is locked.
     */
    boolean isQueryPayResult;

    public BuyDialog(Context context) {
        super(context, R.style.dialogTheme);
        // Kept for Glide loading and for building the VrTipDialog tips.
        this.context = context;
    }

    /**
     * setUser and the UserEvent handler read the time from MiguSdkUtils, not from this field.
     */
    public void setTime(String time) {
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview runs findViewById, and initview must run before
        // clickListener, which uses the views it finds.
        setContentView(R.layout.dialog_buy);
        orderPresenter = new OrderPresenter();
        setParams();
        initview();
        clickListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开启订阅
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //关闭订阅
        EventBus.getDefault().unregister(this);
    }

    //添加事件
    private void clickListener() {
        // Shows the phone-bill option as selected at start, in step with currentPayType = 1.
        btn_get_note.setBackgroundResource(R.drawable.dialog_btn_buy);
        iv_phone_chaeck.setImageResource(R.mipmap.radiobtn_check);
        rl_pay_phone.setBackgroundResource(R.drawable.dialog_btn_buy);

        rl_pay_phone.setOnClickListener(view -> {
            // Changing the method while a result is pending would make the query in pay() use the
            // wrong endpoint for the stored order id.
            if (isQueryPayResult) {
                return;
            }
            currentPayType = 1;
            // Clears all three rows first, so the lines after it leave exactly one row
            // highlighted.
            setcheck();
            iv_phone_chaeck.setImageResource(R.mipmap.radiobtn_check);
            rl_pay_phone.setBackgroundResource(R.drawable.dialog_btn_buy);
        });
        //微信支付
        rl_pay_wechat.setOnClickListener(view -> {
            if (isQueryPayResult) {
                return;
            }
            currentPayType = 2;
            setcheck();
            iv_wechat_chaeck.setImageResource(R.mipmap.radiobtn_check);
            rl_pay_wechat.setBackgroundResource(R.drawable.dialog_btn_buy);
        });
        //支付宝支付
        rl_pay_ali.setOnClickListener(view -> {
            if (isQueryPayResult) {
                return;
            }
            currentPayType = 3;
            setcheck();
            iv_ali_chaeck.setImageResource(R.mipmap.radiobtn_check);
            rl_pay_ali.setBackgroundResource(R.drawable.dialog_btn_buy);
        });
        //关闭按钮
        rl_equity_close.setOnClickListener(view -> {
            dismiss();
        });
        // Posts payStatus true on every close, whatever the outcome, so subscribers refresh after
        // any dismissal.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PayEvent payEvent = new PayEvent();
                payEvent.payStatus = true;
                EventBus.getDefault().post(payEvent);
            }
        });
    }

    //支付方式都重置为未选中
    private void setcheck() {
        // Unchecked rows get a flat background colour, while the checked row gets the
        // dialog_btn_buy drawable.
        iv_phone_chaeck.setImageResource(R.mipmap.radiobut_nocheck);
        rl_pay_phone.setBackgroundColor(Color.parseColor("#253946"));

        iv_wechat_chaeck.setImageResource(R.mipmap.radiobut_nocheck);
        rl_pay_wechat.setBackgroundColor(Color.parseColor("#253946"));

        iv_ali_chaeck.setImageResource(R.mipmap.radiobut_nocheck);
        rl_pay_ali.setBackgroundColor(Color.parseColor("#253946"));
    }

    //初始化View
    private void initview() {
        rl_equity_close = (RelativeLayout) findViewById(R.id.rl_buy_close);
        rl_pay_phone = (RelativeLayout) findViewById(R.id.rl_pay_phone);
        rl_pay_wechat = (RelativeLayout) findViewById(R.id.rl_pay_wechat);
        rl_pay_ali = (RelativeLayout) findViewById(R.id.rl_pay_ali);

        iv_phone_chaeck = (ImageView) findViewById(R.id.iv_phone_chaeck);
        iv_wechat_chaeck = (ImageView) findViewById(R.id.iv_wechat_chaeck);
        iv_ali_chaeck = (ImageView) findViewById(R.id.iv_ali_chaeck);

        rv_user_head = (RoundImageViewNew) findViewById(R.id.rv_user_head);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        time_tv = (TextView) findViewById(R.id.time_tv);
        btn_get_note = (Button) findViewById(R.id.btn_get_note);
        btn_get_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button runs both steps; its label switches to "我已订购" once an order
                // exists.
                pay();
            }
        });
        setUser();
    }

    private void pay() {
        // Order step. Each callback stores the order id and flips to the query step only on
        // success. A failure leaves the flag false, so the next press tries to create the order
        // again.
        if (!isQueryPayResult) {
            if (currentPayType == 1) {
                orderPresenter.getHuaFeiOrder(new OrderPresenter.CallBack() {
                    @Override
                    public void success(String orderId) {
                        mOrderId = orderId;
                        isQueryPayResult = true;
                        btn_get_note.setText("我已订购");
                    }

                    @Override
                    public void fail() {

                    }
                });
            } else if (currentPayType == 2) {
                // Types 2 and 3 share getThirdOrder and differ only in the channel code, "WX" or
                // "AP".
                orderPresenter.getThirdOrder("WX", new OrderPresenter.CallBack() {
                    @Override
                    public void success(String orderId) {
                        mOrderId = orderId;
                        isQueryPayResult = true;
                        btn_get_note.setText("我已订购");
                    }

                    @Override
                    public void fail() {

                    }
                });
            } else if (currentPayType == 3) {
                orderPresenter.getThirdOrder("AP", new OrderPresenter.CallBack() {
                    @Override
                    public void success(String orderId) {
                        mOrderId = orderId;
                        isQueryPayResult = true;
                        btn_get_note.setText("我已订购");
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        } else {
            // Query step. The phone bill uses its own query, and both third-party types share
            // queryThirdResult with the stored id.
            if (currentPayType == 1) {
                orderPresenter.queryHuafeiPayResult(mOrderId, new OrderPresenter.PayResultCallBack() {
                    @Override
                    public void result(String payStatus) {
                        payStatus(payStatus);
                    }

                    @Override
                    public void fail() {

                    }
                });
            } else if (currentPayType == 2 || currentPayType == 3) {
                orderPresenter.queryThirdResult(mOrderId, new OrderPresenter.PayResultCallBack() {
                    @Override
                    public void result(String payStatus) {
                        payStatus(payStatus);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        }
    }

    private void payStatus(String status) {
        // "0" keeps isQueryPayResult set, so another press queries the same order again. "1" and
        // "2" return to the order step. Any other status changes nothing.
        if ("0".equals(status)) {
            VrTipDialog vrTipDialog = new VrTipDialog(context, "正在支付中");
            vrTipDialog.show();
            vrTipDialog.setIcon(R.mipmap.icon_tips);
        } else if ("1".equals(status)) {
            VrTipDialog vrTipDialog = new VrTipDialog(context, "订购成功!");
            vrTipDialog.show();
            vrTipDialog.setIcon(R.mipmap.icon_tips2);
            isQueryPayResult = false;
            btn_get_note.setText("获取订购短信");
            PayEvent payEvent = new PayEvent();
            payEvent.payStatus = true;
            // This success event comes on top of the one that the dismiss listener posts later.
            EventBus.getDefault().post(payEvent);
        } else if ("2".equals(status)) {
            VrTipDialog vrTipDialog = new VrTipDialog(context, "订购失败，请稍后再试~");
            vrTipDialog.show();
            vrTipDialog.setIcon(R.mipmap.icon_tips);
            isQueryPayResult = false;
            btn_get_note.setText("获取订购短信");
        }
    }

    //设置当前登录的账户信息
    private void setUser() {
        // Avatar, phone and time all come from the MiguSdkUtils singleton as they are when the
        // dialog is created.
        GlideApp.with(context).load(MiguSdkUtils.getInstance().headUrl).into(rv_user_head);
        tv_user_name.setText(MiguSdkUtils.getInstance().phone);
        time_tv.setText(MiguSdkUtils.getInstance().time);
    }

    /**
     * Dims the activity behind the dialog and sets centered gravity on the window's layout params.
     */
    private void setParams() {
        Window dialogWindow = getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    /**
     * Delivered on the main thread, so it can touch the TextView directly; it refreshes only the
     * time text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UserEvent event) {
        if (time_tv != null) {
            time_tv.setText(MiguSdkUtils.getInstance().time);
        }
    }
}
