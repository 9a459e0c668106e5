/*
 * Object exposed to page JavaScript, where only the @JavascriptInterface methods can be called.
 * call sends a local broadcast carrying an int type and a string, and logout sends one with no
 * extras. getThumbImgUrl caches the image if it is not cached yet, then passes the URL to the
 * listener, while showSource ignores its input.
 */
package com.quamelia.zbb.helper;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.util.AppInitializer;

public final class WebJsBridge {
    public static final String LOCAL_BROADCAST_ACTION_FROM_WEB_ACTION = "com.quamelia.earnmoney.actionfromweb";
    public final static String LOCAL_BROADCAST_LOGOUT_FROM_WEB_ACTION = "com.quamelia.earnmoney.logoutfromweb";

    public static final String EXTRA_TYPE = "type_from_web";
    public static final String EXTRA_INFO = "info_from_web";

    private ThumbnailListener thumbnailListener;

    public WebJsBridge(ThumbnailListener listener) {
        super();

        thumbnailListener = listener;
    }

    @JavascriptInterface
    public final void call(int type, String info) {
        Intent intent = new Intent();
        intent.setAction(LOCAL_BROADCAST_ACTION_FROM_WEB_ACTION);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_INFO, info);

        // A local broadcast reaches only receivers in this process that are registered for the
        // same action constant.
        LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }

    @JavascriptInterface
    public final void logout() {
        Intent intent = new Intent();
        intent.setAction(LOCAL_BROADCAST_LOGOUT_FROM_WEB_ACTION);

        LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }

    @JavascriptInterface
    public final void showSource(String headHtml) {
    }

    @JavascriptInterface
    public final void getThumbImgUrl(String imgUrl) {
        // The cache step is skipped when the URL is already cached, and the listener is told
        // either way.
        if (!AppInitializer.hadCached(imgUrl, 0, 0)) {
            AppInitializer.cacheImage(imgUrl);
        }

        // This runs on WebView's JavaBridge thread, not the main thread, so listeners must post
        // any view updates.
        thumbnailListener.onGetThumbnail(imgUrl);
    }
}
