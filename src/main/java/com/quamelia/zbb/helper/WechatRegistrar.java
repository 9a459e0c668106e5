package com.quamelia.zbb.helper;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信注册处理
 */
public class WechatRegistrar {

    private static IWXAPI api;

    /**
     * 微信注册
     *
     * @param activity activity
     * @return iwxapi
     */
    public static IWXAPI regToWechat(Activity activity) {


        // 供登录用 应用在微信开放平台上申请的APPID
        String[] wxInfo = AppPrefs.getWxAuthInfo();
        // Login uses index 0, the login app ID. Sharing uses a separately stored app ID.
        String appID = wxInfo[0];

        // The static api is replaced on every call, so it holds whichever registration ran last.
        api = WXAPIFactory.createWXAPI(activity, appID, true);
        // 将应用的appId注册到微信
        api.registerApp(appID);
        return api;
    }

    /**
     * 微信注册
     *
     * @param activity activity
     * @return iwxapi
     */
    public static IWXAPI regToWechatForShare(Activity activity) {


        // 供微信分享用 应用在微信开放平台上申请的APPID
        String appID = AppPrefs.getWxAppID();

        api = WXAPIFactory.createWXAPI(activity, appID, true);
        // 将应用的appId注册到微信
        api.registerApp(appID);
        return api;
    }

}
