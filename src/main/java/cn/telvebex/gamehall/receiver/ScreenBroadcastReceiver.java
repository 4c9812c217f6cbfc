/*
 * Turns three screen broadcasts into ScreenEvent codes on the default EventBus so subscribers need
 * not register for the system intents themselves.
 */
package cn.telvebex.gamehall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telvebex.gamehall.event.ScreenEvent;
import cn.telvebex.gamehall.util.L;

import org.greenrobot.eventbus.EventBus;

/*
 * 锁屏监听广播
 * */

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        L.e("广播Action = " + action);
        // The mapping is screen off to 1, screen on to 2 and user present to 3. Any other action
        // is logged and dropped.
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            L.e( "锁屏");
            EventBus.getDefault().post(new ScreenEvent(1));
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            L.e( "解锁");
            EventBus.getDefault().post(new ScreenEvent(2));
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            L.e("开屏");
            EventBus.getDefault().post(new ScreenEvent(3));
        }
    }
}
