/*
 * Wraps one SharedPreferences file, opened once by initSharedPreference, behind static getters and
 * setters for update-check data, the signed-in user's profile and tokens, per-action alarm times,
 * share domains, WeChat app credentials and a cached balance JSON. Every method that uses the
 * static sharedPrefs field needs initSharedPreference to have run first. The page-number and
 * banner-flag methods use AppCacheManager instead. Setters save with apply(), so values are
 * visible to readers at once and reach disk asynchronously. Getters supply defaults for missing
 * keys, and the update and alarm timing checks rely on those defaults to detect a first run.
 */
package com.quamelia.zbb.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.bean.NewVersionInfo;
import com.quamelia.zbb.bean.UserBalanceInfo;
import com.quamelia.zbb.bean.UserInfo;
import com.quamelia.zbb.util.UmengHelper;

import java.util.Locale;

/**
 * The app's settings preference storage.It's a facade for SharedPreferences.
 */
public class AppPrefs {

	/**
	 * Null until initSharedPreference runs, so that call must come before any method here that
	 * reads or writes it.
	 */
	private static SharedPreferences sharedPrefs;
	private static final String KEY_NEED_DOWNLOAD_NEW_VERSION = "need_download";
	private static final String KEY_VERSION_CODE = "version_code";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_DOWNLOAD_URL = "download_url";
	private static final String KEY_LAST_CHECK_VERSION_TIME = "last_check_new_version_time_millis";
	private static final String KEY_LAST_POP_UPDATE_DIALOG_TIME = "last_pop_update_dialog_time";
	private static final String KEY_MUST_UPDATE = "must_update";

	private static final String KEY_OPEN_ID = "open_id";
	private static final String KEY_UNION_ID = "union_id";
	private static final String KEY_NICK_NAME = "nick_name";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_REFRESH_TOKEN = "refresh_token";
	private static final String KEY_OTHER_TOKEN = "other_token";
	private static final String KEY_SEX = "sex";
	private static final String KEY_HEAD_IMG_URL = "headImgUrl";
	private static final String KEY_CITY = "city";
	private static final String KEY_PROVINCE = "province";
	private static final String KEY_COUNTRY = "country";
	private static final String KEY_NEED_CLEAR_DATA = "needClearData";

	private static final String KEY_WX_APP_ID = "wx_app_id";
	private static final String KEY_WX_APP_ID_LOGIN = "wx_app_id_login";
	private static final String KEY_WX_APP_SECRET_LOGIN = "wx_app_secret_login";
	private static final String KEY_BALANCE_INFO = "user_balance";


	private static final String TAG = AppPrefs.class.getSimpleName();

	/**
	 * init
	 */
	public static void initSharedPreference(){
		// MODE_MULTI_PROCESS makes the framework recheck the file for changes made by another
		// process when the preferences are obtained again.
		sharedPrefs = AppContext.getInstance().getSharedPreferences(
                "new_version_info", Context.MODE_MULTI_PROCESS);
	}


	/**
	 * Each of the five values is applied in its own edit, so they are saved as five separate
	 * updates rather than one batch.
	 */
	public static void saveVersionInfo(NewVersionInfo newVersionInfo) {
		sharedPrefs.edit().putInt(KEY_VERSION_CODE, newVersionInfo.versionCode)
				.apply();
		sharedPrefs.edit().putString(KEY_DESCRIPTION, newVersionInfo.description)
				.apply();
		sharedPrefs.edit().putString(KEY_DOWNLOAD_URL, newVersionInfo.downloadUrl)
				.apply();
		sharedPrefs.edit().putBoolean(KEY_NEED_DOWNLOAD_NEW_VERSION,
				newVersionInfo.needDownload).apply();
		sharedPrefs
				.edit()
				.putBoolean(KEY_MUST_UPDATE, newVersionInfo.mustUpdate)
				.apply();

	}

	public static NewVersionInfo getVersionInfo() {
		NewVersionInfo info = new NewVersionInfo();
		// When nothing has been saved, the defaults are versionCode 1, needDownload true, empty
		// description and URL, and mustUpdate false.
		info.versionCode = (sharedPrefs.getInt(KEY_VERSION_CODE, 1));
		info.needDownload = (sharedPrefs.getBoolean(
				KEY_NEED_DOWNLOAD_NEW_VERSION, true));
		info.description = (sharedPrefs.getString(KEY_DESCRIPTION, ""));
		info.downloadUrl = (sharedPrefs.getString(KEY_DOWNLOAD_URL, ""));
		info.mustUpdate = (sharedPrefs.getBoolean(KEY_MUST_UPDATE, false));
		return info;
	}

	/**
	 * Stamps the current wall-clock time, which isMeetCheckNewVersionTimeMillis measures against.
	 */
	public static void saveLastCheckTimeMillis() {
		sharedPrefs.edit().putLong(KEY_LAST_CHECK_VERSION_TIME,
				System.currentTimeMillis()).apply();
	}

	/**
	 * Returns true at most once per 24-hour window and stores the time whenever it does, so
	 * calling it changes state. With no stored time the default 0 makes the gap the whole epoch
	 * time, so the first call returns true.
	 */
	public static boolean isMeetPopTime() {
		long currentTime = System.currentTimeMillis();
		long lastPopTime = sharedPrefs.getLong(
				KEY_LAST_POP_UPDATE_DIALOG_TIME, 0);

		// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an int before being widened
		// for the long comparison.
		boolean isMeet = (currentTime - lastPopTime) > 24 * 60 * 60 * 1000;
		if (isMeet) {
			sharedPrefs.edit()
					.putLong(KEY_LAST_POP_UPDATE_DIALOG_TIME, currentTime)
					.apply();
		}
		return isMeet;
	}

	/**
	 * Only reads the stored time; saveLastCheckTimeMillis must be called separately to start the
	 * next 24-hour window.
	 */
	public static boolean isMeetCheckNewVersionTimeMillis() {
		long currentTime = System.currentTimeMillis();
		long lastCheckTime = sharedPrefs.getLong(
				KEY_LAST_CHECK_VERSION_TIME, currentTime);
		// Example: a check saved at 1,000 and a clock now at 86,401,001 give 86,400,001 >
		// 86,400,000, so the result is true.
		return ((lastCheckTime == currentTime) || (System
				.currentTimeMillis() - lastCheckTime) > 24 * 60 * 60 * 1000);
	}


	/**
	 * A null field passed to putString removes that key, so getUserInfo then falls back to its
	 * default for it.
	 */
	public static void saveUserInfo(UserInfo userInfo) {
		sharedPrefs.edit().putString(KEY_OPEN_ID, userInfo.openId).apply();
		sharedPrefs.edit().putString(KEY_UNION_ID, userInfo.unionId).apply();
		sharedPrefs.edit().putString(KEY_NICK_NAME, userInfo.nickName).apply();
		sharedPrefs.edit().putString(KEY_ACCESS_TOKEN, userInfo.accessToken).apply();
		sharedPrefs.edit().putString(KEY_REFRESH_TOKEN, userInfo.refreshToken).apply();
		sharedPrefs.edit().putString(KEY_OTHER_TOKEN, userInfo.otherToken).apply();
		sharedPrefs.edit().putString(KEY_SEX, userInfo.sex).apply();
		sharedPrefs.edit().putString(KEY_HEAD_IMG_URL, userInfo.headImgUrl).apply();
		sharedPrefs.edit().putString(KEY_CITY, userInfo.city).apply();
		sharedPrefs.edit().putString(KEY_PROVINCE, userInfo.province).apply();
		sharedPrefs.edit().putString(KEY_COUNTRY, userInfo.country).apply();
	}

	/**
	 * Missing keys read back as empty strings rather than null, so callers can call isEmpty() on
	 * the fields directly.
	 */
	public static UserInfo getUserInfo() {
		UserInfo info = new UserInfo();
		info.openId = sharedPrefs.getString(KEY_OPEN_ID, "");
		info.unionId = sharedPrefs.getString(KEY_UNION_ID, "");
		info.nickName = sharedPrefs.getString(KEY_NICK_NAME, "");
		info.accessToken = sharedPrefs.getString(KEY_ACCESS_TOKEN, "");
		info.refreshToken = sharedPrefs.getString(KEY_REFRESH_TOKEN, "");
		info.otherToken = sharedPrefs.getString(KEY_OTHER_TOKEN, "");
		info.sex = sharedPrefs.getString(KEY_SEX, "");
		info.headImgUrl = sharedPrefs.getString(KEY_HEAD_IMG_URL, "");
		info.city = sharedPrefs.getString(KEY_CITY, "");
		info.province = sharedPrefs.getString(KEY_PROVINCE, "");
		info.country = sharedPrefs.getString(KEY_COUNTRY, "");
		return info;
	}

	public static String getAccessToken() {
		return sharedPrefs.getString(KEY_ACCESS_TOKEN, "");
	}

	public static String getUnionId() {
		return sharedPrefs.getString(KEY_UNION_ID, "");
	}

	/**
	 * Logged in requires both a non-empty union id and a non-empty access token, so blanking
	 * either one makes this false.
	 */
	public static boolean isAlreadyLogin() {
		String unionId = sharedPrefs.getString(KEY_UNION_ID, "");

		return !unionId.isEmpty() && !getAccessToken().isEmpty();
	}
	
	/**
	 * Only the union id is blanked; tokens and profile fields stay stored, yet isAlreadyLogin
	 * turns false.
	 */
	public static void logout() {
		sharedPrefs.edit().putString(KEY_UNION_ID, "").apply();
	}

	/**
	 * The action string itself is the preference key. For example,
	 * "com.quamelia.zbb.COME_NI_NOTIFICATION" defaults to now + 259,200,000 ms (72 hours). Other
	 * actions default to now + 600,000 ms.
	 */
	public static long getNextTimeMillisByAction(String action) {
		long nextTimeMillis;
		long defaultNowTime = System.currentTimeMillis();
		if (action.equals("com.quamelia.zbb.COME_NI_NOTIFICATION")) {
			nextTimeMillis = defaultNowTime + 1000 * 60 * 60 * 72;//72 hours later
		} else {
			nextTimeMillis = defaultNowTime + 10 * 60 * 1000;//10 minutes later
		}
		// The stored time comes back unchanged even if it is already in the past.
		long result = sharedPrefs.getLong(action, nextTimeMillis);
		// A stored value equal to the freshly computed default is handled like a missing key and
		// written again.
		if (result == nextTimeMillis) {
			// first run: store the default next time
			saveNextTimeMillisByAction(action, nextTimeMillis);
		}
		return result;
	}

	public static void saveNextTimeMillisByAction(String action,
			long nextTimeMillis) {
		sharedPrefs.edit().putLong(action, nextTimeMillis).apply();
	}

	public static void saveShareDomains(String s) {
		// The literal key "domains" is shared only with getShareDomains, which returns "" when it
		// is unset.
		sharedPrefs.edit().putString("domains", s).apply();
	}

	public static String getShareDomains() {
		return sharedPrefs.getString("domains", "");
	}

	public static void ifNeedClearData() {
		// The flag defaults to true, so the first call logs out once and stores false, making
		// every later call do nothing.
		if (sharedPrefs.getBoolean(KEY_NEED_CLEAR_DATA, true)) {
			logout();
			sharedPrefs.edit().putBoolean(KEY_NEED_CLEAR_DATA, false)
					.apply();
		}
	}

	public static  void saveWXAppID(String wxAppID){
		sharedPrefs.edit().putString(KEY_WX_APP_ID,wxAppID).apply();
	}

	/*
        获取微信 AppID,仅为分享使用
     */
	public static String getWxAppID(){
		// The UmengHelper value is only a fallback; an id stored by saveWXAppID takes precedence.
		String defAppID =  UmengHelper.getMetaDataByName("WX_APP_ID");
		return sharedPrefs.getString(KEY_WX_APP_ID,defAppID);
	}

	/*
        保存微信登录方式的 AppID 和 AppSecret
     */
	public static void saveWxAuthInfo(String appID, String appSecret){
		sharedPrefs.edit().putString(KEY_WX_APP_ID_LOGIN,appID).apply();
		sharedPrefs.edit().putString(KEY_WX_APP_SECRET_LOGIN,appSecret).apply();
	}
	public static String[] getWxAuthInfo() {
		// Index 0 of the result is the login app id and index 1 the secret, each falling back to
		// the UmengHelper value when saveWxAuthInfo has stored nothing.
		String defAppID =  UmengHelper.getMetaDataByName("WX_APP_ID");
		String defAppSecret = UmengHelper.getMetaDataByName("WX_APP_SECRET");
		return new String[]{ sharedPrefs.getString(KEY_WX_APP_ID_LOGIN,defAppID),
			sharedPrefs.getString(KEY_WX_APP_SECRET_LOGIN,defAppSecret) };
	}

	/**
	 * 保存用户余额信息
	 *
	 * @param userBalanceJson 余额 JSON
	 */
	public static void saveBalanceInfo(String userBalanceJson) {
		sharedPrefs.edit().putString(KEY_BALANCE_INFO, userBalanceJson).apply();
	}

	/**
	 * 获取本地缓存用户余额信息
	 *
	 * @return userBalanceInfo
	 */
	public static UserBalanceInfo getBalanceInfo() {
		String userBalanceJson = sharedPrefs.getString(KEY_BALANCE_INFO, null);
		// A missing or empty stored string returns null instead of parsing, so callers must handle
		// an absent cache.
		if (!TextUtils.isEmpty(userBalanceJson)) {
			return JSON.parseObject(userBalanceJson, UserBalanceInfo.class);
		}
		return null;
	}

	/**
	 * 获取分类上次保存的页码
	 *
	 * @param category 分类
	 * @return previousPage，未保存时为 -1
	 */
	public static int getPreviousPage(int category) {
		// The key embeds the category, so category 3 reads "previous_page_3", the same key
		// savePreviousPage writes.
		return AppCacheManager.getInstance(AppContext.getInstance())
				.getInt(String.format(Locale.getDefault(), "previous_page_%d",
						category), -1);
	}

	/**
	 * 保存分类的页码
	 *
	 * @param category 分类
	 * @param value    页码
	 */
	public static void savePreviousPage(int category, int value) {
		AppCacheManager.getInstance(AppContext.getInstance()).putInt(
				String.format(Locale.getDefault(), "previous_page_%d",
				category), value);
	}

	/**
	 * 获取 标识是否缓存了推荐页Banner
	 *
	 * @return hasBannerCache
	 */
	public static boolean hasRecommendBannerCache() {
		// Reads false until setRecommendBannerHasCache has stored true in AppCacheManager.
		return AppCacheManager.getInstance(AppContext.getInstance())
				.getBoolean("recommend_banner_cache", false);
	}

	/**
	 * 标识 是否缓存了推荐页Banner
	 */
	public static void setRecommendBannerHasCache(boolean hasBannerCache) {
		AppCacheManager.getInstance(AppContext.getInstance())
				.putBoolean("recommend_banner_cache",
                        hasBannerCache);
	}
}
