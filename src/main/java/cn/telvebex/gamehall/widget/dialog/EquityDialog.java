/*
 * Shows the signed-in user's current membership rights. onCreate inflates dialog_equity and
 * attaches a UserCurrentAdapter to the list. It then centres the window, requests the rights list
 * from the server, and fills the avatar, phone and time from the MiguSdkUtils singleton. A
 * successful non-empty reply fills the list. A null or empty reply, or any failure, shows the
 * meal_empty placeholder instead. While the dialog is started it listens for UserEvent on the main
 * thread and reloads the time and the list. The buy button opens a new BuyDialog, and the close
 * area dismisses.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.event.pay.UserEvent;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserCurrentVipRightsBeen;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.ui.adapter.vipadapter.UserCurrentAdapter;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.image.RoundImageViewNew;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EquityDialog extends Dialog {
    RelativeLayout rl_equity_close, meal_empty;
    Button btn_buy;
    RoundImageViewNew rv_user_head;
    TextView tv_user_name, time_tv;
    RecyclerView recy_meal;
    String time;
    Context context;

    public EquityDialog(Context context) {
        super(context, R.style.dialogTheme);
        this.context = context;
    }

    public void setTime(String time) {
        this.time = time;
    }



    private UserCurrentAdapter currentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_equity);
        rl_equity_close = this.findViewById(R.id.rl_equity_close);
        btn_buy = this.findViewById(R.id.btn_buy);
        rv_user_head = this.findViewById(R.id.rv_user_head);
        tv_user_name = this.findViewById(R.id.tv_user_name);
        time_tv = this.findViewById(R.id.time_tv);
        recy_meal = this.findViewById(R.id.recy_meal);
        meal_empty = this.findViewById(R.id.meal_empty);
        // The adapter is attached before getList runs, so a reply always has an adapter to fill.
        currentAdapter = new UserCurrentAdapter();
        recy_meal.setLayoutManager(new LinearLayoutManager(context));
        recy_meal.setAdapter(currentAdapter);
        setParams();
        getList();
        setUser();
        btn_buy.setOnClickListener(view -> {
            // Each tap opens a new BuyDialog over this one, and this dialog stays open.
            new BuyDialog(context).show();
        });
        rl_equity_close.setOnClickListener(view -> {
            dismiss();
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with unregistering in onStop, so UserEvents arrive only
        // while the dialog is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void getList() {
        // The request sends an empty Object body. Every outcome ends by showing either the list or
        // the empty placeholder, never both.
        HttpUtil.getInstance().postHandler("member/rights/v1.0.1.5/queryAllRightsByUserId", new Object(),
                UserCurrentVipRightsBeen.class, new HttpCallBack() {
                    @Override
                    public void success(Object data) {
                        if (data != null) {
                            UserCurrentVipRightsBeen been = (UserCurrentVipRightsBeen) data;
                            List<UserCurrentVipRightsBeen.ResultDataBean> dataList = been.resultData;
                            // Only a non-null, non-empty resultData replaces the adapter's data.
                            // Otherwise the previous rows stay in the adapter but are hidden.
                            if (dataList != null && dataList.size() > 0) {
                                currentAdapter.setNewData(dataList);
                                recy_meal.setVisibility(View.VISIBLE);
                                meal_empty.setVisibility(View.GONE);
                            } else {
                                recy_meal.setVisibility(View.GONE);
                                meal_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recy_meal.setVisibility(View.GONE);
                            meal_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void connectFail(String message) {
                        recy_meal.setVisibility(View.GONE);
                        meal_empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void fail(String errCode, String errMsg) {
                        recy_meal.setVisibility(View.GONE);
                        meal_empty.setVisibility(View.VISIBLE);
                    }
                });

    }

    private void setUser(){
        // These values are read from the singleton once, at creation; later changes reach only the
        // time, through the UserEvent handler.
        GlideApp.with(context).load(MiguSdkUtils.getInstance().headUrl).into(rv_user_head);
        tv_user_name.setText(MiguSdkUtils.getInstance().phone);
        time_tv.setText(MiguSdkUtils.getInstance().time);
    }

    private void setParams() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        // Gravity is changed on the attributes object, without a setAttributes call in this
        // method.
        params.gravity = Gravity.CENTER;
    }
    /**
     * Runs on the main thread, so it updates views directly. It refreshes the time and requests
     * the rights list again after a user-related change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UserEvent event) {
        if(time_tv!=null){
            time_tv.setText(MiguSdkUtils.getInstance().time);
        }
        getList();
    }
}
