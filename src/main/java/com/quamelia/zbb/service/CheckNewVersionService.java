/*
 * Checks the backend for a newer version no more often than AppPrefs allows, and downloads the new
 * APK when the answer asks for it. onStartCommand stops at once unless
 * AppPrefs.isMeetCheckNewVersionTimeMillis holds. Otherwise a plain thread calls
 * ApiClient.checkVersion, records the check time, saves the parsed NewVersionInfo and, when
 * needed, runs downloadApk on that same thread. Each start stops the service with its own startId,
 * so one start's stopSelf does not end the service while a later start is still at work.
 */
package com.quamelia.zbb.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.bean.NewVersionInfo;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.AppUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 检测新版本：每天最多一次，有新版本时保存版本信息并下载安装包
 */
public class CheckNewVersionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The gate runs on the main thread, before any thread is started, so a start inside the
        // interval costs nothing.
        if (!AppPrefs.isMeetCheckNewVersionTimeMillis()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = ApiClient.checkVersion();
                // The check time is recorded whether or not data came back.
                AppPrefs.saveLastCheckTimeMillis();
                if (data != null) {
                    NewVersionInfo info = JSON.parseObject(data.toString(), NewVersionInfo.class);
                    AppPrefs.saveVersionInfo(info);
                    // Example: installed version 12 and offered 13 with needDownload true
                    // downloads; 13 with needDownload false, or an offered 12, only saves the
                    // info.
                    if (info.versionCode > AppUpdater.getVersionCode() && info.needDownload) {
                        downloadApk(info);
                    }
                }
                stopSelf(startId);
            }
        }).start();
        // START_NOT_STICKY: if the process is killed, the system does not restart the service for
        // this start.
        return START_NOT_STICKY;
    }

    /**
     * Downloads the APK to AppUpdater.getNewVersionApkFilePath(); the file appears there only
     * once it is whole. Runs on the calling thread.
     */
    public static void downloadApk(NewVersionInfo info) {
        File apk = new File(AppUpdater.getNewVersionApkFilePath());
        File part = new File(apk.getPath() + ".part");
        apk.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
            // A non-200 answer returns without creating any file; the finally block still
            // disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(apk);
        } catch (IOException e) {
            // Any IO failure, while connecting or copying, deletes the partial file and leaves any
            // earlier complete APK untouched.
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
