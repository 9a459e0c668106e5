/*
 * Receives the results the WeChat SDK delivers to this activity and ends the activity once each
 * one is handled. onCreate builds the SDK API object and hands it the launch intent, which calls
 * back into onResp. A successful login response sends its authorization code to the server on a
 * background task. A successful share logs analytics events, and any other result just closes the
 * screen. After a login, the activity stays open until the server callback shows a toast and
 * finishes it.
 */
package com.quamelia.zbb.wxapi;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.activity.BaseActivity;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.api.ResultCallback;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.UmengHelper;

/**
 * 微信客户端回调activity示例
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Before login, the app ID is the first element of the stored WeChat auth info; after
        // login, it is the stored app ID.
        if (!AppPrefs.isAlreadyLogin()) {
            //第一次使用微信登陆
            wxApi = WXAPIFactory.createWXAPI(this, AppPrefs.getWxAuthInfo()[0], true);
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, AppPrefs.getWxAppID(), true);
        }
        // Dispatches the intent to onReq or onResp on this handler; without this call neither
        // callback runs.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // A null response ends the activity without any message.
        if (resp == null) {
            finish();
            return;
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only an auth response carries a login code. That code is passed to execute below
                // and reaches doInBackground as params[0].
                if (resp instanceof SendAuth.Resp) {
                    //异步执行登陆任务，正式登陆
                    new AsyncTask<String, Void, Void>() {
                        @Override
                        protected Void doInBackground(String[] params) {

                            // doInBackground returns once this call returns, and the outcome
                            // arrives only through the callback.
                            ApiClient.regOurPlatform(params[0], new ResultCallback() {

                                @Override
                                public void onSuccess(Object data) {
                                    // Both outcomes switch to the UI thread before toasting and
                                    // finishing. The toast uses the application context, which
                                    // stays valid after this activity finishes.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.login_success), Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onFail(AppException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.login_fail), Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    });
                                }

                            });

                            return null;
                        }
                    }.execute(((SendAuth.Resp) resp).code);
                } else {
                    // Any other successful response is treated as a share. A general success event
                    // is always logged, followed by a channel-specific one when the transaction
                    // tag is circle or friend.
                    UmengHelper.trackEvent(WXEntryActivity.this, "share_to_wechat_succeed");
                    if ("circle".equals(resp.transaction)) {
                        UmengHelper.trackEvent(WXEntryActivity.this, "wechat_circle_share_succeed");
                    } else if ("friend".equals(resp.transaction)) {
                        UmengHelper.trackEvent(WXEntryActivity.this, "wechat_friend_share_succeed");
                    }
                    finish();
                }
                break;
            // Every non-OK error code closes the screen with no feedback.
            default:
                finish();
                break;
        }
    }
}
