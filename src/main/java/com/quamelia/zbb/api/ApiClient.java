package com.quamelia.zbb.api;

import android.os.Handler;
import android.text.TextUtils;

import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.bean.NewVersionInfo;
import com.quamelia.zbb.bean.UserInfo;
import com.quamelia.zbb.event.EmptyModel;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.service.CheckNewVersionService;
import com.quamelia.zbb.util.AppUpdater;
import com.quamelia.zbb.util.CommonUtils;
import com.quamelia.zbb.util.UmengHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ApiClient {

    static final String TAG = ApiClient.class.getSimpleName();

    /**
     * Blocking call that returns the parsed result of the version check, or null when there is no
     * network or the request fails. On a TYPE_LOGIC failure it falls back to the version info
     * stored in AppPrefs. For example, with installed code 12 and a stored versionCode of 14 with
     * needDownload set, it starts downloadApk. With a stored code of 12 it does nothing.
     */
    public static JSONObject checkVersion() {
        JSONObject ret = null;
        // With no network it returns null before building any request, and the stored-version
        // fallback is skipped too.
        if (!CommonUtils.isNetworkAvailable()) {
            return ret;
        }
        String url = "http://app.backend.example/appv2/version/new";
        Map<String, String> params = new HashMap<String, String>(3);
        params.put("type", "android");

        int versionCode = AppUpdater.getVersionCode();
        params.put("code", String.valueOf(versionCode));
        params.put("package_name", AppContext.getInstance().getPackageName());

        try {
            String s = ApiHttpClient.get(url, params);
            ret = ApiHttpClient.parseResultObject(s);
        } catch (AppException e) {
            // Only logic-type errors trigger the stored-version fallback; any other AppException
            // just leaves ret null.
            if (e.getType() == AppException.TYPE_LOGIC) {
                int code = AppUpdater.getVersionCode();

                NewVersionInfo info = AppPrefs.getVersionInfo();
                if (code < info.versionCode && info.needDownload) {
                    CheckNewVersionService.downloadApk(info);
                }
            }
        }

        return ret;
    }

    /**
     * Blocking three-step login: exchange the WeChat auth code for a token, fetch the WeChat
     * profile, then register that profile with the backend. Every branch ends in exactly one call
     * to onSuccess or onFail, made on the caller's thread.
     */
    public static void regOurPlatform(String code, final ResultCallback callback) {
        JSONObject wechatUserInfo = null;
        try {
            final String WECHAT_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
            final String WECHAT_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";
            final String WX_APPID = "appid";
            final String WX_SECRET = "secret";
            final String WX_CODE = "code";
            final String WX_GRANT_TYPE = "grant_type";

            // Step one sends the app id and secret from indexes 0 and 1 of getWxAuthInfo, together
            // with the auth code, to get an access token and openid.
            Map<String, String> params = new HashMap<String, String>(4);
            params.put(WX_APPID, AppPrefs.getWxAuthInfo()[0]);
            params.put(WX_SECRET, AppPrefs.getWxAuthInfo()[1]);
            params.put(WX_CODE, code);
            params.put(WX_GRANT_TYPE, "authorization_code");
            String json = ApiHttpClient.get(WECHAT_ACCESS_TOKEN_URL, params);
            JSONObject accessToken = ApiHttpClient.parseJsonString(json);

            final String PARAM_ACCESS_TOKEN = "access_token";
            final String PARAM_OPENID = "openid";
            // Step two uses that token and openid; optString turns missing keys into empty
            // strings, so the profile request is still sent when step one's answer lacks them.
            Map<String, String> userInfoParams = new HashMap<String, String>(2);
            userInfoParams.put(PARAM_ACCESS_TOKEN, accessToken.optString(PARAM_ACCESS_TOKEN));
            userInfoParams.put(PARAM_OPENID, accessToken.optString(PARAM_OPENID));

            String userInfoJson = ApiHttpClient.get(WECHAT_USER_INFO_URL, userInfoParams);
            wechatUserInfo = ApiHttpClient.parseJsonString(userInfoJson);
        } catch (AppException e) {
            callback.onFail(e);
            return;
        }

        // A null profile is reported as a failure before anything is sent to the backend.
        if (wechatUserInfo == null) {
            callback.onFail(AppException.msg("cannot get wechat user info."));
            return;
        }
        final String API_PATH = "http://app.backend.example/appv2/user/login";

        // The login form carries the WeChat profile fields plus platform, package name, app id and
        // the device token from UmengHelper.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("unionid", wechatUserInfo.optString("unionid"));
        params.put("openid", wechatUserInfo.optString("openid"));
        params.put("nickname", wechatUserInfo.optString("nickname"));
        params.put("headimgurl", wechatUserInfo.optString("headimgurl"));
        params.put("sex", wechatUserInfo.optString("sex"));
        params.put("language", wechatUserInfo.optString("language"));
        params.put("city", wechatUserInfo.optString("city"));
        params.put("province", wechatUserInfo.optString("province"));
        params.put("country", wechatUserInfo.optString("country"));
        params.put("platform_id", "android");
        params.put("package_name", AppContext.getInstance().getPackageName());
        String appid = AppPrefs.getWxAuthInfo()[0];
        params.put("appid", appid);
        params.put("device_token", UmengHelper.getDeviceToken());

        // The check value is the MD5 of unionid, appid and headimgurl concatenated in that order,
        // with no separator; changing the order or the fields changes the digest.
        StringBuilder sb = new StringBuilder();
        sb.append(wechatUserInfo.optString("unionid"));
        sb.append(appid);
        sb.append(wechatUserInfo.optString("headimgurl"));
        params.put("check", CommonUtils.getStringMD5(sb.toString()));

        try {
            String loginResult = ApiHttpClient.post(API_PATH, params);
            // A non-null result from parseResultObject counts as a successful login. The saved
            // UserInfo takes its profile fields from WeChat and only access_token from the
            // backend.
            JSONObject rst = ApiHttpClient.parseResultObject(loginResult);
            if (rst != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.openId = wechatUserInfo.optString("openid");
                userInfo.nickName = wechatUserInfo.optString("nickname");
                userInfo.sex = wechatUserInfo.optString("sex");
                userInfo.accessToken = rst.optString("access_token");
                userInfo.province = wechatUserInfo.optString("province");
                userInfo.city = wechatUserInfo.optString("city");
                userInfo.headImgUrl = wechatUserInfo.optString("headimgurl");
                userInfo.unionId = wechatUserInfo.optString("unionid");
                userInfo.country = wechatUserInfo.optString("country");
                // The user is saved before onSuccess, so code run from the callback already sees
                // it; onSuccess receives the raw response string, not the parsed object.
                AppPrefs.saveUserInfo(userInfo);
                callback.onSuccess(loginResult);
            } else {
                callback.onFail(AppException.msg("login failed."));
            }
        } catch (AppException e) {
            callback.onFail(e);
        }
    }

    /**
     * Fire-and-forget thread that posts without parameters and stores the raw answer. An empty
     * answer or an AppException leaves the previously stored domains in place.
     */
    public static void freshDomains() {
        final String domainUrl = "http://app.backend.example/appv2/default/domains";

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String s = ApiHttpClient.post(domainUrl, null);
                    if (!TextUtils.isEmpty(s)) {
                        AppPrefs.saveShareDomains(s);
                    }
                } catch (AppException e) {
                }
            }
        }).start();
    }

    /**
     * Background refresh that stores wxid only when the answer has code 0 and a non-empty wxid;
     * otherwise the stored id is kept and errors are dropped.
     */
    public static void freshWxAppID() {
        final String WX_APP_ID_URL = "http://app.backend.example/appv2/version/wxid";

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>(2);
                params.put("platform_id", "android");
                params.put("package_name", AppContext.getInstance().getPackageName());

                try {
                    String s = ApiHttpClient.post(WX_APP_ID_URL, params);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject json = ApiHttpClient.parseJsonString(s);
                        if (json.optInt("code") == 0) {
                            // The data field is read as text with optString and handed to
                            // parseJsonString a second time.
                            JSONObject data = ApiHttpClient.parseJsonString(json.optString("data"));
                            String id = data.optString("wxid");
                            if (!TextUtils.isEmpty(id)) {
                                AppPrefs.saveWXAppID(id);
                            }
                        }
                    }
                } catch (AppException e) {
                }
            }
        }).start();
    }

    /**
     * Loads the login app id and secret on a new thread and saves them with saveWxAuthInfo. The
     * outcome is delivered through a main-looper Handler, so onSuccess, which receives the data
     * JSONObject, and onFail both run on the main thread.
     */
    public static void freshWxAppIDForLogin(final ResultCallback callback) {
        final String URL = "http://app.backend.example/appv2/version/loginid";

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The Handler is created on the worker thread but bound to the main looper, which
                // is what moves the callbacks off this thread.
                final Handler handler = new Handler(AppContext.getInstance().getMainLooper());
                Map<String, String> params = new HashMap<String, String>(2);
                params.put("platform_id", "android");
                params.put("package_name", AppContext.getInstance().getPackageName());

                try {
                    String s = ApiHttpClient.post(URL, params);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject json = ApiHttpClient.parseJsonString(s);
                        if (json.optInt("code") == 0) {
                            final JSONObject data = ApiHttpClient.parseJsonString(json.optString("data"));
                            // Saving happens before the success post, so a callback that goes on
                            // to regOurPlatform reads the new pair.
                            AppPrefs.saveWxAuthInfo(data.optString("wxid"), data.optString("wx_secret"));

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data);
                                }
                            });
                            // This return keeps the success path from reaching the throw below.
                            return;
                        }
                    }
                    // An empty answer or a non-zero code fails too, so the caller is not left
                    // waiting.
                    throw AppException.msg(AppContext.getInstance().getString(R.string.return_data_exception));
                } catch (final AppException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Background refresh that stores the whole result object as a string, then posts an EmptyModel
     * on the default EventBus so subscribers know to reread it. On failure nothing is stored and
     * nothing is posted.
     */
    public static void freshBalanceInfo() {
        final String path = "http://app.backend.example/appv2/user/userindex";

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = ApiHttpClient.parseResultObject(ApiHttpClient.get(path, null));
                    if (obj != null) {
                        AppPrefs.saveBalanceInfo(obj.toString());
                        EventBus.getDefault().post(new EmptyModel());
                    }
                } catch (AppException e) {
                }
            }
        }).start();
    }

    /**
     * Overload with caching turned off.
     */
    public static void getArticleList(int categoryId, int page, String type, ResultCallback callback) {
        getArticleList(categoryId, page, type, callback, false);
    }

    /**
     * Each call builds a fresh task, so concurrent requests for different pages do not share
     * state.
     */
    public static void getArticleList(int categoryId, int page, String type, ResultCallback callback, boolean cache) {
        new ArticleListTask(categoryId, page, type, cache, callback).execute();
    }

    public static void getArticleBanner(int categoryId, ResultCallback callback) {
        getArticleBanner(categoryId, callback, false);
    }

    public static void getArticleBanner(int categoryId, ResultCallback callback, boolean cache) {
        new ArticleBannerTask(categoryId, cache, callback).execute();
    }

    /**
     * The methods below are thin wrappers; each creates one task whose onPostExecute calls the
     * given callback.
     */
    public static void getUserLevelInfo(ResultCallback callback) {
        new UserLevelTask(callback).execute();
    }

    public static void upgrade(int level, ResultCallback callback) {
        new UpgradeTask(level, callback).execute();
    }

    public static void getUserMoreInfo(ResultCallback callback) {
        new UserMoreTask(callback).execute();
    }

    public static void getUserInviteInfo(ResultCallback callback) {
        new UserInviteTask(callback).execute();
    }
}
