package com.zendarel.vrgame.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.zendarel.vrgame.R;
import com.zendarel.vrgame.activity.cloudvr.CloudVRGameActivity;

/**
 * Network notice before a 5G cloud VR game (vrGameType 2); "start" opens the cloud VR screen.
 */
public class Start5GGameDialog extends Dialog {
    private final GameDetail gameDetail;
    private TextView contentTv;
    private String content;

    public Start5GGameDialog(Context context, GameDetail gameDetail) {
        super(context, R.style.dialogTheme);
        this.gameDetail = gameDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start_5g_game);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.getAttributes().gravity = Gravity.CENTER;
        contentTv = findViewById(R.id.content_tv);
        contentTv.setText(content);
        findViewById(R.id.cancel_tv).setOnClickListener(view -> dismiss());
        findViewById(R.id.yes_tv).setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CloudVRGameActivity.class);
            intent.putExtra("gameId", gameDetail.gameId);
            intent.putExtra("gameName", gameDetail.gameName);
            intent.putExtra("userId", MiguSdkUtils.getInstance().getUserInfo().getUserId());
            // Shown only after VrGamePresenter found play time left, so the player counts as a member.
            intent.putExtra("protoData", CloudGamePlayManager.getBase64ProtoData(gameDetail, true, false));
            getContext().startActivity(intent);
            dismiss();
        });
    }

    public void setContent(String content) {
        this.content = content;
        if (contentTv != null) {
            contentTv.setText(content);
        }
    }
}
