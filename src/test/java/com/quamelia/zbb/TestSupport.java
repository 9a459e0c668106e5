package com.quamelia.zbb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.api.ResultCallback;
import com.quamelia.zbb.helper.AppPrefs;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * Starts the stand-in servers and plays the main thread while the app waits on them.
 */
public final class TestSupport {

    public static void start() {
        try {
            StandIns.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles the main looper, where Volley delivers, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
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
        final AtomicReference<Object> result = new AtomicReference<>();
        ApiClient.freshWxAppIDForLogin(new Callback(result));
        waitFor(() -> result.get() != null);
        result.set(null);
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
            result.set(object == null ? "" : object);
        }

        @Override
        public void onFail(AppException e) {
            result.set(e);
        }
    }
}
