/*
 * Application subclass that stores itself in a static field at creation, so getInstance() gives
 * other classes a Context, then runs app setup. It finds the current process name by matching this
 * pid among the running processes. Umeng analytics and its online config are set up only when that
 * name is known and lacks ":notify"; preferences are set up in every process.
 */
package com.quamelia.zbb;

import android.app.ActivityManager;
import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.AppInitializer;
import com.quamelia.zbb.util.UmengHelper;

import java.util.List;

/**
 * Description: 自定义Application，加快获取app全局对象，从而不必重复获取各种全局对象
 */
public class AppContext extends Application {

    private static AppContext instance;

    public AppContext() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so getInstance() is already non-null while they run.
        instance = this;
        AppInitializer.init();
        String processName = null;
        int pid = android.os.Process.myPid();
        //取得application运行中的进程ID
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (null != runningProcesses) {
            // 得到当前应用的进程名
            for (ActivityManager.RunningAppProcessInfo appProcess : runningProcesses) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }
        // 判断是否有通信所在的进程
        if (null != processName && !processName.contains(":notify")) {
            // 初始化友盟
            UmengHelper.initUmeng();
            //友盟在线参数
            MobclickAgent.updateOnlineConfig(instance);
        }
        //初始化偏好设置
        AppPrefs.initSharedPreference();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static AppContext getInstance() {
        return instance;
    }

}
