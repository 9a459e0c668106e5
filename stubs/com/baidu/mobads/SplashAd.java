/*
 * Stand-in for Baidu's splash ad, which no registry serves, and no ad server is here. Given an
 * app id and a position id, it shows a plain placeholder in the container, reports it presented,
 * reports a tap on it as a click, and dismisses it after five seconds; without either id it
 * reports a failure.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class SplashAd {

    static final long SHOW_MILLIS = 5000;

    public SplashAd(Activity activity, ViewGroup container, final SplashAdListener listener, String positionId,
                    boolean canClick) {
        if (TextUtils.isEmpty(AdView.getAppSid()) || TextUtils.isEmpty(positionId)) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("no ad id");
                }
            });
            return;
        }
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setTextSize(32);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        if (canClick) {
            placeholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            });
        }
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }, SHOW_MILLIS);
    }
}
