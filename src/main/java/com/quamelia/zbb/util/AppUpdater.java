/*
 * Decides whether a downloaded update package should be offered or forced, and hands it to the
 * system installer. Both checks compare the version record stored in AppPrefs with the installed
 * versionCode and read the background-task flag from that same record. Both also require the APK
 * to exist at the path getNewVersionApkFilePath builds, and installUpdate opens that same path, so
 * the checks and the install agree on one location.
 */
package com.quamelia.zbb.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.bean.NewVersionInfo;
import com.quamelia.zbb.helper.AppPrefs;

import java.io.File;
import java.util.List;

public class AppUpdater {
    private static final String logTag = AppUpdater.class.getSimpleName();

    /**
     * Reads versionCode of the running package; it stays 0 if the package lookup fails, so any
     * stored version above 0 then counts as newer.
     */
    public static int getVersionCode() {
        Context context = AppContext.getInstance();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Uses external storage when it is mounted or non-removable and has more than 10485760 bytes
     * free (available blocks times block size), else the app's internal files directory; e.g. 8
     * MiB free gives the files directory. The result is <dir>/<CHANNEL meta-data>/new.apk.
     */
    public static String getNewVersionApkFilePath() {
        StringBuilder sb = new StringBuilder();
        String dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long longSize = statFs.getBlockSize();
            if (statFs.getAvailableBlocks()*longSize > 10*1024*1024) {//剩余空间大于10M
                dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                dir = AppContext.getInstance().getFilesDir().getAbsolutePath();
            }
        } else {
            dir = AppContext.getInstance().getFilesDir().getAbsolutePath();
        }
        sb.append(dir);
        sb.append(File.separator);
        sb.append(UmengHelper.getMetaDataByName("CHANNEL"));
        sb.append(File.separator);
        sb.append("new.apk");

        return sb.toString();
    }

    /**
     * True only when all four hold: the stored version is newer, no update task is flagged as
     * running, the prompt interval kept in AppPrefs has been reached, and the APK file exists.
     */
    public static boolean needInstallNewVersion() {
        NewVersionInfo ver = AppPrefs.getVersionInfo();
        boolean findNewVersion = ver.versionCode > getVersionCode();
        boolean noAsyncTaskRunning = !ver.asyncTaskRunning;
        boolean isMeetPopTime = AppPrefs.isMeetPopTime();
        File file = new File(getNewVersionApkFilePath());
        boolean exists = file.exists();
        return findNewVersion && noAsyncTaskRunning && isMeetPopTime && exists;
    }

    /**
     * Like needInstallNewVersion, but ignores the prompt interval and also needs the stored
     * mustUpdate flag, so a forced update is reported as soon as the file is ready.
     */
    public static boolean mustUpdate() {
        NewVersionInfo ver = AppPrefs.getVersionInfo();
        boolean findNewVersion = ver.versionCode > getVersionCode();
        boolean needMust = ver.mustUpdate;
        boolean noAsyncTaskRunning = !ver.asyncTaskRunning;
        File file = new File(getNewVersionApkFilePath());
        boolean exists = file.exists();
        return needMust && findNewVersion && noAsyncTaskRunning && exists;
    }

    public static void installUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(getNewVersionApkFilePath())),
                "application/vnd.android.package-archive");
        AppContext.getInstance().startActivity(intent);
    }

    /**
     * Looks only at the single most recent task and compares the package of its top activity with
     * ours; an empty task list gives false.
     */
    public static boolean isTopActivityOurs(Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        boolean isOurSelf = false;
        if (runningTasks.size() > 0) {
            isOurSelf = mContext.getPackageName().equals(runningTasks.get(0).topActivity.getPackageName());
        }
        return isOurSelf;
    }
}
