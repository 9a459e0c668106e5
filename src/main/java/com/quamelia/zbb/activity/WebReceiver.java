/*
 * Handles the two local broadcasts WebActivity registers, acting on that activity only while its
 * WebView shows one of our own URLs. The action broadcast carries a type and a message: types
 * 10000 to 10002 set the title and reveal the page, 10002 also asks the page for its thumbnail and
 * registers WeChat for sharing, and 10003 opens the share dialog. The logout broadcast clears the
 * login, returns to MainActivity and closes the screen.
 */
package com.quamelia.zbb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.helper.WechatRegistrar;
import com.quamelia.zbb.util.CommonUtils;

final class WebReceiver extends BroadcastReceiver {
    final WebActivity activity;

    WebReceiver(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only a page of our own site may drive this screen through the bridge.
        if (!CommonUtils.isOurUrl(activity.mWebContainer.getUrl())) {
            return;
        }
        if (action.equals("com.quamelia.earnmoney.actionfromweb")) {
            // A missing type defaults to 0, which matches no case and does nothing.
            int type = intent.getIntExtra("type_from_web", 0);

            String message = intent.getStringExtra("info_from_web");
            switch (type) {
                case 10000:
                    activity.pageTitle = message;
                    activity.showPageState(10000);
                    break;
                case 10001:
                    activity.pageTitle = message;
                    activity.showPageState(type);
                    break;
                case 10002:
                    activity.pageTitle = message;
                    activity.mWebContainer.loadUrl("javascript:window.android.getThumbImgUrl(document.getElementsByClassName('thumbnail')[0].src);");
                    activity.showPageState(type);
                    activity.wxApi = WechatRegistrar.regToWechatForShare(activity);
                    break;
                case 10003:
                    if ((message == null) || (message.trim().equals(""))) {
                        break;
                    }
                    // Message format: picUrl;title;url;link
                    String[] shareInfo = message.split(";");
                    if (shareInfo.length < 4) {
                        break;
                    }
                    activity.showShareDialog(shareInfo[1], shareInfo[0], shareInfo[2], shareInfo[3]);
            }
        } else if (action.equals("com.quamelia.earnmoney.logoutfromweb")) {
            AppPrefs.logout();
            Intent now = new Intent(activity, MainActivity.class);
            // CLEAR_TOP removes the activities above an existing MainActivity so it comes to the
            // front.
            now.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(now);
            Toast.makeText(AppContext.getInstance(), activity.getResources().getString(R.string.logout_success), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
