/*
 * Base activity that reports each resume and pause to UmengHelper and keeps its own destroyed
 * flag, so isDestroyed also answers on versions below API 17, where the platform has no such
 * method.
 */
package com.quamelia.zbb.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quamelia.zbb.util.UmengHelper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengHelper.trackOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengHelper.trackOnPause(this);
    }

    private boolean destroyed;

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Below JELLY_BEAN_MR1 the flag set in onDestroy answers; from that level on the platform's
     * own state is used.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return destroyed;
        } else {
            return super.isDestroyed();
        }
    }

}
