/*
 * A WebView with JavaScript on, caching off and a horizontal swipe gesture. On release it compares
 * the finger position with the down point, and a wide, flat swipe means back when moving rightward
 * and forward when moving leftward. A registered SwipeListener handles both directions; without
 * one the view moves through its own history when that is possible. Every other touch returns
 * false, so the WebView handles it normally.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebContainer extends WebView implements View.OnTouchListener {

    private static final String TAG = WebContainer.class.getSimpleName();

    private int downX;

    private int downY;

    private SwipeListener swipeListener;

    public void setOnSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public WebContainer(Context context) {
        super(context);
        initWebView();
    }

    public WebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public WebContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void goForward() {
        super.goForward();
    }

    private void initWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE loads pages from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int diffX = (int) (event.getRawX() - downX);
                int diffY = (int) (event.getRawY() - downY);
                // For example, down at x=100 and up at x=600 with a vertical change of 50 gives
                // 500 > 450 and 50 < 300, so it counts as a rightward swipe and means back. The
                // thresholds are raw pixels, so the physical distance varies with screen density.
                if (Math.abs(diffX) > 450 && Math.abs(diffY) < 300) { // 横向滑动判定
                    if (diffX > 0) {
                        if (swipeListener != null) {
                            swipeListener.onBack();
                            // Returning true consumes the up event, so the WebView does not
                            // process it too.
                            return true;
                        } else {
                            // With no listener and no history in that direction, the event falls
                            // through and false is returned.
                            if (canGoBack()) {
                                goBack();
                                return true;
                            }
                        }
                    } else {
                        if (swipeListener != null) {
                            swipeListener.onForward();
                            return true;
                        } else {
                            if (canGoForward()) {
                                goForward();
                                return true;
                            }
                        }
                    }
                }
                break;
        }
        return false;
    }
}
