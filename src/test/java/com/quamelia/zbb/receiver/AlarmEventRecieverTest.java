/*
 * Tests the come-back notification driven by AlarmEventReciever. StartActivity schedules an alarm
 * whose PendingIntent carries the COME_IN action, and sending that PendingIntent runs the
 * receiver. The receiver holds a wake lock while background work shows notification 1 and
 * schedules the next alarm about three to four days ahead, between 9 and 21 o'clock. Other cases
 * check that nothing shows while the app's activity is on top or the device is offline, and that
 * BOOT_COMPLETED schedules the alarm again. Alarms, notifications and tasks are all inspected
 * through Robolectric shadows.
 */
package com.quamelia.zbb.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.activity.StartActivity;
import com.quamelia.zbb.helper.AppPrefs;
import com.ys.zjjx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmEventRecieverTest {

    /**
     * Compared exactly with the action saved in the scheduled PendingIntent, so it must match
     * character for character.
     */
    private static final String COME_IN = "com.quamelia.zbb.COME_NI_NOTIFICATION";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * getNextScheduledAlarm removes the alarm it returns, while peekNextScheduledAlarm leaves it
     * in place; the tests rely on that difference.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Idling the main looper lets the scheduling work posted by StartActivity run before the alarm
     * is taken. The returned alarm is already checked to carry COME_IN.
     */
    private ShadowAlarmManager.ScheduledAlarm scheduledByTheStart() {
        TestSupport.start();
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(COME_IN, shadowOf(alarm.operation).getSavedIntent().getAction());
        return alarm;
    }

    @Test
    public void theStartSchedulesTheComeBackNotificationWhichMovesOnWhenShown() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = scheduledByTheStart();
        // The trigger time equals the time stored in AppPrefs for the action, so the schedule and
        // the stored value agree.
        assertEquals(AppPrefs.getNextTimeMillisByAction(COME_IN), alarm.triggerAtTime);

        // The device is kept awake until the notification's work is done.
        List<Runnable> background = new ArrayList<>();
        // AsyncTask background jobs are collected instead of run. The test can then see the wake
        // lock held before that work and released after it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        background.forEach(Runnable::run);
        assertFalse(lock.isHeld());
        // The notification and the next alarm appear asynchronously, so both are polled; peek
        // keeps the alarm for the read below.
        TestSupport.waitFor(() -> shadowOf(notifications).getNotification(1) != null && alarms.peekNextScheduledAlarm() != null);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals(R.layout.notification_come_in, shown.contentView.getLayoutId());
        assertEquals(app.getString(R.string.notify_come_in_title), shown.tickerText.toString());
        assertEquals(new ComponentName(app, StartActivity.class), shadowOf(shown.contentIntent).getSavedIntent().getComponent());

        long next = AppPrefs.getNextTimeMillisByAction(COME_IN);
        assertEquals(next, alarms.getNextScheduledAlarm().triggerAtTime);
        // The division is by the milliseconds in an hour, so the bounds are in hours: 71 to 106,
        // three days less one hour to four days plus ten. For example, a next time 80 hours away
        // passes.
        long days = (next - System.currentTimeMillis()) / (60 * 60 * 1000L);
        assertTrue(days >= 3 * 24 - 1 && days <= 4 * 24 + 10);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next);
        // The hour is read in the default time zone and must lie in 9..21 inclusive.
        assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 9 && at.get(Calendar.HOUR_OF_DAY) <= 21);
    }

    @Test
    public void nothingIsShownWhileTheAppIsOnTopOrOffline() throws Exception {
        // With StartActivity as the top task, a send shows nothing and leaves the stored next time
        // unchanged. Because nothing should appear, the test waits a fixed 500 ms of wall time
        // instead of polling for a condition.
        ShadowAlarmManager.ScheduledAlarm alarm = scheduledByTheStart();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, StartActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        long before = AppPrefs.getNextTimeMillisByAction(COME_IN);
        alarm.operation.send();
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals(before, AppPrefs.getNextTimeMillisByAction(COME_IN));

        // Clearing the tasks removes the on-top case, so going offline alone must block the second
        // send.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        TestSupport.goOffline();
        alarm.operation.send();
        long later = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > later);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void bootSchedulesEverythingAgain() {
        TestSupport.start();
        // setClass makes the broadcast explicit for the receiver, and idling the main looper
        // delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, AlarmEventReciever.class));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(COME_IN, shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
