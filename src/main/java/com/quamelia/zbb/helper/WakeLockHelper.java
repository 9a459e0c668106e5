package com.quamelia.zbb.helper;

import android.content.Context;
import android.os.PowerManager;

import com.quamelia.zbb.AppContext;

/**
 * The wakelock helper
 */
public class WakeLockHelper {

	private static WakeLockHelper instance;
	private PowerManager.WakeLock wakeLock = null;
	private static final String TAG = WakeLockHelper.class.getSimpleName();

	/**
	 * A partial wake lock keeps the CPU running with the screen allowed off.
	 */
	private WakeLockHelper(Context context) {
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, "zbb recommendation");
	}

	/**
     * getInstance
     *
	 * @return instance
     */
	public static WakeLockHelper getInstance() {
		// This is a lazy singleton built under the class lock, so concurrent receivers share one
		// wake lock.
		synchronized (WakeLockHelper.class) {
			if (instance == null) {
				instance = new WakeLockHelper(AppContext.getInstance());
			}
		}
		return instance;
	}

	/**
     * 获取唤醒锁，保持 CPU 运行
     */
	public void acquireWakeLock() {
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

	/**
     * 释放唤醒锁，之后不再持有
     */
	public void releaseWakeLock() {
		if (wakeLock != null) {
			// The lock counts its acquires and stays for the next one; it is held until each
			// acquire is released.
			wakeLock.release();
		}
	}
}
