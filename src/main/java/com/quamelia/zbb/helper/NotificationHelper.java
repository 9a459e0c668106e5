/*
 * Lazily created singleton that posts the app's local notifications; only type 1 is handled, and
 * any other type posts nothing. Type 1 builds a custom RemoteViews layout with the launcher icon
 * and the current time as HH:mm, cancels itself when tapped and opens StartActivity. It is posted
 * with id 1, so a later notification replaces the earlier one.
 */
package com.quamelia.zbb.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ys.zjjx.R;
import com.quamelia.zbb.activity.StartActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();

    private static NotificationHelper instance;

    private Context context;

    private NotificationHelper(Context context) {
        // The first caller's context is kept for the life of the process, and contexts passed to
        // later getInstance calls are ignored.
        this.context = context;
    }

    public static NotificationHelper getInstance(Context context) {
        // Locks on the class so that two concurrent first calls cannot both create an instance.
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                instance = new NotificationHelper(context);
            }
        }

        return instance;
    }

    public void sendNotification(int type) {
        switch (type) {
            case 1:
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_come_in);
                remoteViews.setImageViewBitmap(R.id.notification_large_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                remoteViews.setTextViewText(R.id.time_stamp, simpleDateFormat.format(new Date()));
                mBuilder.setContent(remoteViews);
                mBuilder.setAutoCancel(true);
                // Sound, vibration and lights are all requested.
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                Intent startIntent = new Intent(context, StartActivity.class);
                // NEW_TASK lets the activity start from a context that is not an activity;
                // CLEAR_TOP closes any activities above an existing StartActivity in its task.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its extras on each post.
                PendingIntent pIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pIntent);
                // From Lollipop on, the small icon is drawn as a white silhouette, so a separate
                // compat icon is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setSmallIcon(R.mipmap.ic_notification_compat);
                } else {
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                }
                Notification mNotification = mBuilder.build();
                // 设置通知显示的消息标题
                mNotification.tickerText = context.getString(R.string.notify_come_in_title);
                // 通过 RemoteViews 自定义通知视图
                mNotification.contentView = remoteViews;
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1, mNotification);
            default:
                break;
        }
    }
}
