/*
 * Stand-in for Baidu's ad SDK, which no registry serves: keeps the app's ad id.
 */
package com.baidu.mobads;

import android.content.Context;

public final class AdView {

    private static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    static String getAppSid() {
        return appSid;
    }
}
