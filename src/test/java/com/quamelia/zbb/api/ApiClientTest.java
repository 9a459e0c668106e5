package com.quamelia.zbb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quamelia.zbb.AppException;
import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.helper.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        new Thread(() -> {
            ApiClient.regOurPlatform("code-1", new TestSupport.Callback(first));
            ApiClient.regOurPlatform("code-1", new TestSupport.Callback(second));
        }).start();
        TestSupport.waitFor(() -> second.get() != null);
        assertTrue(second.get() instanceof AppException);
        assertFalse(first.get() instanceof AppException);
    }
}
