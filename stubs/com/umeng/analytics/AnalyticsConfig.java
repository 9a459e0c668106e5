/*
 * Stand-in for Umeng analytics, which no registry serves in the version the app calls: nothing is
 * sent anywhere, so the key and channel are not needed.
 */
package com.umeng.analytics;

public final class AnalyticsConfig {

    public static void setAppkey(String key) {
    }

    public static void setChannel(String name) {
    }
}
