/*
 * Holds notification state shared by the whole process. init stores the context and the system
 * NotificationManager, and on Android 8.0 or later it registers a low-importance channel. notify,
 * buildProgress and cancel then reuse those static fields. init must run first, because notify and
 * buildProgress read the fields without null checks, while cancel skips its call when the manager
 * is still null.
 */
package cn.telvebex.gamehall.widget.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.telvebex.gamehall.util.ObjectUtils;

public class NotifyUtil {

  public static Context context;
  private static NotificationManager nm;

  public static NotificationManager getNm() {
    return nm;
  }

  //8.0通知常量
  public static final String NOTIFY_CHANNEL_ID = "101";
  public static final String NOTIFY_CHANNEL_NAME = "cloud_game";

  public static void init(Context context) {
    NotifyUtil.context = context;
    nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // 版本不低于8.0
      NotificationChannel channel=new NotificationChannel(NOTIFY_CHANNEL_ID,
              NOTIFY_CHANNEL_NAME,NotificationManager.IMPORTANCE_LOW);
      nm.createNotificationChannel(channel);
    }
  }

  public static void notify(int id, Notification notification) {
    nm.notify(id, notification);
  }

  public static ProgressBuilder buildProgress(int id, int sdcard, CharSequence text, int progress, int max) {
    ProgressBuilder progressBuilder = new ProgressBuilder();
    // The percentage is progress divided by max times 100, done in double, and then passed to
    // ObjectUtils.decimal2String with 1; for example 37 of 80 gives 46.25.
    progressBuilder.setBase(sdcard, text, ObjectUtils.decimal2String((double) progress / max * 100, 1) + "%").setId(id);
    progressBuilder.setProgress(max, progress, false);
    Intent intent = new Intent(context, NotificationClickReceiver.class);
    // With request code 0 and FLAG_UPDATE_CURRENT, every progress notification shares one
    // PendingIntent that is refreshed by the latest call, and taps reach
    // NotificationClickReceiver.
    progressBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    return progressBuilder;
  }

  public static void cancel(int id) {
    if (null != nm) {
      nm.cancel(id);
    }
  }
}
