/*
 * Checks two CommonUtils helpers. getOffsetString turns the gap between now and an earlier time
 * into a relative-time string. getShareUrl swaps the portal host of an article link for one of the
 * share domains saved in AppPrefs.
 */
package com.quamelia.zbb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.helper.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void timeAgoPicksTheLargestWholeUnit() {
        // A fixed now keeps the results independent of the clock. Each case floors to the largest
        // whole unit: 150 minutes is 2.5 hours and reads as 2 hours, and 30 seconds falls below a
        // minute and gets the just-now text.
        long now = 1800000000000L;
        assertEquals("刚刚", CommonUtils.getOffsetString(now, now - 30 * 1000L));
        assertEquals("5分钟前", CommonUtils.getOffsetString(now, now - 5 * MINUTE));
        assertEquals("2小时前", CommonUtils.getOffsetString(now, now - 150 * MINUTE));
        assertEquals("3天前", CommonUtils.getOffsetString(now, now - 3 * 24 * 60 * MINUTE));
        assertEquals("2月前", CommonUtils.getOffsetString(now, now - 65 * 24 * 60 * MINUTE));
        assertEquals("1年前", CommonUtils.getOffsetString(now, now - 400 * 24 * 60 * MINUTE));
    }

    @Test
    public void aSharedPageMovesToAShareDomainWhenThereIsOne() {
        TestSupport.start();
        String page = "http://portal.example/post/article/1001.html?token=t";
        // With no share domains saved the link comes back unchanged. After a comma-separated list
        // is saved, either domain may be picked, so the assertion accepts both.
        assertEquals(page, CommonUtils.getShareUrl(page));
        AppPrefs.saveShareDomains("share1.example,share2.example");
        String shared = CommonUtils.getShareUrl(page);
        assertTrue(shared, shared.equals("http://share1.example/post/article/1001.html?token=t")
                || shared.equals("http://share2.example/post/article/1001.html?token=t"));
        // The portal itself and pages elsewhere have no portal path to move.
        assertEquals("http://portal.example", CommonUtils.getShareUrl("http://portal.example"));
        assertEquals("http://elsewhere.example/a.html", CommonUtils.getShareUrl("http://elsewhere.example/a.html"));
    }
}
