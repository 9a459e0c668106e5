/*
 * Activity that receives results the WeChat SDK returns to this app. onCreate creates the API
 * object with an app id read from preferences, taken from one source when the user is not logged
 * in and another when logged in. It then hands the launching intent to that object, which calls
 * back onResp. An auth response's code is sent to the server through ApiClient.regOurPlatform, a
 * toast reports the outcome and the screen closes. A share response records Umeng events and
 * closes; any other result just closes.
 */
package com.ys.zjjx.wxapi;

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

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        if (!AppPrefs.isAlreadyLogin()) { //未登录的情况
            // When not logged in, the first element of the stored auth info array serves as the
            // app id.
            api = WXAPIFactory.createWXAPI(this, AppPrefs.getWxAuthInfo()[0], true);
        } else { //已经登录的情况
            api = WXAPIFactory.createWXAPI(this, AppPrefs.getWxAppID(), true);
        }
        // handleIntent parses the intent and, for a result, calls onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp == null) {
            finish();
            return;
        }
        // Any error code other than ERR_OK, such as a user cancel, only finishes the activity
        // without a message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 登陆
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    // The callbacks switch to the UI thread with runOnUiThread before showing a
                    // toast and finishing, so they work on whatever thread ApiClient calls them.
                    new AsyncTask<String, Void, Void>(){
                        @Override
                        protected Void doInBackground(String... params) {
                            ApiClient.regOurPlatform(params[0],new ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    // 登陆成功
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Uses the application context, so the toast does not
                                            // depend on this activity, which finishes right after.
                                            Toast.makeText(AppContext.getInstance(),getResources().getString(R.string.login_success),Toast.LENGTH_LONG).show();
                                            finish();
                                        };
                                    });

                                }

                                @Override
                                public void onFail(AppException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AppContext.getInstance(),getResources().getString(R.string.login_fail),Toast.LENGTH_LONG).show();
                                            finish();
                                        };
                                    });

                                }
                            });
                            return null;
                        }
                    }.execute(code);
                } else {
                    // 分享到朋友圈／分享给朋友
                    // 友盟事件分析
                    UmengHelper.trackEvent(this, "share_to_wechat_succeed");
                    // transaction is the tag set when the share request was sent; "circle" and
                    // "friend" each add a second event beside the general one, and other values
                    // add none.
                    if ("circle".equals(resp.transaction)) {
                        UmengHelper.trackEvent(this, "wechat_circle_share_succeed");
                    } else if ("friend".equals(resp.transaction)) {
                        UmengHelper.trackEvent(this, "wechat_friend_share_succeed");
                    }
                    finish();
                }

                break;
            default:
                finish();
                break;
        }
    }
}
