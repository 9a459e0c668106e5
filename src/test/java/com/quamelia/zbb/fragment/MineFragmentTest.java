/*
 * Drives the Mine tab, the third tab of MainActivity. It covers the balance figures drawn from the
 * saved balance info, the promotion banner added to the root layout, and the entries that start
 * other screens. openMineTab keeps the ActivityController in a field so tests can pause and resume
 * MainActivity between taps; without that, a following tap starts nothing. StandIns.setBackendDown
 * covers the cases where the balance is missing or only cached.
 */
package com.quamelia.zbb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.activity.ContactActivity;
import com.quamelia.zbb.activity.InviteActivity;
import com.quamelia.zbb.activity.LevelActivity;
import com.quamelia.zbb.activity.MainActivity;
import com.quamelia.zbb.activity.MoreActivity;
import com.quamelia.zbb.activity.WebActivity;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.CommonUtils;
import com.ys.zjjx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> main;

    private View openMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.ll_tab)).getChildAt(2).performClick();
        // Index 2 of the fragment manager's fragments is taken as the Mine fragment once the third
        // tab has been tapped.
        return main.get().getSupportFragmentManager().getFragments().get(2).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * ButterKnife's click listeners ignore further taps until the main looper has run once.
     */
    private Intent nextStarted() {
        // Idling first also runs any work that the click posted, before the next started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static void refreshBalance() {
        ApiClient.freshBalanceInfo();
        TestSupport.waitFor(() -> AppPrefs.getBalanceInfo() != null);
    }

    @Test
    public void showsTheBalanceAndPromotionsAndOpensEachScreenOnce() {
        TestSupport.logIn();
        refreshBalance();
        View mine = openMineTab();
        // After a refresh, each figure is its format string filled with the returned values: 12.5,
        // 1.2, 2, 36.8 and 4.75.
        assertEquals(app.getString(R.string.format_balance, 12.5), text(mine, R.id.tv_balance));
        assertEquals(app.getString(R.string.format_today_income, 1.2), text(mine, R.id.tv_today_income));
        assertEquals(app.getString(R.string.format_invite_num, 2), text(mine, R.id.tv_invite_num));
        assertEquals(app.getString(R.string.format_all_income, 36.8), text(mine, R.id.tv_all_income));
        assertEquals(app.getString(R.string.format_invite_income, 4.75), text(mine, R.id.tv_invite_income));
        ViewGroup root = mine.findViewById(R.id.ll_root);
        // The banner is the second child of ll_root, and ll_banner_flag has one child per
        // promotion, two here.
        View banner = root.getChildAt(1);
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.ll_banner_flag)).getChildCount());

        ViewPager pager = banner.findViewById(R.id.view_pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 160);
        // The pager is laid out at 480x160 so page 0 exists. Tapping it starts an intent whose
        // init_url is getWebUrl of the newcomer page.
        pager.getChildAt(0).performClick();
        assertEquals(CommonUtils.getWebUrl("/activity/newcomer.html"), nextStarted().getStringExtra("init_url"));

        main.pause().resume();
        mine.findViewById(R.id.tv_level).performClick();
        assertEquals(LevelActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Without a pause and resume since LevelActivity opened, this tap starts nothing; after
        // them, the same tap opens MoreActivity.
        mine.findViewById(R.id.tv_more).performClick();
        assertNull(nextStarted());
        main.pause().resume();
        mine.findViewById(R.id.tv_more).performClick();
        assertEquals(MoreActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.pause().resume();
        mine.findViewById(R.id.tv_invite).performClick();
        assertEquals(InviteActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.pause().resume();
        mine.findViewById(R.id.tv_contact_us).performClick();
        assertEquals(ContactActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.pause().resume();
        // The withdraw entry opens WebActivity on getWebUrl of the cash page.
        mine.findViewById(R.id.tv_withdraw).performClick();
        Intent withdraw = nextStarted();
        assertEquals(WebActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(CommonUtils.getWebUrl("/user/cash.html"), withdraw.getStringExtra("init_url"));
    }

    @Test
    public void withoutACachedBalanceTheWebLinksOpenNothingAndStayTappable() {
        TestSupport.logIn();
        // With the backend down and no cached balance, the details and sign entries start nothing,
        // while contact still opens ContactActivity.
        StandIns.setBackendDown(true);
        View mine = openMineTab();
        mine.findViewById(R.id.tv_details).performClick();
        assertNull(nextStarted());
        mine.findViewById(R.id.tv_sign).performClick();
        assertNull(nextStarted());
        mine.findViewById(R.id.tv_contact_us).performClick();
        assertEquals(ContactActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tappingTheTabAgainRefreshesTheBalance() {
        TestSupport.logIn();
        // A cached balance of 1.0 with no promotions shows before any reply arrives, and ll_root
        // then holds 8 children.
        AppPrefs.saveBalanceInfo("{\"use_money\":1.0,\"promotions\":[]}");
        StandIns.setBackendDown(true);
        View mine = openMineTab();
        assertEquals(app.getString(R.string.format_balance, 1.0), text(mine, R.id.tv_balance));
        assertEquals(8, ((ViewGroup) mine.findViewById(R.id.ll_root)).getChildCount());

        StandIns.setBackendDown(false);
        ((ViewGroup) main.get().findViewById(R.id.ll_tab)).getChildAt(2).performClick();
        String fresh = app.getString(R.string.format_balance, 12.5);
        TestSupport.waitFor(() -> fresh.equals(text(mine, R.id.tv_balance)));
        assertTrue(((ViewGroup) mine.findViewById(R.id.ll_root)).getChildAt(1).findViewById(R.id.view_pager) != null);
    }
}
