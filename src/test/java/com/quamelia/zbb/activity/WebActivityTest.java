/*
 * Drives WebActivity under Robolectric through article reading, swiping between articles, page and
 * push links, the JavaScript bridge, WeChat sharing and logout. RecordingWebView is registered as
 * the WebView shadow, so every URL the activity hands its web view is recorded in order and read
 * back through loads. The helpers fetch the activity's web view, the object registered as its
 * "android" JavaScript interface, and its WebViewClient, so tests can act as the page and as the
 * browser. Each test logs in through TestSupport before opening the activity. Bridge calls post
 * their work to the main looper, so tests idle that looper before checking what changed.
 */
package com.quamelia.zbb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quamelia.zbb.RecordingWebView;
import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.bean.ArticleInfo;
import com.quamelia.zbb.bean.ArticleStore;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.helper.WebJsBridge;
import com.quamelia.zbb.util.AppInitializer;
import com.quamelia.zbb.util.CommonUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.ys.zjjx.R;
import com.ys.zjjx.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * RecordingWebView must be the WebView shadow for loads to find a recorded list on the activity's
 * web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class WebActivityTest {

    /**
     * Resolves the string and color resources that the expected values are built from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.web_view);
    }

    /**
     * Index 0 is the first URL the activity loaded and size() - 1 the latest, which is how tests
     * tell the initial page from later loads.
     */
    private static List<String> loads(Activity activity) {
        return ((RecordingWebView) Shadow.extract(web(activity))).loaded;
    }

    private static WebJsBridge bridge(Activity activity) {
        // Tests call this object's methods directly, in place of script running in the page.
        return (WebJsBridge) shadowOf(web(activity)).getJavascriptInterface("android");
    }

    /**
     * Calls onPageStarted and then onPageFinished on the activity's own client, in the order a
     * real load reports them, so the activity treats url as fully loaded.
     */
    private static void finishLoading(Activity activity, String url) {
        shadowOf(web(activity)).getWebViewClient().onPageStarted(web(activity), url, null);
        shadowOf(web(activity)).getWebViewClient().onPageFinished(web(activity), url);
    }

    /**
     * Delivers real down and up events 50 ms apart at (10, 10) instead of calling performClick, so
     * a touch handler on the view also runs.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Both events are at height 100 and 100 ms apart; swipe(view, 600, 50) moves 550 px to the
     * left and swipe(view, 50, 600) moves 550 px to the right.
     */
    private static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @SuppressWarnings("unchecked")
    private static void loadArticles() {
        // The callback stores its result in this reference and waitFor polls until it is set. The
        // result is then cast to the article list and put into ArticleStore, which WebActivity
        // indexes by its "position" extra.
        AtomicReference<Object> result = new AtomicReference<>();
        ApiClient.getArticleList(5, 0, "up", new TestSupport.Callback(result));
        TestSupport.waitFor(() -> result.get() != null);
        ArticleStore.getInstance().replaceAll((List<ArticleInfo>) result.get());
    }

    @Test
    public void readsAnArticleFromTheListAndSharesItToAFriend() {
        TestSupport.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 15);
        // RecyclerView only creates view holders during layout, so the list is measured and laid
        // out at a fixed 480x800 before row 1 is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row click starts WebActivity, and its "position" extra indexes the same ArticleStore
        // list the row was drawn from.
        Intent open = shadowOf(main).getNextStartedActivity();
        ArticleInfo article = ArticleStore.getInstance().getData().get(open.getIntExtra("position", -1));
        assertEquals("早起的十个好习惯", article.title);

        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertEquals("早起的十个好习惯", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
        // An article page is loaded as CommonUtils.getWebUrl of the article's url, and it must be
        // the activity's first load.
        String pageUrl = CommonUtils.getWebUrl(article.url);
        assertEquals(pageUrl, loads(web).get(0));
        finishLoading(web, pageUrl);

        // After code 10002 with the title, the share button shows and the activity asks the page
        // for its thumbnail through a javascript: URL. The test answers that request itself by
        // calling getThumbImgUrl.
        bridge(web).call(10002, "早起的十个好习惯");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.findViewById(R.id.share_button).getVisibility());
        assertTrue(loads(web).get(loads(web).size() - 1).startsWith("javascript:window.android.getThumbImgUrl("));
        bridge(web).getThumbImgUrl(article.img);
        // Sharing needs the thumbnail in the image cache and at least one saved share domain, and
        // both arrive asynchronously.
        TestSupport.waitFor(() -> AppInitializer.hadCached(article.img, 0, 0) && !AppPrefs.getShareDomains().isEmpty());

        tap(web.findViewById(R.id.share_button));
        // The share dialog is added under the tag "share" by a fragment transaction, which only
        // runs once executePendingTransactions is called.
        web.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) web.getFragmentManager().findFragmentByTag("share");
        dialog.getDialog().findViewById(R.id.share_to_friend).performClick();
        // A friend share goes to the session scene with the transaction "friend". Its page URL is
        // on one of the two share hosts, and its thumbnail is non-empty and at most 32 * 1024 =
        // 32768 bytes.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("friend", req.transaction);
        assertEquals("早起的十个好习惯", req.message.title);
        assertEquals(app.getString(R.string.share_description), req.message.description);
        String shared = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(shared, shared.startsWith("http://share1.example/site/app-login?") || shared.startsWith("http://share2.example/site/app-login?"));
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);

        // The share starts WXEntryActivity. Built from that intent, it finishes at once and
        // records the friend-share success event.
        Intent fromWechat = shadowOf(web).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get();
        assertTrue(entry.isFinishing());
        assertTrue(MobclickAgent.getRecords().contains("event:wechat_friend_share_succeed"));

        // Going back from a read article sets RESULT_OK. After the list rebinds, row 1's title
        // takes the text_item_num color, while row 2, never opened, keeps text_item_title.
        web.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        list.getAdapter().notifyDataSetChanged();
        list.layout(0, 0, 480, 800);
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        assertEquals(app.getResources().getColor(R.color.text_item_num), title.getCurrentTextColor());
        TextView unread = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title);
        assertEquals(app.getResources().getColor(R.color.text_item_title), unread.getCurrentTextColor());
    }

    @Test
    public void aSidewaysSwipeMovesBetweenArticlesAndAFailedLoadRetriesOnTap() {
        TestSupport.logIn();
        loadArticles();
        // Starts on the first article of a freshly loaded store.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("position", 0)).setup().get();
        TextView title = (TextView) web.findViewById(R.id.titleTv);
        // A left swipe goes to the next article and loads that article's URL as the latest load.
        swipe(web(web), 600, 50);
        assertEquals("街头音乐表演", title.getText().toString());
        assertEquals(CommonUtils.getWebUrl(ArticleStore.getInstance().getData().get(1).url), loads(web).get(loads(web).size() - 1));
        // From article 1, two right swipes leave the first article showing, and it is that
        // article's URL that the retry below loads again.
        swipe(web(web), 50, 600);
        swipe(web(web), 50, 600);
        assertEquals("三分钟学会折纸", title.getText().toString());

        // An error code of -2 on the current page brings up loading_fail_view.
        shadowOf(web(web)).getWebViewClient().onReceivedError(web(web), -2, "unreachable", "http://portal.example");
        View failure = web.findViewById(R.id.loading_fail_view);
        assertEquals(View.VISIBLE, failure.getVisibility());
        // The retry's load is appended right after the loads counted here, so
        // loads(web).get(before) is the reload itself.
        int before = loads(web).size();
        failure.performClick();
        assertEquals(CommonUtils.getWebUrl(ArticleStore.getInstance().getData().get(0).url), loads(web).get(before));
    }

    @Test
    public void pagesAndPushLinksLoadTheirUrlAndTheBridgeSharesOnlyWithAnAppId() {
        TestSupport.logIn();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("init_url", "http://portal.example/user/detail.html").putExtra("init_title", "收益明细")).setup().get();
        assertEquals("http://portal.example/user/detail.html", loads(page).get(0));
        assertEquals("收益明细", ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
        // With the saved WeChat app id set to "0", code 10002 leaves the share button hidden.
        AppPrefs.saveWXAppID("0");
        bridge(page).call(10002, "收益明细");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.share_button).getVisibility());
        // A plain page sets RESULT_CANCELED on back, unlike an article, which sets RESULT_OK.
        page.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        WebActivity push = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("jump_to_url", "http://portal.example/activity/newcomer.html")).setup().get();
        // The push link must be the latest load, so another URL may have been loaded before it.
        assertEquals("http://portal.example/activity/newcomer.html", loads(push).get(loads(push).size() - 1));

        // Code 10003 takes four semicolon-separated fields. The second becomes the share dialog's
        // title and the fourth its page_url.
        bridge(push).call(10003, "http://app.backend.example/img/promo_1.png;新人活动;快来参加;http://portal.example/activity/newcomer.html");
        shadowOf(Looper.getMainLooper()).idle();
        push.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) push.getFragmentManager().findFragmentByTag("share");
        assertNotNull(dialog);
        assertEquals("新人活动", dialog.getArguments().getString("title"));
        assertEquals("http://portal.example/activity/newcomer.html", dialog.getArguments().getString("page_url"));
    }

    @Test
    public void onlyOurPagesDriveTheBridgeAndAShortShareMessageIsIgnored() {
        TestSupport.logIn();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("init_url", "http://portal.example/user/index.html")).setup().get();
        // File access is turned off on the activity's web view.
        assertFalse(web(web).getSettings().getAllowFileAccess());
        // The same payload with only three fields opens no share dialog.
        bridge(web).call(10003, "http://app.backend.example/img/promo_1.png;新人活动;快来参加");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getFragmentManager().findFragmentByTag("share"));

        // After the client has been asked to load a page on another host, a bridge logout changes
        // nothing: the user stays logged in and the activity stays open.
        shadowOf(web(web)).getWebViewClient().shouldOverrideUrlLoading(web(web), "http://elsewhere.example/page.html");
        bridge(web).logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.isAlreadyLogin());
        assertFalse(web.isFinishing());
    }

    @Test
    public void theBridgeLogsOutAndMainSendsTheUserToTheStartScreen() {
        TestSupport.logIn();
        // MainActivity is kept as a controller so the intent WebActivity sends back can be
        // delivered to this running instance through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("init_url", "http://portal.example/user/index.html")).setup().get();
        // A logout from a portal page clears the login, toasts logout_success, finishes
        // WebActivity and starts MainActivity.
        bridge(web).logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPrefs.isAlreadyLogin());
        assertEquals(app.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
        Intent back = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        // Once MainActivity receives that intent, it starts StartActivity and finishes itself.
        main.newIntent(back);
        assertEquals(StartActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }
}
