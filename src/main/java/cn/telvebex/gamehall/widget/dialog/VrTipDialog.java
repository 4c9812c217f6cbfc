/*
 * Shows a centered tip dialog with a message and one or two text buttons. The constructor that is
 * used sets dialogType, and onCreate uses it to choose which buttons are visible and what they
 * say. Each tap dismisses the dialog and then calls whichever callback fits that type, if one has
 * been set.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

/**
 * 提示弹框
 */
public class VrTipDialog extends Dialog {
    TextView content_tv, first_tv, second_tv;
    ImageView icon;
    String content, firstBtnContent, secondBtnContent, btnContent;
    /**
     * 1 means message only with the layout's own second-button text, 2 means one button with
     * custom text, and 3 means two buttons; the constructor picks the value.
     */
    int dialogType;

    /**
     * Both callbacks are read when a button is tapped, so they can be set before or after show.
     */
    DoubleBtnCallback doubleBtnCallback;
    BtnCallback btnCallback;

    public VrTipDialog(Context context, String message) {
        super(context, R.style.dialogTheme);
        this.content = message;
        dialogType = 1;
    }


    public VrTipDialog(Context context, String message, String btnText) {
        super(context, R.style.dialogTheme);
        this.content = message;
        this.btnContent = btnText;
        dialogType = 2;
    }

    public VrTipDialog(Context context, String message, String firstBtnText, String secondBtnText) {
        super(context, R.style.dialogTheme);
        this.content = message;
        this.firstBtnContent = firstBtnText;
        this.secondBtnContent=secondBtnText;
        dialogType = 3;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vr_tips);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        content_tv = findViewById(R.id.content_tv);
        content_tv.setText(content);
        first_tv = findViewById(R.id.first_tv);
        second_tv = findViewById(R.id.second_tv);
        icon=findViewById(R.id.icon);
        // In types 1 and 2 only second_tv is visible, and type 1 keeps the text the layout gives
        // it.
        if (dialogType == 1) {
            first_tv.setVisibility(View.GONE);
        } else if (dialogType == 2) {
            first_tv.setVisibility(View.GONE);
            second_tv.setText(btnContent);
        } else if (dialogType == 3) {
            first_tv.setVisibility(View.VISIBLE);
            first_tv.setText(firstBtnContent);
            second_tv.setText(secondBtnContent);
        }

        // The first button is visible only in type 3, so only that type forwards its tap, to
        // firstBtnClick.
        first_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogType == 1) {

                } else if (dialogType == 2) {

                } else if (dialogType == 3) {
                    if (doubleBtnCallback != null) {
                        doubleBtnCallback.firstBtnClick();
                    }
                }

            }
        });
        second_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; types 1 and 2 both use
                // btnCallback, and type 3 uses secondBtnClick.
                dismiss();
                if (dialogType == 1) {
                    if (btnCallback != null) {
                        btnCallback.btnClick();
                    }
                } else if (dialogType == 2) {
                    if (btnCallback != null) {
                        btnCallback.btnClick();
                    }
                } else if (dialogType == 3) {
                    if (doubleBtnCallback != null) {
                        doubleBtnCallback.secondBtnClick();
                    }
                }

            }
        });
    }

    public void setDoubleCallback(DoubleBtnCallback callback) {
        this.doubleBtnCallback = callback;
    }

    public void setBtnCallback(BtnCallback callback) {
        this.btnCallback = callback;
    }


    public interface DoubleBtnCallback {
        public void firstBtnClick();

        public void secondBtnClick();
    }

    public interface BtnCallback {
        public void btnClick();
    }

    /**
     * icon is found in onCreate, so a call made before the dialog is created does nothing.
     */
    public void setIcon(int res){
        if (icon!=null){
            icon.setImageResource(res);
        }
    }
}
