/*
 * WebChromeClient that forwards the page title and load progress, each with the page's current
 * URL, to an optional WebChromeListener, and skips forwarding when no listener is set. File
 * chooser requests, from the Lollipop API and from the openFileChooser overloads that older
 * WebView versions call, go into two empty hook methods for subclasses. The second constructor
 * also stores an activity, a web view and a fullscreen container, and the fullscreen flag is kept
 * for callers through its getter and setter.
 */
package com.quamelia.zbb.helper;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.VideoView;

public class BaseWebChromeClient extends WebChromeClient {
    private static final String TAG = BaseWebChromeClient.class.getSimpleName();

    public WebChromeListener mListener;

    private Activity mActivity;
    private WebView mWebView;
    private ViewGroup mFullscreenContainer;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    private int mOriginalOrientation;
    private boolean isFullScreen;

    private VideoView mVideoView;

    public BaseWebChromeClient(WebChromeListener listener) {
        super();

        mListener = listener;
    }

    public BaseWebChromeClient(WebChromeListener listener, Activity activity, WebView webView, ViewGroup fullscreenContainer) {
        super();

        mListener = listener;
        mActivity = activity;
        mWebView = webView;

        mFullscreenContainer = fullscreenContainer;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        if (mListener != null) {
            mListener.onTitleChanged(view.getUrl(), title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true claims the request, and under WebView's contract the callback must then
        // be answered, with null to cancel; that job falls to the subclass hook.
        startFileChooserForLollipop(filePathCallback,fileChooserParams);
        return true;
    }

    public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    }

    public void startFileChooserForPreVersion(ValueCallback<Uri> uploadMsg) {
    }

    /**
     * These are not overrides: older WebView versions look these signatures up by name, so they
     * must not change, and each variant ignores acceptType and capture.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        startFileChooserForPreVersion(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        startFileChooserForPreVersion(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        startFileChooserForPreVersion(uploadMsg);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (mListener != null) {
            mListener.onProgressChanged(view.getUrl(), newProgress);
        }
    }
}
