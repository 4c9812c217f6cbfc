/*
 * Wraps one NotificationCompat.Builder whose setters chain by returning this. show builds and
 * posts it under the id from setId, which is 0 if never set. The constructor already reads
 * NotifyUtil's context, so the order of setup matters before construction, not only before show.
 */
package cn.telvebex.gamehall.widget.notification;

import android.app.PendingIntent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Builds and posts a progress notification through NotifyUtil (which must be initialised).
 */
public class ProgressBuilder {
    private final NotificationCompat.Builder builder;
    private int id;

    public ProgressBuilder() {
        // From Android O a builder takes a channel id, so the one from NotifyUtil is passed; older
        // versions use the context-only constructor.
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new NotificationCompat.Builder(NotifyUtil.context, NotifyUtil.NOTIFY_CHANNEL_ID)
                : new NotificationCompat.Builder(NotifyUtil.context);
        // Ongoing keeps the user from swiping it away. Alerting only once keeps repeated posts
        // with new progress from sounding again.
        builder.setOnlyAlertOnce(true).setOngoing(true);
    }

    public ProgressBuilder setBase(int smallIcon, CharSequence title, CharSequence text) {
        builder.setSmallIcon(smallIcon).setContentTitle(title).setContentText(text);
        return this;
    }

    public ProgressBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public ProgressBuilder setProgress(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate);
        return this;
    }

    public ProgressBuilder setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public void show() {
        // Builds afresh on each call, so calling show after setProgress posts the newest values.
        NotifyUtil.notify(id, builder.build());
    }
}
