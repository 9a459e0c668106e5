/*
 * Shows one web page in a WebContainer and, when started with a list position, lets the user swipe
 * through the articles held by ArticleStore. onCreate resolves the URL from the intent and sets up
 * the WebView, its clients, a JavaScript bridge and a WebReceiver for local broadcasts. The
 * clients call back through onPageStartLoad, onProgressChanged, onTitleChanged and onPageFinished,
 * which switch between the loading, failure and content views, with showPageState revealing the
 * page. A ShareInfo event posted on EventBus while the screen is resumed sends a WeChat message.
 */
package com.quamelia.zbb.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.message.PushAgent;
import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.bean.ArticleStore;
import com.quamelia.zbb.event.Count;
import com.quamelia.zbb.event.ShareInfo;
import com.quamelia.zbb.fragment.ShareDialogFragment;
import com.quamelia.zbb.helper.AppCacheManager;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.helper.BaseWebChromeClient;
import com.quamelia.zbb.helper.CustomWebViewClient;
import com.quamelia.zbb.helper.PageLoadListener;
import com.quamelia.zbb.helper.ThumbnailListener;
import com.quamelia.zbb.helper.WebChromeListener;
import com.quamelia.zbb.helper.WebJsBridge;
import com.quamelia.zbb.helper.WechatRegistrar;
import com.quamelia.zbb.util.AppInitializer;
import com.quamelia.zbb.util.CommonUtils;
import com.quamelia.zbb.util.UmengHelper;
import com.quamelia.zbb.view.DragableShareButton;
import com.quamelia.zbb.view.OnShareClickListener;
import com.quamelia.zbb.view.SwipeListener;
import com.quamelia.zbb.view.WebContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebActivity extends BaseActivity implements WebChromeListener, PageLoadListener,
        ThumbnailListener, OnShareClickListener {
    private static final String TAG = WebActivity.class.getSimpleName();

    @Bind(R.id.web_view)
    WebContainer mWebContainer;

    @Bind(R.id.loading_view)
    ViewGroup mLoadingView;

    @Bind(R.id.share_button)
    DragableShareButton mShareButton;

    @Bind(R.id.titleBackIv)
    ImageView mBackButton;

    @Bind(R.id.titleTv)
    TextView mTitle;

    @Bind(R.id.titleRightIv)
    ImageView mShareButtonTopRight;

    @Bind(R.id.loading_fail_view)
    ViewGroup mLoadingFailView;

    @Bind(R.id.header_of_article)
    ViewGroup mHeaderOfArticle;

    @Bind(R.id.videoLayout)
    ViewGroup mFullscreenContainer;

    @Bind(R.id.pb_web)
    ProgressBar mLoadingProgressBar;

    /**
     * Set to the URL of each successful page finish; it is saved across recreation, shared as the
     * link, and reloaded after a cancelled file chooser.
     */
    String currentUrl;
    /**
     * pageTitle is what showPageState puts in the title bar and is cleared on each load start;
     * pageUrl is the current article or intent URL, reloaded when the failure view is tapped.
     */
    String pageTitle, pageUrl;

    /**
     * Index into ArticleStore's data, or -1 when the page was not opened from that list; any value
     * of 0 or more enables the gray title bar, swiping, the read count and RESULT_OK on back.
     */
    int position;
    private WebReceiver shareReceiver;
    private String initTitle;
    private CustomWebViewClient webViewClient;
    private BaseWebChromeClient chromeClient;

    private WXMediaMessage shareMessage;
    IWXAPI wxApi;

    String thumbnailUrl;

    private boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ButterKnife.bind(this);

        pageUrl = getIntent().getStringExtra("init_url");
        initTitle = getIntent().getStringExtra("init_title");
        position = getIntent().getIntExtra("position", -1);

        // Example: no init_url with position 3 loads the fourth stored article under its title; no
        // init_url and no position falls back to the fixed portal address.
        if (TextUtils.isEmpty(pageUrl)) {
            if (position >= 0) {
                mHeaderOfArticle.setBackgroundResource(R.drawable.bg_titlebar_gray);
                mTitle.setTextColor(getResources().getColor(R.color.black));
                mBackButton.setImageResource(R.drawable.back_button_selector);
                mShareButtonTopRight.setImageResource(R.drawable.share_button_top_right_selector);
                // The store is indexed directly, so position must be below its size.
                pageUrl = CommonUtils.getWebUrl(ArticleStore.getInstance().getData().get(position).url);
                initTitle = ArticleStore.getInstance().getData().get(position).title;
            } else {
                pageUrl = "http://portal.example";
            }
        }

        int padding = getResources().getDimensionPixelSize(R.dimen.title_text_padding_big);
        mTitle.setPadding(padding, 0, padding, 0);
        if (!TextUtils.isEmpty(initTitle))
            mTitle.setText(initTitle);
        mShareButtonTopRight.setVisibility(View.INVISIBLE);
        mBackButton.setVisibility(View.VISIBLE);

        mLoadingFailView.setVisibility(View.GONE);

        wxApi = WechatRegistrar.regToWechat(this);

        mShareButton.setOnShareClickListener(this);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Registered with the application's LocalBroadcastManager for these two in-process
        // actions; onDestroy unregisters it.
        shareReceiver = new WebReceiver(this);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppContext.getInstance());
        IntentFilter shareFilter = new IntentFilter();
        shareFilter.addAction("com.quamelia.earnmoney.actionfromweb");
        shareFilter.addAction("com.quamelia.earnmoney.logoutfromweb");
        lbm.registerReceiver(shareReceiver, shareFilter);

        PushAgent.getInstance(getApplicationContext()).onAppStart();

        webViewClient = new CustomWebViewClient(this);
        // Both file chooser paths use request code 1, which onActivityResult answers by handing
        // the picked file, or null, to the stored callback.
        chromeClient = new BaseWebChromeClient(this, this, mWebContainer, mFullscreenContainer) {
            @Override
            public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored first so onActivityResult can answer it when the picker returns.
                filePathCallbackLollipop = filePathCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void startFileChooserForPreVersion(ValueCallback<Uri> uploadMsg) {
                filePathCallback = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                startActivityForResult(Intent.createChooser(i, getString(R.string.app_name)), 1);
            }
        };
        // The token is appended to the WebView's default user agent; its leading space separates
        // it from the existing value.
        String uatoken = " YourBigFather-Android";
        String ua = mWebContainer.getSettings().getUserAgentString() + uatoken;
        mWebContainer.getSettings().setUserAgentString(ua);
        mWebContainer.setWebViewClient(webViewClient);
        mWebContainer.setWebChromeClient(chromeClient);
        // KitKat and newer get a hardware layer on the WebView itself; older versions accelerate
        // the whole window instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        mWebContainer.getSettings().setAllowFileAccess(false);
        mWebContainer.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContainer.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebContainer.getSettings().setUseWideViewPort(true);
        mWebContainer.getSettings().setLoadWithOverviewMode(true);
        // Page scripts reach WebJsBridge as window.android; the receiver's 10002 case calls its
        // getThumbImgUrl.
        mWebContainer.addJavascriptInterface(new WebJsBridge(this), "android");

        // Swiping exists only for article lists and stops at both ends. Example: with 5 articles
        // at position 4, onForward does nothing.
        if (position >= 0) {
            mWebContainer.setOnSwipeListener(new SwipeListener() {
                @Override
                public void onForward() {
                    if (position < ArticleStore.getInstance().getData().size() - 1) {
                        position++;
                        pageUrl = CommonUtils.getWebUrl(ArticleStore.getInstance().getData().get(position).url);
                        mTitle.setText(ArticleStore.getInstance().getData().get(position).title);
                        mWebContainer.loadUrl(pageUrl);
                    }
                }

                @Override
                public void onBack() {
                    if (position > 0) {
                        position--;
                        pageUrl = CommonUtils.getWebUrl(ArticleStore.getInstance().getData().get(position).url);
                        mTitle.setText(ArticleStore.getInstance().getData().get(position).title);
                        mWebContainer.loadUrl(pageUrl);
                    }
                }
            });
        }
        // A fresh start loads pageUrl; a recreated screen reloads the URL onSaveInstanceState
        // stored under last_url.
        if (savedInstanceState == null) {
            mWebContainer.loadUrl(pageUrl);
            currentUrl = "http://portal.example";
        } else {
            mWebContainer.loadUrl(savedInstanceState.getString("last_url"));
        }

        // When the intent carries extras, its jump_to_url entry is requested next, after the load
        // above.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mWebContainer.loadUrl(bundle.getString("jump_to_url"));
        }
    }

    /**
     * Pending file chooser callbacks, one per chooser API; onActivityResult answers each once and
     * clears it.
     */
    ValueCallback<Uri> filePathCallback;
    ValueCallback<Uri[]> filePathCallbackLollipop;

    @Override
    public void onGetThumbnail(String src) {
        thumbnailUrl = src;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video; only otherwise does the screen finish, returning
        // RESULT_OK when it came from the article list.
        if (chromeClient.isFullScreen()) {
            chromeClient.setFullScreen(false);
            return;
        }
        if (position >= 0)
            setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus registration follows the resumed state, so ShareInfo events reach this screen
        // only while it is in front; WebView timers pause and resume with it.
        EventBus.getDefault().register(this);
        mWebContainer.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        mWebContainer.pauseTimers();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves currentUrl, not pageUrl, so recreation returns to the last finished page.
        outState.putString("last_url", currentUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageLoadFail(String url) {
        // Swaps the page for the failure view; tapping it reloads pageUrl, which passes through
        // onPageStartLoad again.
        mLoadingFailView.setVisibility(View.VISIBLE);
        mWebContainer.setVisibility(View.GONE);
        mShareButton.setVisibility(View.GONE);
        mLoadingProgressBar.setProgress(0);
        mLoadingView.setVisibility(View.GONE);
        mLoadingFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebContainer.loadUrl(pageUrl);
            }
        });
    }

    @Override
    public void onPageStartLoad(String url) {
        pageTitle = "";
        mLoadingView.setVisibility(View.VISIBLE);
        mWebContainer.removeAllViews();
        // Images stay blocked and the WebView hidden until the load finishes and showPageState
        // reveals it.
        mWebContainer.getSettings().setBlockNetworkImage(true);
        mWebContainer.setVisibility(View.GONE);
        mShareButtonTopRight.setVisibility(View.INVISIBLE);
        mLoadingFailView.setVisibility(View.GONE);
        mShareButton.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(String url) {
        // A load that already failed is left alone; otherwise a missing network turns the finish
        // into a failure.
        if (mLoadingFailView.getVisibility() != View.VISIBLE) {
            if (!CommonUtils.isNetworkAvailable()) {
                onPageLoadFail(url);
                return;
            }
            currentUrl = url;
            // Each article is counted once: its id is cached and a Count event posted only on its
            // first finished load.
            if (position >= 0) {
                int id = ArticleStore.getInstance().getData().get(position).id;
                if (!AppCacheManager.getInstance(AppContext.getInstance()).containsArticleId(id)) {
                    AppCacheManager.getInstance(AppContext.getInstance()).addArticleId(id);
                    EventBus.getDefault().post(new Count(position));
                }
            }
            mWebContainer.getSettings().setBlockNetworkImage(false);
            // Pages outside our own site are shown at once with type 0, with sharing hidden; our
            // own pages wait for onProgressChanged or a broadcast.
            if (!CommonUtils.isOurUrl(url)) {
                showPageState(0);
            }

            ApiClient.freshDomains();
            ApiClient.freshWxAppID();
        }
    }

    @Override
    public void onTitleChanged(String url, String title) {
        // Only foreign pages take their title from the document; our own keep the title bar text
        // or get one from a broadcast.
        if (!CommonUtils.isOurUrl(url)) {
            pageTitle = title;
        }
    }

    @Override
    public void onProgressChanged(String currentLoadingUrl, int newProgress) {
        // finish needs 100 twice, the new value and the bar's stored one. Example: 80 then 100
        // only sets the bar to 100; a second 100 then shows our own page with type 10000 and the
        // current title, if neither the failure view nor the page is visible yet.
        boolean finish = false;
        if ((newProgress == 100) && (mLoadingProgressBar.getProgress() == 100))
            finish = true;
        if (CommonUtils.isOurUrl(currentLoadingUrl)) {
            if (finish && mLoadingFailView.getVisibility() != View.VISIBLE && mWebContainer.getVisibility() != View.VISIBLE) {
                pageTitle = mTitle.getText().toString();
                showPageState(10000);
            }
        }
        mLoadingProgressBar.setProgress(newProgress);
    }

    @Override
    public void onShareClicked() {
        // The link is the last finished URL; the page url argument is null.
        showShareDialog(pageTitle, thumbnailUrl, null, currentUrl);
        UmengHelper.trackEvent(this, "click_share_button");
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before being destroyed, and the receiver is
        // unregistered so it no longer reaches this activity.
        super.onDestroy();
        ((ViewGroup) mWebContainer.getParent()).removeView(mWebContainer);
        mWebContainer.removeAllViews();
        mWebContainer.destroy();
        LocalBroadcastManager.getInstance(AppContext.getInstance()).unregisterReceiver(shareReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancel or missing data reloads currentUrl and hands null to both callbacks; otherwise
        // the result goes to the callback matching the API level.
        if (requestCode == 1) {
            if ((intent == null) || (resultCode != RESULT_OK)) {
                mWebContainer.loadUrl(currentUrl);
                if (filePathCallback != null) filePathCallback.onReceiveValue(null);
                if (filePathCallbackLollipop != null) filePathCallbackLollipop.onReceiveValue(null);
                filePathCallback = null;
                filePathCallbackLollipop = null;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(intent.getData());
                    filePathCallback = null;
                }
            } else if (filePathCallbackLollipop != null) {
                filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                filePathCallbackLollipop = null;
            } else {
                mWebContainer.loadUrl(currentUrl);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance loads jump_to_url from the new intent; getIntent still returns the old
        // one.
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mWebContainer.loadUrl(bundle.getString("jump_to_url"));
        }
    }

    // Shows the loaded page; type 10002 enables sharing, 10000 shows the back button
    void showPageState(int type) {
        // Every type shows the page and hides the loading and failure views; types 0 and 10001
        // leave the back button as it is.
        mWebContainer.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingProgressBar.setProgress(0);
        mLoadingFailView.setVisibility(View.GONE);
        mTitle.setText(pageTitle);
        if (type == 10002) {
            // Sharing stays hidden while the stored WeChat app id is the string "0"; the page is
            // still shown.
            if (!AppPrefs.getWxAppID().equals("0")) {
                mShareButtonTopRight.setVisibility(View.VISIBLE);
                mBackButton.setVisibility(View.VISIBLE);
                mShareButton.setVisibility(View.VISIBLE);
                mShareButtonTopRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog(pageTitle, thumbnailUrl, null, currentUrl);
                        UmengHelper.trackEvent(WebActivity.this, "click_share_button_top_right");
                    }
                });
            }
        } else {
            if (type == 10000)
                mBackButton.setVisibility(View.VISIBLE);
            mShareButtonTopRight.setVisibility(View.INVISIBLE);
            mShareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a webpage message from the ShareInfo and sends it through wxApi: type 2 goes to the
     * timeline, any other type to a chat session. An empty description falls back to the
     * share_description string.
     */
    @Subscribe
    public void onEvent(ShareInfo shareInfo) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = CommonUtils.getShareUrl(shareInfo.pageUrl);
        shareMessage = new WXMediaMessage();
        shareMessage.mediaObject = webpage;
        shareMessage.title = shareInfo.title;
        shareMessage.description = (TextUtils.isEmpty(shareInfo.description) ? getResources().getString(R.string.share_description) : shareInfo.description);
        if (shareInfo.type == 2) {
            shareMessage.thumbData = AppInitializer.getShareWechatThumbnailByteArray(shareInfo.iconUrl);
            SendMessageToWX.Req req2 = new SendMessageToWX.Req();
            req2.message = shareMessage;
            req2.transaction = "circle";
            req2.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req2);
            UmengHelper.trackEvent(this, "click_share_to_wechat_circle");
        } else {
            shareMessage.thumbData = AppInitializer.getShareWechatThumbnailByteArray(shareInfo.iconUrl);
            SendMessageToWX.Req req1 = new SendMessageToWX.Req();
            req1.message = shareMessage;
            req1.transaction = "friend";
            req1.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req1);
            UmengHelper.trackEvent(this, "click_share_to_wechat_friend");
        }
    }

    /**
     * commitAllowingStateLoss lets this run after state is saved, such as from a broadcast, but
     * the dialog is then lost on recreation.
     */
    final void showShareDialog(String title, String picUrl, String url, String link) {
        ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(title, picUrl, url, link);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialogFragment, "share").commitAllowingStateLoss();
    }
}
