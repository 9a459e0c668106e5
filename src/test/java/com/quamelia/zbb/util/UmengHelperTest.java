/*
 * Tests UmengHelper's push and analytics wiring. After initUmengPush, the PushAgent message
 * handler shows a custom message as a toast and records it as clicked. It builds builder id 20
 * notifications from the come-in layout and builder id 3 as a standard notification. The click
 * handler opens WebActivity with the jump_to_url extra only while the user is logged in. The
 * second test checks that StartActivity's resume, pause and ad display reach MobclickAgent's
 * records.
 */
package com.quamelia.zbb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.activity.StartActivity;
import com.quamelia.zbb.activity.WebActivity;
import com.quamelia.zbb.helper.AppPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.ys.zjjx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fixed texts and a jump_to_url extra; builderId selects which notification style the handler
     * builds.
     */
    private static UMessage message(int builderId) {
        UMessage msg = new UMessage();
        msg.title = "新文章";
        msg.text = "快来看看今天的热点";
        msg.custom = "自定义消息";
        msg.builder_id = builderId;
        msg.extra.put("jump_to_url", "http://portal.example/post/article/1007.html");
        return msg;
    }

    @Test
    public void pushMessagesReachTheAppsHandlers() {
        TestSupport.logIn();
        UmengHelper.initUmengPush();
        PushAgent push = PushAgent.getInstance(app);
        assertTrue(push.isEnabled());

        UMessage custom = message(0);
        push.getMessageHandler().dealWithCustomMessage(app, custom);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UTrack.getInstance(app).getClickedMessages().contains(custom));
        assertEquals("自定义消息", ShadowToast.getTextOfLatestToast());

        // Builder id 20 gives custom RemoteViews with the compat icon; applying them inflates real
        // views so the bound title and text can be read.
        Notification styled = push.getMessageHandler().getNotification(app, message(20));
        assertEquals(R.layout.notification_come_in, styled.contentView.getLayoutId());
        assertEquals(R.mipmap.ic_notification_compat, styled.icon);
        View shown = styled.contentView.apply(app, null);
        assertEquals("新文章", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("快来看看今天的热点", ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());
        // Builder id 3 takes the standard path, so the title is found in EXTRA_TITLE.
        Notification plain = push.getMessageHandler().getNotification(app, message(3));
        assertEquals("新文章", plain.extras.getString(Notification.EXTRA_TITLE));

        push.getNotificationClickHandler().openActivity(app, message(0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://portal.example/post/article/1007.html", opened.getStringExtra("jump_to_url"));

        // After logout the same click starts no activity.
        AppPrefs.logout();
        push.getNotificationClickHandler().openActivity(app, message(0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screensAndAdsReachTheAnalytics() {
        TestSupport.logIn();
        // The record count is taken first so that only records added by this activity run are
        // checked; subList is a view over the live list.
        int before = MobclickAgent.getRecords().size();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Pausing after setup makes both the resume and the pause records appear.
        start.pause();
        List<String> records = MobclickAgent.getRecords().subList(before, MobclickAgent.getRecords().size());
        assertTrue(records.toString(), records.contains("resume:StartActivity"));
        assertTrue(records.toString(), records.contains("event:Show_AD"));
        assertTrue(records.toString(), records.contains("pause:StartActivity"));
    }
}
