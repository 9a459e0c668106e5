package com.quamelia.zbb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.service.CheckNewVersionService;
import com.umeng.message.PushAgent;
import com.ys.zjjx.R;
import com.ys.zjjx.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signsInWithWechatThenGoesToMain() {
        TestSupport.start();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        // The first start also launches the version-check service.
        assertEquals(CheckNewVersionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        View button = activity.findViewById(R.id.login_with_wechat_bt);
        // The sign-in button appears only once the login app id has loaded.
        TestSupport.waitFor(() -> button.getVisibility() == View.VISIBLE);

        button.performClick();
        // The test treats the started intent as WeChat's answer and passes it to WXEntryActivity.
        Intent fromWechat = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromWechat.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get();
        TestSupport.waitFor(entry::isFinishing);
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppPrefs.isAlreadyLogin());
        assertEquals("小明", AppPrefs.getUserInfo().nickName);

        // Coming back to StartActivity after login sends it on to MainActivity and finishes it; by
        // then push is enabled.
        controller.pause().stop().restart();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PushAgent.getInstance(app).isEnabled());
    }

    @Test
    public void withoutNetworkTheButtonStaysHidden() {
        TestSupport.start();
        // Networks are disconnected before the activity is built, and one idle is enough for the
        // no-network toast.
        TestSupport.goOffline();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_network_get_config_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.login_with_wechat_bt).getVisibility());
    }

    @Test
    public void aFailedLoginIdCallToastsAndKeepsTheButtonHidden() {
        TestSupport.start();
        // With the backend down, the login app id call fails, so the error toast shows and the
        // button stays hidden.
        StandIns.setBackendDown(true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        String error = app.getString(R.string.get_config_error);
        TestSupport.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.login_with_wechat_bt).getVisibility());
    }

    @Test
    public void aSecondTapWhileAuthorisingWaits() {
        TestSupport.start();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View button = activity.findViewById(R.id.login_with_wechat_bt);
        TestSupport.waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        // Consuming the first start here means any second start would show up below.
        shadowOf(activity).getNextStartedActivity();
        // While the first authorisation is pending, a second tap only shows the waiting toast and
        // starts nothing.
        button.performClick();
        assertEquals(app.getString(R.string.waiting), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedLoginToastsAndCloses() {
        TestSupport.start();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View button = activity.findViewById(R.id.login_with_wechat_bt);
        TestSupport.waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        Intent fromWechat = shadowOf(activity).getNextStartedActivity();
        WXEntryActivity first = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get();
        TestSupport.waitFor(first::isFinishing);
        // After logout, the result of the second attempt can be seen on its own.
        AppPrefs.logout();

        // The same one-time code again: WeChat's server refuses it, so the login fails.
        WXEntryActivity second = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get();
        TestSupport.waitFor(second::isFinishing);
        assertEquals(app.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isAlreadyLogin());
    }

    @Test
    public void loggedInShowsTheSplashAdThenGoesToMain() {
        TestSupport.logIn();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waiting for the balance info means the signed-in start has loaded before the ad
        // container is checked.
        TestSupport.waitFor(() -> AppPrefs.getBalanceInfo() != null);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());
        // Example: after 1.5 s of looper time the countdown reads 4; 4 more seconds end it, start
        // MainActivity and finish this screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(String.format(app.getString(R.string.ad_in_string), 4), ((TextView) activity.findViewById(R.id.count_down_tv)).getText().toString());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsSwallowedWhenLoggedInAndWarnsFirstWhenNot() {
        TestSupport.logIn();
        StartActivity loggedIn = Robolectric.buildActivity(StartActivity.class).setup().get();
        // When signed in, back does nothing: no toast and no finish. When signed out, it warns
        // first with exit_message.
        loggedIn.onBackPressed();
        assertFalse(loggedIn.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        AppPrefs.logout();
        StartActivity loggedOut = Robolectric.buildActivity(StartActivity.class).setup().get();
        loggedOut.onBackPressed();
        assertEquals(app.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(loggedOut.isFinishing());
    }
}
