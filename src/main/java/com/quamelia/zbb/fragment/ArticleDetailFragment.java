/*
 * Shows one article in a WebView that is set up lazily, the first time the fragment has its views
 * and is visible. The web and chrome clients call back into this fragment through the listener
 * interfaces it implements, and it toggles a loading view, a failure view and the WebView to match
 * each load state. Title and load events go on to the hosting activity only while the fragment is
 * visible and the activity implements WebPageListener. File-chooser requests from page content go
 * out through startActivityForResult, and the chosen file returns to the stored WebView callback
 * in onActivityResult.
 */
package com.quamelia.zbb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Bind;

import com.ys.zjjx.R;
import com.quamelia.zbb.bean.ArticleInfo;
import com.quamelia.zbb.helper.BaseWebChromeClient;
import com.quamelia.zbb.helper.CustomWebViewClient;
import com.quamelia.zbb.helper.PageLoadListener;
import com.quamelia.zbb.helper.ThumbnailListener;
import com.quamelia.zbb.helper.WebChromeListener;
import com.quamelia.zbb.helper.WebJsBridge;
import com.quamelia.zbb.util.CommonUtils;

public class ArticleDetailFragment extends LazyFragment implements WebChromeListener, PageLoadListener, ThumbnailListener {

    @Bind(R.id.web_view) WebView mWebView;
    @Bind(R.id.videoLayout) ViewGroup mVideoContainer;

    @Bind(R.id.loading_view) View mLoadingView;
    @Bind(R.id.loading_iv)ImageView mLoadingImageView;
    @Bind(R.id.loading_fail_view)View mLoadFailedView;

    private ArticleInfo articleInfo;
    private CustomWebViewClient pageClient;
    private BaseWebChromeClient chromeClient;
    private String title,thumbnailUrl;

    /**
     * Set only when the attaching activity implements WebPageListener and cleared on detach, so
     * every use checks it for null.
     */
    private WebPageListener host;
    /**
     * Guards the one-time WebView setup in onVisible, so becoming visible again does not rebuild
     * the clients or reload the page.
     */
    private boolean loaded;
    /**
     * initUrl is the article address built on first load; lastUrl is the latest page that finished
     * while the network was available.
     */
    private String initUrl,lastUrl;

    /**
     * The article travels in the arguments bundle under "article_info", and onVisible reads it
     * back the first time setup runs.
     */
    public static ArticleDetailFragment newInstance(ArticleInfo info) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("article_info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof WebPageListener) {
            host = (WebPageListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_article_detail, container, false);
    }

    @Override
    protected final void initViews() {
        // Delegates to onVisible, whose viewCreated and userVisible check decides whether any
        // setup actually happens.
        onVisible();
    }

    @Override
    protected final void onVisible() {
        super.onVisible();
        if (viewCreated && userVisible) {
            // Each time the fragment becomes visible again it re-announces the current page to the
            // host, but only after a page has finished and a title is known.
            if (host != null && lastUrl!=null && title!=null) {
                host.onStateChanged(lastUrl, title);
            }
            if (!loaded) {
                loaded = true;
                if(getArguments() != null){
                    articleInfo = (ArticleInfo) getArguments().getSerializable("article_info");
                }
                // initUrl is built only when an article was found in the arguments.
                if(articleInfo!=null){
                    initUrl = "http://content.example"+articleInfo.url;
                }
                pageClient = new CustomWebViewClient(this);
                // The anonymous subclass stores the WebView's file callback in this fragment
                // before launching the picker, so onActivityResult can answer it later under
                // REQUEST_SELECT_FILE.
                chromeClient = new BaseWebChromeClient(this, getActivity(), mWebView, mVideoContainer) {

                    public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {// 5.0+
                        ArticleDetailFragment.this.filePathCallback = filePathCallback;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Intent intent = fileChooserParams.createIntent();
                            startActivityForResult(intent, REQUEST_SELECT_FILE);
                        }
                    }

                    // For versions before Lollipop
                    public void startFileChooserForPreVersion(ValueCallback<Uri> uploadMsg) {
                        ArticleDetailFragment.this.uploadCallback = uploadMsg;
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("image/*");
                        startActivityForResult(Intent.createChooser(i, getString(R.string.app_name)), REQUEST_SELECT_FILE);
                    }
                };

                // Keeps the platform user agent string and appends an app marker to it.
                String userAgent = mWebView.getSettings().getUserAgentString() + " YourBigFather-Android";
                mWebView.getSettings().setUserAgentString(userAgent);
                mWebView.setWebViewClient(pageClient);
                mWebView.setWebChromeClient(chromeClient);

                WebSettings setting = mWebView.getSettings();
                setting.setAllowFileAccess(false);
                mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                mWebView.getSettings().setLoadWithOverviewMode(true);

                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Page scripts reach WebJsBridge through the global name "android".
                mWebView.addJavascriptInterface(new WebJsBridge(this), "android");
                mWebView.loadUrl(initUrl);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("last_url",lastUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTitleChanged(String url, String title) {
        // The title is cached even while the fragment is hidden, so onVisible and getTitle can use
        // it later.
        this.title = title;
        if (userVisible && host != null) {
            host.onTitleChanged(url, title);
        }
    }

    @Override
    public void onProgressChanged(String url, int newProgress) {

    }

    @Override
    public void onPageStartLoad(String url) {
        // Network images stay blocked until onPageFinished turns them back on.
        mWebView.getSettings().setBlockNetworkImage(true);
        // While a page loads, only the loading view and its animation are visible.
        mWebView.setVisibility(View.GONE);
        mLoadFailedView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailedView.setVisibility(View.GONE);
        mLoadingImageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading));
        if (userVisible && host != null) {
            host.onPageStartLoad(url);
        }
    }

    @Override
    public void onPageLoadFail(final String url) {
        mLoadingView.setVisibility(View.GONE);
        mLoadingImageView.clearAnimation();
        mWebView.setVisibility(View.GONE);
        mLoadFailedView.setVisibility(View.VISIBLE);
        // Tapping the failure view retries the URL that failed, and each new failure replaces the
        // listener with one for that newer URL.
        mLoadFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(url);
            }
        });
    }

    @Override
    public void onPageFinished(String url) {
        // A page that finishes while isNetworkAvailable reports no network is handled as a load
        // failure instead of being shown.
        if(!CommonUtils.isNetworkAvailable()){
            onPageLoadFail(url);
        }else{
            // lastUrl changes only on this success path, so failed loads never become the page
            // re-announced in onVisible.
            lastUrl = url;
            mWebView.getSettings().setBlockNetworkImage(false);
            mLoadingView.setVisibility(View.GONE);
            mLoadingImageView.clearAnimation();
            mWebView.setVisibility(View.VISIBLE);
            mLoadFailedView.setVisibility(View.GONE);
            if (userVisible && host != null) {
                host.onPageFinished(url);
            }
        }
    }
    @Override
    public void onGetThumbnail(String url) {
        thumbnailUrl  = url;
    }

    /**
     * Both picker paths use this one request code, so onActivityResult tells them apart by SDK
     * level rather than by code.
     */
    private static final int REQUEST_SELECT_FILE = 123;
    ValueCallback<Uri> uploadCallback;
    ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SELECT_FILE) {
            // A cancelled or empty result reloads initUrl, answers whichever callback is pending
            // with null and then clears both.
            if(intent==null||resultCode!=Activity.RESULT_OK){
                mWebView.loadUrl(initUrl);
                if (uploadCallback != null) uploadCallback.onReceiveValue(null);
                if (filePathCallback != null) filePathCallback.onReceiveValue(null);
                uploadCallback = null;
                filePathCallback = null;
            }else{
                // Below Lollipop the single-Uri callback gets the picked data Uri. On Lollipop and
                // later, parseResult turns the result intent into the Uri array that the newer
                // callback expects.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(intent.getData());
                        uploadCallback = null;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                        filePathCallback = null;
                    }else{
                        mWebView.loadUrl(initUrl);
                    }
                }
            }
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    public BaseWebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    public String getInitUrl() {
        return initUrl;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public View getLoadFailedView() {
        return mLoadFailedView;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        // Falls back to the article's own title until the page reports one; this needs articleInfo
        // to have been read in onVisible.
        return title==null?articleInfo.title:title;
    }
}
