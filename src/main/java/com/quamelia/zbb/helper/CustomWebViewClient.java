/*
 * WebViewClient that keeps every navigation inside the same WebView and reports page start, page
 * finish and load errors, each with the URL, to a PageLoadListener that must not be null.
 */
package com.quamelia.zbb.helper;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
    private static final String TAG = CustomWebViewClient.class.getSimpleName();

    private PageLoadListener listener;

    public CustomWebViewClient(PageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this view instead of handing
        // it to another app.
        view.loadUrl(url);

        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        listener.onPageStartLoad(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        listener.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Hides the whole WebView on an error, before the listener is told the failing URL.
        view.setVisibility(View.GONE);

        listener.onPageLoadFail(failingUrl);
    }
}
