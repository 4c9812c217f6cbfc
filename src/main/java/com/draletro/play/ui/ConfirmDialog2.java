/*
 * Builds and shows a two-button AlertDialog from a message, two button texts and two click
 * listeners, all set through chained setters on one shared instance. Every caller gets the same
 * object, so values set earlier stay in place until they are overwritten. show reads whatever
 * values are set at the moment it is called.
 */
package com.draletro.play.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialog2 {
    private String message;
    private String positiveText;
    private String negativeText;
    private ConfirmClickListener positiveListener;
    private ConfirmClickListener negativeListener;
    private Context context;
    private AlertDialog.Builder builder;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile ConfirmDialog2 instance = null;

    ConfirmDialog2() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static ConfirmDialog2 getInstance() {
        if (instance == null) {
            synchronized (ConfirmDialog2.class) {
                if (instance == null) {
                    instance = new ConfirmDialog2();
                }
            }
        }
        return instance;
    }

    public ConfirmDialog2 setContext(Context context) {
        this.context = context;
        return this;
    }

    public ConfirmDialog2 setNegativeListener(ConfirmClickListener l) {
        negativeListener = l;
        return this;
    }

    public ConfirmDialog2 setNegativeText(String text) {
        negativeText = text;
        return this;
    }

    public void show() {
        // A new builder is made on each call, so texts and listeners changed since the last show
        // take effect.
        builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveListener != null)
                    positiveListener.onClick(dialog, which);
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negativeListener != null)
                    negativeListener.onClick(dialog, which);
            }
        });
        // context must be an Activity for this cast; nothing is shown once that activity is
        // finishing.
        if (!((Activity)context).isFinishing())
            builder.show();
    }

    public ConfirmDialog2 setPositiveListener(ConfirmClickListener l) {
        positiveListener = l;
        return this;
    }

    public ConfirmDialog2 setPositiveText(String text) {
        positiveText = text;
        return this;
    }

    public ConfirmDialog2 setMessage2(String msg) {
        message = msg;
        return this;
    }

    public interface ConfirmClickListener {
        public void onClick(DialogInterface dialog, int which);
    }
}
