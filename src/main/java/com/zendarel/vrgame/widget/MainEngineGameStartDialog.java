/*
 * Shows a centred, dimmed prompt before a game launches. It offers to start the game now or to
 * open the system Bluetooth settings to connect a device first. Each button closes the dialog
 * after acting, and the start path hands the GameDetail from construction to PlayIntercept.
 */
package com.zendarel.vrgame.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;

import com.zendarel.vrgame.R;

public class MainEngineGameStartDialog extends Dialog {


    private GameDetail gameDetail;
    private TextView yes_tv;
    private TextView connect_tv;
    private  BaseActivity activity;

    public MainEngineGameStartDialog(Context context, GameDetail gameDetail) {
        super(context, R.style.dialogTheme);
        this.gameDetail = gameDetail;
        // The context must be a BaseActivity; any other Context throws ClassCastException here,
        // when the dialog is built.
        activity = (BaseActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_engine_start);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Built once per onCreate and captured by the start lambda, so every start tap uses an
        // intercept tied to the owning activity.
        PlayIntercept playIntercept = new PlayIntercept(activity);
        yes_tv = findViewById(R.id.yes_tv);
        connect_tv = findViewById(R.id.connect_tv);
        yes_tv.setOnClickListener(view -> {
            playIntercept.doPlayGameClick(gameDetail);
            dismiss();
        });
        connect_tv.setOnClickListener(view -> {
            // startActivity can throw, for example ActivityNotFoundException where no settings
            // screen handles the action. The error is only printed, and the dialog still closes.
            try {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        });

    }


}
