/*
 * Wraps the Umeng analytics and push SDKs, whose keys and channel come from manifest meta-data
 * through getMetaDataByName; AppUpdater also uses that lookup for its channel folder.
 * initUmengPush sets up the PushAgent with key, secret and channel, reports app start, installs a
 * message handler and a click handler, and only then enables push. The track methods forward page,
 * session and event calls to MobclickAgent.
 */
package com.quamelia.zbb.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.activity.WebActivity;
import com.quamelia.zbb.helper.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UmengHelper {
    private static final String logTag = UmengHelper.class.getSimpleName();

    public static void initUmeng() {
        // Both values are read from manifest meta-data, so a missing key yields the text "null"
        // (see getMetaDataByName).
        AnalyticsConfig.setAppkey(getMetaDataByName("UMENG_APPKEY"));
        AnalyticsConfig.setChannel(getMetaDataByName("CHANNEL"));
    }

    public static void trackOnResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void trackOnPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void trackOnPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void trackOnPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void trackEvent(Context context, String eventID) {
        MobclickAgent.onEvent(context, eventID);
    }

    public static void initUmengPush() {
        final AppContext mContext = AppContext.getInstance();
        final PushAgent mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.setAppkeyAndSecret(getMetaDataByName("UMENG_APPKEY"),
                getMetaDataByName("UMENG_MESSAGE_SECRET"));
        mPushAgent.setMessageChannel(getMetaDataByName("CHANNEL"));
        PushAgent.getInstance(mContext).onAppStart();
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The work is posted to the main looper so the Toast is shown on the main thread,
                // whatever thread delivers the message.
                new Handler(context.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // 自定义消息按点击处理
                        UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg);
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();

                    }
                });
            }


            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Notification notification;
                // builder_id 20 selects the custom notification_come_in layout; any other id falls
                // back to the SDK's default notification.
                switch (msg.builder_id) {
                    case 20:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_come_in);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                        // The time shown is when the notification is built, as HH:mm in the device
                        // locale.
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        String time = formatter.format(new Date());
                        myNotificationView.setTextViewText(R.id.time_stamp, time);
                        builder.setContent(myNotificationView);
                        builder.setAutoCancel(true);
                        // DEFAULT_ALL turns on the default sound, vibration and lights.
                        builder.setDefaults(Notification.DEFAULT_ALL);
                        // From Lollipop on, status bar icons are drawn as silhouettes, so a
                        // separate compat icon is used there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder.setSmallIcon(R.mipmap.ic_notification_compat);
                        } else {
                            builder.setSmallIcon(R.mipmap.ic_launcher);
                        }
                        notification = builder.build();
                        notification.contentView = myNotificationView;
                        break;
                    default:
                        //若填写的builder_id并不存在，也使用默认。
                        notification = super.getNotification(context, msg);
                        break;
                }
                return notification;
            }
        };

        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage msg) {
                // Replaces the default click handling: when no user is logged in, nothing is
                // opened. Otherwise WebActivity receives the message's jump_to_url extra, which is
                // null if the message carries none.
                if (AppPrefs.isAlreadyLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(context, WebActivity.class);
                    intent.putExtra("jump_to_url", msg.extra.get("jump_to_url"));
                    // NEW_TASK is needed because the handler's context is not necessarily an
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        mPushAgent.enable();
    }

    public static String getDeviceToken() {
        return UmengRegistrar.getRegistrationId(AppContext.getInstance().getApplicationContext());
    }

    /**
     * Reads a value from the application's manifest meta-data. Returns "" when the package lookup
     * fails, and the text "null" when the key is absent, since String.valueOf turns a null object
     * into "null". Non-string values come back as their text form.
     */
    public static String getMetaDataByName(String metaData) {
        AppContext mContext = AppContext.getInstance();
        ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (appInfo == null) {
            return "";
        }
        return String.valueOf(appInfo.metaData.get(metaData));
    }
}
