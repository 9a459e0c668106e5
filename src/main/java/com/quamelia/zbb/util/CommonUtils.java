/*
 * Static helpers built on the AppContext singleton and AppPrefs: network-state checks, MD5 hashing
 * for package verification and URL signing, portal URL tests and rewriting, alarm timing for
 * AlarmEventReciever, relative-time text and density conversions. setNextTimeMillisByAction only
 * stores the next fire time in AppPrefs, while the two broadcast senders deliver actions to the
 * receiver. getWebUrl and getShareUrl rewrite page links using the token, union id and share
 * domains kept in AppPrefs.
 */
package com.quamelia.zbb.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.bean.UserBalanceInfo;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.receiver.AlarmEventReciever;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final String logTag = CommonUtils.class.getSimpleName();

    /**
     * 判断网络是否连接
     * @return 是否连接
     */
    public static boolean isNetworkAvailable() {
        // Scans every network the ConnectivityManager reports, not just the active one, and
        // returns true on the first one in CONNECTED state.
        Context context = AppContext.getInstance();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True if the active network is connected, or if the telephony network type is UMTS whatever
     * the state of the active network.
     */
    public static boolean isConnectivity() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        TelephonyManager phone = (TelephonyManager) AppContext.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        return ((connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) || phone
                .getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS);
    }


    /**
     * 判断wifi是否连接
     * @return 是否连接wifi
     */
    public static boolean isWifiAvailable() {
        // Needs some connected network first, then requires the active network to be Wi-Fi; a
        // connected mobile network with no active Wi-Fi gives false.
        boolean connected = false;
        if (isNetworkAvailable()) {
            Context context = AppContext.getInstance();
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = cm.getActiveNetworkInfo();
            if (active != null && active.getType() == ConnectivityManager.TYPE_WIFI) {
                connected = true;
            }
        }
        return connected;
    }

    /**
     * Streams the file through MD5 in 4 KiB chunks until the byte count reaches the file length,
     * then compares the hex digests case-insensitively. Any exception, such as a missing file or a
     * null expected hash, yields false.
     */
    public static boolean verifyInstallPackage(String packageFile, String packageMd5) {
        try {
            MessageDigest digestor = MessageDigest.getInstance("MD5");
            File file = new File(packageFile);
            InputStream is = new FileInputStream(file);
            int numBytes;
            byte[] bytes = new byte[4096];
            long confirmSize = 0L;
            long fileSize = file.length();
            while (confirmSize < fileSize) {
                // An interrupt stops reading early, so the digest then covers only part of the
                // file and will normally not match.
                if (Thread.interrupted())
                    break;
                numBytes = is.read(bytes);
                confirmSize += numBytes;
                digestor.update(bytes, 0, numBytes);
            }
            is.close();
            String filemd5 = bytesToHex(digestor.digest());
            if (filemd5.toLowerCase().equals(packageMd5.toLowerCase())) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Emits two lowercase hex digits per byte, high nibble first; masking with 0xF removes the
     * sign extension of the shift, so byte 0xA3 (-93) gives "a" then "3". Returns null for null or
     * empty input.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Integer.toHexString(bytes[i] >> 0x4 & 0xF));
            sb.append(Integer.toHexString(bytes[i] & 0xF));
        }
        return sb.toString();
    }

    public static boolean isLoginPage(String url){
        return url.endsWith("site/login");
    }

    public static boolean isHomePage(String page) {
        if (page == null || page.trim().equals("")) return false;
        return page.contains("user/index.html");
    }

    public static boolean isArticleList(String page){
        return page.startsWith("http://portal.example/post/index.html");
    }

    public static boolean isOurUrl(String url){
        return !TextUtils.isEmpty(url)&&url.startsWith("http://portal.example");
    }

    /**
     * A page is shareable if it is an invitation page or an article post; null or blank pages are
     * not.
     */
    public static boolean isPageCanBeShared(String page) {
        if (page == null || page.trim().equals("")) return false;
        boolean bPageInvite = false;
        boolean bPagePost = false;
        bPageInvite = page.contains("user/invite/");
        bPagePost = isPagePost(page);
        return bPageInvite || bPagePost;
    }

    public static boolean isPagePost(String page) {
        return page.contains("/post/article/");
    }

    /**
     * 两次点击间隔不能少于2000ms
     */
    private static final int FAST_CLICK_DELAY_TIME = 2000;// 快速点击间隔

    /**
     * Returns true only when more than 2000 ms have passed since lastClickTime; e.g. a second
     * press 1500 ms later gives false, and exactly 2000 ms also gives false.
     */
    public static boolean isExitAction(long lastClickTime) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > FAST_CLICK_DELAY_TIME) {
            return true;
        }
        return false;
    }

    /**
     * 获取32位的MD5字符串
     * @param string 需要计算MD5的字符串
     */
    public static String getStringMD5(String string) {
        // Hashes the string's bytes in the platform default charset; the 16-byte digest becomes 32
        // hex characters, or null if MD5 is unavailable.
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            result = bytesToHex(md5.digest());
        } catch (NoSuchAlgorithmException ignored) {

        }
        return result;
    }
    /**
     * 获取recoment app的存储路径
     */
    public static String getRandomApkFilePath(){
        // Names the file after the current time in milliseconds, so two calls in the same
        // millisecond give the same path. Uses a file_downloader folder on external storage when
        // it is mounted, creating the folder if needed, else the app cache directory.
        long date = System.currentTimeMillis();
        String name = date+".apk";
        String sdStatus = Environment.getExternalStorageState();
        File sd = Environment.getExternalStorageDirectory();
        String filePath = null;
        if(sdStatus.equals(Environment.MEDIA_MOUNTED)){
            File dir = new File(sd.getAbsoluteFile()+"/file_downloader");
            if(!dir.exists()){
                dir.mkdirs();
            }
            filePath = dir.getPath() + "/" + name;
        }else{
            File dir = AppContext.getInstance().getCacheDir();
            filePath = dir+"/"+name;
        }
        // A leftover file with the same name is removed so the caller starts with no file at that
        // path.
        File f = new File(filePath);
        if (f.exists()){
            f.delete();
        }
        return filePath;
    }

    /**
     * Works out when the alarm for the given action should next fire and stores it in AppPrefs; it
     * schedules nothing itself. Offsets: GET_APP and TRACK add 8 hours, DOWNLOAD_APP adds 4 hours,
     * RECOMMEND_APP adds 1 day, COME_NI_NOTIFICATION adds 3 days; any other action gives the
     * current time.
     */
    public static void setNextTimeMillisByAction(String broadcastAction) {
        Calendar cal = Calendar.getInstance();
        int dayTimes = 0;
        int hourTimes = 0;
        int minuteTimes = 0;
        if (broadcastAction.equals("com.quamelia.zbb.RECOMMENDATION_GET_APP")) {
            hourTimes = 8;
            minuteTimes = 0;
        } else if (broadcastAction.equals("com.quamelia.zbb.RECOMMENDATION_DOWNLOAD_APP")) {
            dayTimes = 0;
            hourTimes = 4;
            minuteTimes = 0;
        } else if (broadcastAction.equals("com.quamelia.zbb.RECOMMENDATION_RECOMMEND_APP")) {
            dayTimes = 1;
            hourTimes = 0;
            minuteTimes = 0;
        }else if(broadcastAction.equals("com.quamelia.zbb.COME_NI_NOTIFICATION")){
             dayTimes = 3;
        }else if(broadcastAction.equals("com.quamelia.zbb.RECOMMENDATION_TRACK")){
            hourTimes = 8;
        }
        // Calendar is lenient, so out-of-range values roll over: 22:30 plus 8 hours sets
        // HOUR_OF_DAY to 30, which reads back as 06:30 the next day. Seconds are cleared but
        // milliseconds are kept.
        cal.set(Calendar.DAY_OF_YEAR, dayTimes + cal.get(Calendar.DAY_OF_YEAR));
        cal.set(Calendar.HOUR_OF_DAY, hourTimes + cal.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + minuteTimes);
        cal.set(Calendar.SECOND, 0);

        // Day-based actions are kept between 9:00 and 21:59: before 9 the hour becomes 10 on the
        // same day, after 21 it becomes 10 on the following day, and minutes stay. E.g. 23:15 plus
        // 1 day lands at 10:15 two days ahead.
        if(broadcastAction.equals("com.quamelia.zbb.RECOMMENDATION_RECOMMEND_APP")||broadcastAction.equals("com.quamelia.zbb.COME_NI_NOTIFICATION")){
            if(cal.get(Calendar.HOUR_OF_DAY)<9){
                cal.set(Calendar.HOUR_OF_DAY,10);
            }else if(cal.get(Calendar.HOUR_OF_DAY)>21){
                cal.set(Calendar.DAY_OF_YEAR,cal.get(Calendar.DAY_OF_YEAR)+1);
                cal.set(Calendar.HOUR_OF_DAY,10);
            }
        }

        AppPrefs.saveNextTimeMillisByAction(broadcastAction,cal.getTimeInMillis());
    }

    /**
     * 发送广播
     * @param action 广播的action
     */
    public static void sendBroadcastToAlarmEventReceiver(String action){
        // Explicit intent to AlarmEventReciever; FLAG_INCLUDE_STOPPED_PACKAGES lets it reach the
        // app even while the app is in the stopped state.
        Intent broadcast = new Intent(AppContext.getInstance(),  AlarmEventReciever.class);
        broadcast.setAction(action);
        broadcast.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        AppContext.getInstance().sendBroadcast(broadcast);
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isNotifyServiceWorked(Context context) {//判断服务是否开启
        // Only the first 30 running services the system returns are checked, matched by the
        // NotifyService class name.
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals("com.quamelia.zbb.service.NotifyService")) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }


    /**
     * 调度所有任务
     */
    public static void toScheduleAllTask(Context context){
        // Delivered the same way as sendBroadcastToAlarmEventReceiver, but through the caller's
        // context and with the fixed schedule-all action.
        Intent intent = new Intent(context, AlarmEventReciever.class);
        intent.setAction("com.quamelia.zbb.SCHEDULE_ALL_TASK");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }


    public static String getShareUrl(String pageUrl){

        String share_domains = AppPrefs.getShareDomains();
        String[] domains = share_domains.split(",");
        int max = domains.length;
        String newShareUrl = pageUrl;
        if(max!=0){
            Random random = new Random();
            int a = random.nextInt(max);
            // nextInt(max) is already below max, so the modulo leaves the index unchanged; e.g.
            // max 3 gives 0, 1 or 2.
            int num = a % (max+1);
            String host = domains[num];
            if(!TextUtils.isEmpty(host)) {
                host = "http://" + host;
                // Splitting on the quoted portal prefix puts the path in element 1, because a url
                // starting with the prefix splits into an empty first element and the remainder.
                String[] tempUrls = newShareUrl.split(Pattern.quote("http://portal.example"));
                // A url without the portal prefix, or the bare prefix, has no path and stays as
                // it is.
                String oldUrl = tempUrls.length > 1 ? tempUrls[1] : "";
                newShareUrl = host + oldUrl;

                if (TextUtils.isEmpty(oldUrl)) {
                    newShareUrl =  pageUrl;
                }
            }

        }
        return newShareUrl;
    }

    /**
     * Builds the portal entry link: the base plus the stored login_url when present, then token,
     * the UTF-8 URL-encoded target (null treated as empty), and sign. The sign is the MD5 of union
     * id, access token and a fixed suffix joined in that order, so changing the order or the token
     * changes the signature.
     */
    public static String getWebUrl(String url) {
        if(url == null) url = "";
        try{
            url = URLEncoder.encode(url, "utf-8");
        }catch(UnsupportedEncodingException ignored){}

        StringBuilder webUrlBuilder = new StringBuilder();
        UserBalanceInfo balanceInfo = AppPrefs.getBalanceInfo();
        if(balanceInfo != null && !TextUtils.isEmpty(balanceInfo.login_url)) {
            webUrlBuilder.append("http://portal.example").append(balanceInfo.login_url);
        }else {
            webUrlBuilder.append("http://portal.example");
        }
        webUrlBuilder.append("?token=").append(AppPrefs.getAccessToken());
        webUrlBuilder.append("&url=").append(url);
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(AppPrefs.getUnionId()).append(AppPrefs.getAccessToken());
        signBuilder.append("SIGN_SALT_PLACEHOLDER");
        webUrlBuilder.append("&sign=").append(CommonUtils.getStringMD5(signBuilder.toString()));

        return webUrlBuilder.toString();
    }

    /**
     * Builds a relative-time label from the day, hour and minute differences given by
     * TimeDiffUtils, trying the largest unit first. Over 365 days gives whole years, 30 to 365
     * days give days/30 months (365 gives "12月前"), and 1 to 29 give days. With no positive day
     * offset it falls back to hours, then minutes, then "刚刚".
     */
    public static String  getOffsetString(long fromtime,long endtime){
        int dayOffset = TimeDiffUtils.getOffsetDay(fromtime,endtime);
        String timeDesc;
        if(dayOffset > 0) {
            if(dayOffset > 365){//超过一年
                timeDesc = dayOffset/365 + "年前";
            }else if(dayOffset > 29){
                timeDesc = dayOffset/30 + "月前";
            }else {
                timeDesc = dayOffset + "天前";
            }
        }else {
            int hourOffset = TimeDiffUtils.getOffsetHour(fromtime,endtime);
            if(hourOffset > 0) {
                timeDesc = hourOffset + "小时前";
            }else {
                int minuteOffset = TimeDiffUtils.getOffsetMinutes(fromtime,endtime);
                if(minuteOffset > 0) {
                    timeDesc = minuteOffset + "分钟前";
                }else {
                    timeDesc = "刚刚";
                }
            }
        }
        return timeDesc;
    }


    /**
     * Accepts a null context by using the system-wide resources instead of the app's.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();
    }

    public static float dip2px(Context context, float dipValue) {
        return applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getDisplayMetrics(context));
    }

    /**
     * Converts a value in the given unit to pixels the way TypedValue.applyDimension does: pt is
     * 1/72 inch and mm is 1/25.4 inch, both scaled by xdpi; e.g. 16 dip at density 2.0 gives 32
     * px. Unknown units give 0.
     */
    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f / 25.4f);
        }
        return 0;
    }
    /**
     * 此方法用于将像素值转换转换为DIP值
     *
     * @param context  上下文对象
     * @param pxValue 像素值
     * @return DP值
     */
    public static float px2dip(Context context, float pxValue) {
        // Inverse of dip2px: 32 px at density 2.0 gives 16 dip, with no rounding.
        final float scale = getDisplayMetrics(context).density;
        return (pxValue / scale);
    }

}
