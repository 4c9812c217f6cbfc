/*
 * Shows a centred, dimmed yes/cancel prompt for one game. Yes records a game-start event, then
 * starts CloudVRGameActivity from the owning activity with the game's id and name, the logged-in
 * user's id and the game's encoded VR data, and then closes. Cancel only closes. The text is set
 * through setContent once the dialog has been created.
 */
package com.zendarel.vrgame.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.zendarel.vrgame.R;
import com.zendarel.vrgame.activity.cloudvr.CloudVRGameActivity;
import com.zendarel.vrgame.utils.GameBiUtil;

/**
 * Asks before a 5G cloud VR game (type 2) starts; yes opens CloudVRGameActivity with the game,
 * the signed-in user and the VR pass-through data.
 */
public class Start5GGameDialog extends Dialog {

    private GameDetail gameDetail;
    private TextView content_tv;
    private BaseActivity activity;

    public Start5GGameDialog(Context context, GameDetail gameDetail) {
        super(context, R.style.dialogTheme);
        this.gameDetail = gameDetail;
        // The context must be a BaseActivity, or construction throws ClassCastException; it also
        // starts the game screen.
        activity = (BaseActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start_5g_game);
        Window window = getWindow();
        // Darkens what lies behind the dialog while it shows.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        content_tv = findViewById(R.id.content_tv);
        // The game starts before the dialog closes, so the launch still runs while the dialog is
        // attached.
        findViewById(R.id.yes_tv).setOnClickListener(view -> {
            startGame();
            dismiss();
        });
        findViewById(R.id.cancel_tv).setOnClickListener(view -> dismiss());
    }

    /**
     * Call after show(): the text view exists once the dialog is created.
     */
    public void setContent(String content) {
        // Before onCreate the view is still null and this throws NullPointerException.
        content_tv.setText(content);
    }

    private void startGame() {
        GameBiUtil.gameStart(gameDetail.gameId);
        Intent intent = new Intent(activity, CloudVRGameActivity.class);
        intent.putExtra("gameId", gameDetail.gameId);
        intent.putExtra("gameName", gameDetail.gameName);
        // Requires a login record to exist; the numeric id is turned into text by concatenation.
        intent.putExtra("userId", MiguSdkUtils.getInstance().getLoginInfo().userId + "");
        intent.putExtra("protoData", CloudGamePlayManager.getVrBase64ProtoData(gameDetail.gameId));
        activity.startActivity(intent);
    }
}
