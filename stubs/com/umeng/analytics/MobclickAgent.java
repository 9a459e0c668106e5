/*
 * Stand-in for Umeng analytics, which no registry serves in the version the app calls. Nothing is
 * sent anywhere: it keeps, in order, the screens resumed and paused, the pages started and ended
 * and the events named, so a run can read them. There are no online parameters: every
 * getConfigParams answers "".
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MobclickAgent {

    private static final List<String> records = new ArrayList<>();

    public static synchronized void onResume(Context context) {
        records.add("resume:" + context.getClass().getSimpleName());
    }

    public static synchronized void onPause(Context context) {
        records.add("pause:" + context.getClass().getSimpleName());
    }

    public static synchronized void onPageStart(String pageName) {
        records.add("pageStart:" + pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        records.add("pageEnd:" + pageName);
    }

    public static synchronized void onEvent(Context context, String eventId) {
        records.add("event:" + eventId);
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }

    /**
     * What was tracked so far, as "resume:Name", "pause:Name", "pageStart:name", "pageEnd:name"
     * and "event:id".
     */
    public static synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }
}
