package com.quamelia.zbb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.internal.DebouncingOnClickListener;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.api.ApiHttpClient;
import com.quamelia.zbb.api.ResultCallback;
import com.quamelia.zbb.bean.ArticleStore;
import com.quamelia.zbb.bean.CategoryInfo;
import com.quamelia.zbb.helper.AppCacheManager;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.helper.NotificationHelper;
import com.quamelia.zbb.helper.WakeLockHelper;
import com.quamelia.zbb.util.TipsUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandIns;

/**
 * Starts the stand-in servers and plays the main thread while the app waits on them.
 */
public final class TestSupport {

    /**
     * Seeds the stand-ins afresh and gives the app a fresh process: each test has a new
     * Application, but the app's singletons are static and would outlive it.
     */
    public static void start() {
        try {
            StandIns.start();
            // The field is private, hence reflection. The old queue is stopped so its threads
            // serve no more requests.
            Field queue = ApiHttpClient.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(null)).stop();
            // Built on this test's Application, with the same 25 MB cache size as ApiHttpClient.
            queue.set(null, Volley.newRequestQueue(RuntimeEnvironment.getApplication(), 25 * 1024 * 1024));
            for (Class<?> type : new Class<?>[] {AppCacheManager.class, NotificationHelper.class, WakeLockHelper.class,
                    PushAgent.class, UTrack.class}) {
                // Each listed class must declare a static field named instance, or
                // getDeclaredField throws.
                reset(type, "instance", null);
            }
            reset(EventBus.class, "defaultInstance", null);
            // Screens of earlier tests stay registered for the bridge's broadcasts.
            reset(LocalBroadcastManager.class, "mInstance", null);
            // ButterKnife ignores taps until the main looper has run once after the last one.
            reset(DebouncingOnClickListener.class, "enabled", true);
            // getDeclaredConstructor with setAccessible reaches a constructor that need not be
            // public.
            Constructor<ArticleStore> store = ArticleStore.class.getDeclaredConstructor();
            store.setAccessible(true);
            reset(ArticleStore.class, "instance", store.newInstance());
            // AsyncTask runs its tasks one at a time; a task of an earlier test still waiting on
            // its answer would hold up this test's tasks.
            ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
            TipsUtils.refreshCount = 0;
            CategoryInfo.selectedName = "";
        } catch (Exception e) {
            // Any reflection failure fails the test with the cause attached.
            throw new AssertionError(e);
        }
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target works only because every field reset here is static.
        field.set(null, value);
    }

    /**
     * Every network the device has, disconnected.
     */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            // Only each network's status changes. The list of networks stays the same.
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /**
     * Idles the main looper, where Volley delivers, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // 15 s deadline. Each round idles the looper, then sleeps 20 ms so background threads can
        // progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs in as the stand-in WeChat account through the app's own login call, with the login
     * app id the backend hands out.
     */
    public static void logIn() {
        start();
        AppPrefs.ifNeedClearData();
        // Null means no answer yet, since Callback never stores null.
        final AtomicReference<Object> result = new AtomicReference<>();
        ApiClient.freshWxAppIDForLogin(new Callback(result));
        waitFor(() -> result.get() != null);
        // Cleared so the second wait ends only on the registration's own answer.
        result.set(null);
        // Runs on its own thread so this thread stays free to idle the main looper in waitFor.
        new Thread(() -> ApiClient.regOurPlatform(UUID.randomUUID().toString(), new Callback(result))).start();
        waitFor(() -> result.get() != null);
        assertTrue(AppPrefs.isAlreadyLogin());
    }

    public static final class Callback implements ResultCallback {
        private final AtomicReference<Object> result;

        public Callback(AtomicReference<Object> result) {
            this.result = result;
        }

        @Override
        public void onSuccess(Object object) {
            // A null success is stored as "", so the non-null check in waitFor still ends.
            result.set(object == null ? "" : object);
        }

        @Override
        public void onFail(AppException e) {
            // A failure also ends the wait. The assertion in logIn then fails.
            result.set(e);
        }
    }
}
