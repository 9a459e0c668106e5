/*
 * Stand-in for Umeng push, which no registry serves. There is no push server here: the agent
 * keeps what the app sets (key, channel, handlers, whether it is enabled) so a run can hand a
 * message to the app's own handlers.
 */
package com.umeng.message;

import android.content.Context;

public final class PushAgent {

    private static PushAgent instance;

    private String appkey;

    private String channel;

    private boolean enabled;

    private UmengMessageHandler messageHandler;

    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setAppkeyAndSecret(String key, String secret) {
        appkey = key;
    }

    public void setMessageChannel(String name) {
        channel = name;
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * In this stub only a flag is set, whereas the SDK also registers the device for push.
     */
    public void enable() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
