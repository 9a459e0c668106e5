/*
 * Exercises ApiClient and its tasks against the backend that TestSupport sets up. The tests cover
 * login filling the saved WeChat auth info and user profile, refusal of a WeChat code used twice,
 * what the list tasks report for a success with no list, and the Volley cache keeping a GET reply.
 * Results come back through TestSupport.Callback into an AtomicReference, which
 * TestSupport.waitFor polls.
 */
package com.quamelia.zbb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.RequestQueue;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.helper.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void loginIdThenLoginThroughTheStandIns() {
        TestSupport.logIn();
        assertEquals("wx_stand_in_appid", AppPrefs.getWxAuthInfo()[0]);
        assertEquals("小明", AppPrefs.getUserInfo().nickName);
    }

    @Test
    public void aReusedWechatCodeIsRefused() {
        TestSupport.start();
        AtomicReference<Object> first = new AtomicReference<>();
        AtomicReference<Object> second = new AtomicReference<>();
        AppPrefs.saveWxAuthInfo("wx_stand_in_appid", "wx_stand_in_secret");
        // Both registrations run in turn on one background thread with the same code. The second
        // must end in an AppException, and the first must not.
        new Thread(() -> {
            ApiClient.regOurPlatform("code-1", new TestSupport.Callback(first));
            ApiClient.regOurPlatform("code-1", new TestSupport.Callback(second));
        }).start();
        TestSupport.waitFor(() -> second.get() != null);
        assertTrue(second.get() instanceof AppException);
        assertFalse(first.get() instanceof AppException);
    }

    @Test
    public void aSuccessWithNoListGivesANullList() {
        TestSupport.start();
        AtomicReference<Object> articles = new AtomicReference<>();
        AtomicReference<Object> banners = new AtomicReference<>();
        // onPostExecute is called directly with a success body that has no list field, and each
        // callback receives an empty string.
        new ArticleListTask(0, 0, "up", false, new TestSupport.Callback(articles)).onPostExecute("{\"code\":0,\"info\":\"ok\"}");
        new ArticleBannerTask(0, false, new TestSupport.Callback(banners)).onPostExecute("{\"code\":0,\"info\":\"ok\"}");
        assertEquals("", articles.get());
        assertEquals("", banners.get());
    }

    @Test
    public void aGetAnswerIsKeptForOfflineUse() throws Exception {
        TestSupport.logIn();
        ApiClient.freshBalanceInfo();
        TestSupport.waitFor(() -> AppPrefs.getBalanceInfo() != null);
        // requestQueue is a private static field, so it is read through reflection. The refresh
        // must leave the userindex reply in the queue's cache.
        Field queue = ApiHttpClient.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        assertNotNull(((RequestQueue) queue.get(null)).getCache().get("0:http://app.backend.example/appv2/user/userindex"));
    }
}
