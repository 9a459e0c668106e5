/*
 * Handles alarm and scheduling broadcasts, holding a partial wake lock while each is processed,
 * and re-arms a recurring reminder notification. The notification action checks the network, then
 * on a background task shows the notification only when the top activity is not the app's, saves
 * the next trigger time and broadcasts a SCHEDULE action back to this receiver. SCHEDULE actions
 * call scheduleAlarm, which reads the next time from AppPrefs and sets an RTC_WAKEUP alarm; any
 * other action goes to CommonUtils.toScheduleAllTask. Each branch releases the wake lock that
 * onReceive acquired.
 */
package com.quamelia.zbb.receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.ys.zjjx.R;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.helper.NotificationHelper;
import com.quamelia.zbb.helper.WakeLockHelper;
import com.quamelia.zbb.util.AppUpdater;
import com.quamelia.zbb.util.CommonUtils;

/**
 * @desc 闹钟处理者
 */
public class AlarmEventReciever extends BroadcastReceiver {

	/**
	 * Assigned at the start of onReceive; scheduleAlarm and the background task read it
	 * afterwards.
	 */
	Context context;
	final static String TAG = AlarmEventReciever.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
        // 获取锁
        WakeLockHelper.getInstance().acquireWakeLock();
		this.context = context;

		String action = intent.getAction();

		if (action.equals("com.quamelia.zbb.COME_NI_NOTIFICATION")) {

			if (CommonUtils.isNetworkAvailable()) {

				new AsyncTask() {

					@Override
					protected Object doInBackground(Object[] params) {
						/*
						 * 判断当前打开的Activity是不是本应用的就决定显示还是不显示 如果是本应用的就不显示通知，
						 * 如果不是本应用的就显示通知 判断一下更加精准
						 */
						boolean isAppForeground = AppUpdater
								.isTopActivityOurs(context);
						// When the app is in front, nothing is shown and the next alarm is not
						// re-armed from this path.
						if (!isAppForeground) {
							// 不是我们的activity才显示
							NotificationHelper.getInstance(context)
									.sendNotification(1);
							CommonUtils
									.setNextTimeMillisByAction("com.quamelia.zbb.COME_NI_NOTIFICATION");
							CommonUtils
									.sendBroadcastToAlarmEventReceiver("com.quamelia.zbb.SCHEDULE_COME_NI_NOTIFICATION");
						}
						// 是我们的activty，不显示
						// 释放锁, only once the work above is done
						WakeLockHelper.getInstance().releaseWakeLock();
						return null;
					}
				}.execute();
			} else {
				// 释放锁
				WakeLockHelper.getInstance().releaseWakeLock();
			}

		} else if (action.startsWith("com.quamelia.zbb.SCHEDULE")) {

			// Both SCHEDULE actions arm the same alarm; a SCHEDULE action matching neither only
			// releases the lock.
			if (action.equals("com.quamelia.zbb.SCHEDULE_ALL_TASK")) {
				scheduleAlarm("com.quamelia.zbb.COME_NI_NOTIFICATION");
			} else if (action
					.equals("com.quamelia.zbb.SCHEDULE_COME_NI_NOTIFICATION")) {
				scheduleAlarm("com.quamelia.zbb.COME_NI_NOTIFICATION");
			}

            // 释放锁
            WakeLockHelper.getInstance().releaseWakeLock();
		} else {

			CommonUtils.toScheduleAllTask(context);

            // 释放锁
            WakeLockHelper.getInstance().releaseWakeLock();
		}

	}

	@SuppressLint("NewApi")
	private void scheduleAlarm(String action) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent myIntent = new Intent(context, AlarmEventReciever.class);
		myIntent.setAction(action);
		myIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		// The app_name resource id is used as a fixed request code; with FLAG_UPDATE_CURRENT,
		// scheduling the same action again reuses the matching PendingIntent, so the new alarm
		// replaces the earlier one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                R.string.app_name, myIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// On first use for the notification action, this saves and returns the current time plus
		// 72 hours.
		long nextTimeMillis = AppPrefs.getNextTimeMillisByAction(action);

		// API 19 及以上使用精确闹钟
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTimeMillis,
					pendingIntent);
		else
			alarmManager.set(AlarmManager.RTC_WAKEUP, nextTimeMillis,
					pendingIntent);

	}

}
