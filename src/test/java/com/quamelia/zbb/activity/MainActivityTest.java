/*
 * Checks MainActivity's entry rule and its tab bar. Without a login it starts StartActivity and
 * finishes itself. After TestSupport.logIn, tapping the third tab moves the pager to page 2 and
 * moves the check mark with it, and the first back press only shows the exit toast.
 */
package com.quamelia.zbb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.quamelia.zbb.TestSupport;
import com.ys.zjjx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void notLoggedInGoesToTheStartScreen() {
        TestSupport.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theTabsTurnThePagerAndBackWarnsBeforeExiting() {
        TestSupport.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_tab);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertTrue(((CheckedTextView) tabs.getChildAt(0)).isChecked());

        // Child 2 of ll_tab is the third tab, and the pager's page index follows the tab's
        // position.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((CheckedTextView) tabs.getChildAt(2)).isChecked());
        assertFalse(((CheckedTextView) tabs.getChildAt(0)).isChecked());

        // A single back press must only warn: the activity stays open.
        main.onBackPressed();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
