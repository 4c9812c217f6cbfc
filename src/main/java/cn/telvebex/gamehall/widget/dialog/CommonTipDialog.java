/*
 * Shows a configurable tip dialog with up to two buttons, an optional icon and up to three text
 * views, all placed in a layout chosen by the caller. A caller chains Builder setters and calls
 * build(). The dialog keeps a reference to that builder and reads it only when onCreate runs:
 * onCreate inflates the layout, sets up the window and calls initView. initView binds each
 * configured view id. Button taps report 1 or 2 to the ClickButtonListener set through
 * setmClickListener; the dialog does not dismiss itself on a tap.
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

public class CommonTipDialog extends BaseDialog {
    private static final int DEFAULT_NULL_VALUE = -1;
    /**
     * The builder is kept by reference, not copied, so builder changes made after build() but
     * before onCreate still reach the views.
     */
    private Builder mBuilder;
    /**
     * Read when a button is tapped, not when it is bound, so it may be set or replaced at any time
     * before the tap.
     */
    private ClickButtonListener mClickListener;
    public void setmClickListener(ClickButtonListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private CommonTipDialog(Context context, Builder builder) {
        super(context);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The layout must be inflated before initView, because every findViewById there searches
        // this content view.
        setContentView(mBuilder.mLayoutView);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params1 = window.getAttributes();
            params1.gravity = Gravity.CENTER;
            params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params1.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params1);
            // -1 is the builder's "unset" value; in that case the window keeps its default
            // animation.
            if(mBuilder.mShowDialogAnim!=-1) {
                window.setWindowAnimations(mBuilder.mShowDialogAnim);
            }
        }
        // Back and outside taps never close this dialog, and the button handlers do not dismiss
        // it, so the ClickButtonListener has to call dismiss().
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        // Button 1 is always looked up, with no sentinel check; a null result skips all of its
        // setup.
        final Button button1 = findViewById(mBuilder.mButton1Id);
        if(button1 != null) {
            button1.setText(mBuilder.mButton1Content);
            button1.setOnClickListener(view -> {
                if(mClickListener != null) {
                    mClickListener.clickButton(1);
                }
            });
            // For both style values, -1 means "keep the layout's own value".
            if(mBuilder.mButton1IdResourceBg != -1){
                button1.setBackgroundResource(mBuilder.mButton1IdResourceBg);
            }
            if(mBuilder.mButton1TextColor != -1){
                button1.setTextColor(mBuilder.mButton1TextColor);
            }
        }
        // Button 2 is optional: mButton2Id defaults to -1, so it is bound only after setButton2Id
        // has been called.
        if(mBuilder.mButton2Id != -1){
            Button button2 = findViewById(mBuilder.mButton2Id);
            if(button2 != null){
                button2.setText(mBuilder.mButton2Content);
                button2.setOnClickListener(view -> {
                    if(mClickListener != null){
                        mClickListener.clickButton(2);
                    }
                });
                if(mBuilder.mButton2IdResourceBg != -1){
                    button2.setBackgroundResource(mBuilder.mButton2IdResourceBg);
                }
                if(mBuilder.mButton2TextColor != -1){
                    button2.setTextColor(mBuilder.mButton2TextColor);
                }
            }
        }
        final ImageView imgSign = findViewById(mBuilder.mImgSignId);
        if(imgSign != null){
            // Forced to VISIBLE so the icon shows whatever visibility the layout gives it.
            imgSign.setVisibility(View.VISIBLE);
            imgSign.setImageResource(mBuilder.mImgSign);
        }
        final TextView dialogContent = findViewById(mBuilder.mDialogContentId);
        if(dialogContent != null) {
            dialogContent.setText(mBuilder.mDialogContent);
        }
        // The second and third texts need both a view id and non-empty text. Otherwise their views
        // keep the visibility set in the layout.
        if(mBuilder.mDialogContentId2 != -1 && !TextUtils.isEmpty(mBuilder.mDialogContent2)) {
            final TextView dialogContent2 = findViewById(mBuilder.mDialogContentId2);
            if(dialogContent2 != null) {
                dialogContent2.setVisibility(View.VISIBLE);
                dialogContent2.setText(mBuilder.mDialogContent2);
            }
        }
        if(mBuilder.mDialogContentId3 != -1 && !TextUtils.isEmpty(mBuilder.mDialogContent3)) {
            final TextView dialogContent2 = findViewById(mBuilder.mDialogContentId3);
            if(dialogContent2 != null) {
                dialogContent2.setVisibility(View.VISIBLE);
                dialogContent2.setText(mBuilder.mDialogContent3);
            }
        }
    }

    /**
     * Only updates the builder. The new text reaches the TextView when initView runs, so a call
     * made after onCreate does not change the text on screen. An id of 0 is the int default and
     * means setDialogContent was never configured.
     */
    public void setDialogContent(String content) {
        if(mBuilder == null) {
            return;
        }
        if(mBuilder.mDialogContentId == 0) {
            return;
        }
        mBuilder.setDialogContent(mBuilder.mDialogContentId, content);
    }

    /**
     * Chainable setters that record resource ids and texts. Optional ids and styles start at -1,
     * meaning "unset". The layout, button 1, icon and first content ids start at 0.
     */
    public static class Builder{
        private Context activity;
        private int mShowDialogAnim = -1;
        private int mLayoutView;
        private int mButton1Id;
        private String mButton1Content;
        private int mButton1IdResourceBg = -1;
        private int mButton1TextColor = -1;

        private int mButton2Id = -1;
        private String mButton2Content;
        private int mButton2IdResourceBg = -1;
        private int mButton2TextColor = -1;

        private int mImgSignId;
        private int mImgSign;

        private int mDialogContentId;
        private CharSequence mDialogContent;
        private int mDialogContentId2 = -1;
        private CharSequence mDialogContent2;
        private int mDialogContentId3 = -1;
        private CharSequence mDialogContent3;

        public Builder setActivity(Context activity) {
            this.activity = activity;
            return this;
        }
        public Builder setLayoutView(int layout){
            this.mLayoutView = layout;
            return this;
        }
        public Builder setShowDialogAnim(int anim){
            this.mShowDialogAnim = anim;
            return this;
        }

        public Builder setButton1Id(int mButton1Id,String content) {
            this.mButton1Id = mButton1Id;
            this.mButton1Content = content;
            return this;
        }

        public Builder setButton1IdStyle(int mButton1IdResourceBg, int mButton1TextColor) {
            this.mButton1TextColor = mButton1TextColor;
            this.mButton1IdResourceBg = mButton1IdResourceBg;
            return this;
        }
        public Builder setButton2Id(int mButton2Id,String content) {
            this.mButton2Id = mButton2Id;
            this.mButton2Content = content;
            return this;
        }

        public Builder setButton2IdStyle(int mButton2IdResourceBg, int mButton2TextColor) {
            this.mButton2IdResourceBg = mButton2IdResourceBg;
            this.mButton2TextColor = mButton2TextColor;
            return this;
        }

        public Builder setDialogImgSign(int mImgSignId, int mImgSign) {
            this.mImgSign = mImgSign;
            this.mImgSignId = mImgSignId;
            return this;
        }

        public Builder setDialogContent(int viewId,CharSequence content) {
            this.mDialogContent = content;
            this.mDialogContentId = viewId;
            return this;
        }

        public Builder setDialogContent2(int viewId,CharSequence content) {
            this.mDialogContent2 = content;
            this.mDialogContentId2 = viewId;
            return this;
        }

        public Builder setDialogContent3(int viewId,CharSequence content) {
            this.mDialogContent3 = content;
            this.mDialogContentId3 = viewId;
            return this;
        }

        /**
         * The context given to setActivity becomes the dialog's context, so setActivity must be
         * called before build.
         */
        public CommonTipDialog build(){
            return new CommonTipDialog(activity, this);
        }
    }

    /**
     * Receives 1 for the first button and 2 for the second.
     */
    public interface ClickButtonListener {
        void clickButton(int position);
    }
}
