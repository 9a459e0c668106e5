/*
 * Stand-in for Umeng push, which no registry serves: called when the user taps a pushed
 * notification.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void openActivity(Context context, UMessage msg) {
    }
}
