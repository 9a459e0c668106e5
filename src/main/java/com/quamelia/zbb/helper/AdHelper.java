/*
 * Runs the launch splash ad for StartActivity. For channel 1 it takes the ad app id and slot from
 * online config params read through MobclickAgent when wx_check is "1" and wx_id is set, and
 * otherwise from manifest metadata. It then shows a SplashAd whose listener drives a countdown
 * label, records analytics events and calls activity.goMain on dismissal or failure. Any other
 * channel value does nothing. The timer sits in a static field that the timer setup and the
 * listener share.
 */
package com.quamelia.zbb.helper;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.umeng.analytics.MobclickAgent;
import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.activity.StartActivity;
import com.quamelia.zbb.util.UmengHelper;

public class AdHelper {
    public static final String TAG = AdHelper.class.getSimpleName();

    /**
     * Holds only the most recent timer, since each channel-1 call to initAd replaces it.
     */
    static CountDownTimer countDownTimer;

    public static void initAd(final StartActivity activity, int channel) {
        switch (channel) {
            case 1:
                final TextView view = (TextView) activity.findViewById(R.id.count_down_tv);

                String wxCheckString = MobclickAgent.getConfigParams(AppContext.getInstance(), "wx_check");
                // A null or empty value, or any value other than "1", leaves wxCheck false.
                final boolean wxCheck = !TextUtils.isEmpty(wxCheckString) && wxCheckString.equals("1");

                String wxId = MobclickAgent.getConfigParams(AppContext.getInstance(), "wx_id");
                // Both conditions are needed to use the config id, and the exact inverse of this
                // test picks the slot id below, so the app id and the slot always come from the
                // same source.
                if (!TextUtils.isEmpty(wxId) && wxCheck) {
                    AdView.setAppSid(AppContext.getInstance(), wxId);
                } else {
                    AdView.setAppSid(AppContext.getInstance(), UmengHelper.getMetaDataByName("BAIDU_AD_APP_ID"));
                }

                // Six seconds in all, with one-second ticks; the label shows whole seconds left
                // because the division truncates, so a tick at 4300 ms left shows 4.
                countDownTimer = new CountDownTimer(6000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        view.setText(String.format(activity.getResources().getString(R.string.ad_in_string), millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        view.setText(String.format(activity.getResources().getString(R.string.ad_in_string), 0));
                    }
                };

                SplashAdListener listener = new SplashAdListener() {
                    @Override
                    public final void onAdDismissed() {
                        // The running timer is cancelled, and onFinish sets the text to 0.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        activity.goMain();
                    }

                    @Override
                    public final void onAdFailed(String reason) {
                        if (wxCheck) {
                            UmengHelper.trackEvent(activity, "Get_AD_failed_Complete");
                        } else {
                            UmengHelper.trackEvent(activity, "Get_AD_failed");
                        }
                        // Failure still leads to the main screen, after a 1200 ms delay posted on
                        // the label's view.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.goMain();
                            }
                        }, 1200);
                    }

                    @Override
                    public final void onAdPresent() {
                        if (wxCheck) {
                            UmengHelper.trackEvent(activity, "Show_AD_Complete");
                            UmengHelper.trackEvent(activity, "Get_AD_failed");
                        } else {
                            UmengHelper.trackEvent(activity, "Show_AD");
                        }
                        // The countdown starts only once the ad is shown, so after a failed ad the
                        // timer never updates the label.
                        countDownTimer.start();
                    }

                    @Override
                    public final void onAdClick() {
                        if (wxCheck) {
                            UmengHelper.trackEvent(activity, "Click_AD_Complete");
                            UmengHelper.trackEvent(activity, "Get_AD_failed");
                        } else {
                            UmengHelper.trackEvent(activity, "Click_AD");
                        }
                    }
                };

                // The slot id comes from wx_key only when the config app id was chosen above.
                if (TextUtils.isEmpty(wxId) || !wxCheck) {
                    new SplashAd(activity, (ViewGroup) activity.findViewById(R.id.ad_container), listener, UmengHelper.getMetaDataByName("BAIDU_AD_POSITION_ID"), true);
                } else {
                    String wxKey = MobclickAgent.getConfigParams(AppContext.getInstance(), "wx_key");
                    new SplashAd(activity, (ViewGroup) activity.findViewById(R.id.ad_container), listener, wxKey, true);
                }
                break;
        }
    }
}
