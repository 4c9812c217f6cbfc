/*
 * Provides a bar of four buttons for editing a controller layout, namely recover, apply, cancel
 * and add key, each forwarding its click to a single OnActionClickListener. The layout is inflated
 * into this LinearLayout during construction, so the buttons exist as soon as the view is created.
 * Clicks made before a listener is set are ignored.
 */
package com.draletro.play.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draletro.play.R;

public class EditHandleLayout extends LinearLayout {
    private Context context;
    private Button img_cancel_btn;
    private Button img_aply_btn;//应用
    private Button img_recover_btn;//恢复
    private Button addKey_btn;
    private OnActionClickListener actionListener;

    /**
     * Delegates with null attributes so both construction paths run initViews.
     */
    public EditHandleLayout(Context context) {
        this(context, null);
    }

    public EditHandleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the parent attaches the inflated views to this layout and returns it, so
        // root is this view and the lookups search its children.
        View root = LayoutInflater.from(context).inflate(R.layout.lp_edithandle, this);
        img_recover_btn = root.findViewById(R.id.img_recover);
        img_recover_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onRecover();
                }

            }
        });
        img_aply_btn = root.findViewById(R.id.img_aply);
        img_aply_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onApply();
                }
            }
        });
        img_cancel_btn = root.findViewById(R.id.img_cancel);
        img_cancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCancel();
                }

            }
        });
        addKey_btn = root.findViewById(R.id.img_add);
        addKey_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAdd();
                }
            }
        });
    }


    public interface OnActionClickListener {
        void onRecover();
        void onApply();
        void onAdd();
        void onCancel();
    }

    /**
     * Replaces any earlier listener; passing null makes all four buttons do nothing.
     */
    public void setOnActionClickListener(OnActionClickListener actionclicklistener) {
        this.actionListener = actionclicklistener;
    }

}
