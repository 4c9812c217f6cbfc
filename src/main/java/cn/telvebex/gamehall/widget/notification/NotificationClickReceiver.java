/*
 * Receives the broadcast sent when a progress notification is tapped, and on each one only passes
 * a fixed tag to L.e without reading the intent.
 */
package cn.telvebex.gamehall.widget.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telvebex.gamehall.util.L;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 处理通知的点击事件
        L.e("NotificationReceiver");
    }
}
