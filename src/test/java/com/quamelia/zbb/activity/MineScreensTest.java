package com.quamelia.zbb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.adapter.LevelListAdapter;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.CommonUtils;
import com.ys.zjjx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Exact specs give the view a fixed size even though no window layout pass runs.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    private static View row(RecyclerView list, int position) {
        layOut(list);
        // If the position has no laid-out holder, this throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted(Activity activity) {
        // Without this idle, a start posted by the click would not be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void levelsShowTheCurrentOneAndUpgradeToTheReachableOne() {
        TestSupport.logIn();
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        RecyclerView list = (RecyclerView) levels.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        View current = row(list, 0);
        assertEquals(app.getString(R.string.format_level, 0), text(current, R.id.tv_level));
        assertEquals(app.getString(R.string.format_upgrade_award, 1, "10%"), text(current, R.id.tv_upgrade_award));
        // The overlay is hidden on the current level's row and shown on the next reachable one,
        // which also shows tv_go_upgrade; row 2 hides that button.
        assertEquals(View.GONE, current.findViewById(R.id.overlying).getVisibility());
        assertEquals(app.getString(R.string.label_my_current) + app.getString(R.string.format_upgrade_condition, "36.8", 2),
                text(current, R.id.tv_current_content));
        View reachable = row(list, 1);
        assertEquals(View.VISIBLE, reachable.findViewById(R.id.overlying).getVisibility());
        assertEquals(app.getString(R.string.label_upgrade_condition) + app.getString(R.string.format_upgrade_condition, "10", 2),
                text(reachable, R.id.tv_current_content));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_go_upgrade).getVisibility());

        // Upgrading redraws the rows: row 1 loses its overlay and button, and row 0 gains the
        // overlay.
        reachable.findViewById(R.id.tv_go_upgrade).performClick();
        // Each poll lays the list out again, so the redrawn holder is the one read.
        TestSupport.waitFor(() -> row(list, 1).findViewById(R.id.overlying).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_go_upgrade).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.overlying).getVisibility());

        // onRefresh installs a new adapter, so the test waits for a different instance and reads
        // current_level from it, which is 1 after the upgrade.
        RecyclerView.Adapter before = list.getAdapter();
        levels.onRefresh();
        TestSupport.waitFor(() -> list.getAdapter() != before);
        assertEquals(1, ((LevelListAdapter) list.getAdapter()).getLevelInfo().current_level);
    }

    @Test
    public void aRefusedUpgradeToastsItsReasonAndAFailedLoadShowsItsMessage() {
        TestSupport.logIn();
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        RecyclerView list = (RecyclerView) levels.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The backend starts over, so the session the list was loaded with is gone.
        TestSupport.start();
        // After the reset, the upgrade fails with the backend's login message and the row keeps
        // its overlay.
        row(list, 1).findViewById(R.id.tv_go_upgrade).performClick();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.overlying).getVisibility());

        // With the backend down, a fresh LevelActivity shows loading_fail_view with the
        // network_exception text.
        StandIns.setBackendDown(true);
        LevelActivity failed = Robolectric.buildActivity(LevelActivity.class).setup().get();
        View failure = failed.findViewById(R.id.loading_fail_view);
        TestSupport.waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.network_exception), text(failed.getWindow().getDecorView(), R.id.tv_loading_fail));

        // Back up, with a new session: pulling the failure view loads the list over it.
        TestSupport.logIn();
        // The list is taken from the failed screen itself: the refresh must fill it and hide the
        // failure view.
        RecyclerView levelsList = (RecyclerView) failed.findViewById(R.id.recycler_view);
        failed.onRefresh();
        TestSupport.waitFor(() -> levelsList.getAdapter() != null);
        assertEquals(View.GONE, failure.getVisibility());
    }

    @Test
    public void invitesShowTheMoneyThePartnersAndTheLinks() {
        TestSupport.logIn();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        View button = invite.findViewById(R.id.btn_go_invite);
        // The invite button becomes enabled once the invite data has arrived, so the test waits on
        // that.
        TestSupport.waitFor(button::isEnabled);
        View root = invite.getWindow().getDecorView();
        assertEquals(app.getString(R.string.rmb) + "4.75", text(root, R.id.tv_invite_income));
        assertEquals(app.getString(R.string.format_invite_num_and_percent, 2, "10%"), text(root, R.id.tv_invite_num_percent));
        assertEquals(View.GONE, root.findViewById(R.id.tv_partner_empty).getVisibility());
        RecyclerView partners = (RecyclerView) invite.findViewById(R.id.recycler_view);
        assertEquals(2, partners.getAdapter().getItemCount());
        // Partner times are shown relative to now, ending in 前.
        assertTrue(text(row(partners, 0), R.id.tv_time).endsWith("前"));

        // links and pages are paired by index, and each link must open the web page at its path
        // through the init_url extra.
        int[] links = {R.id.btn_go_invite, R.id.tv_invite_list, R.id.tv_help_why_invite, R.id.tv_help_how_invite};
        String[] pages = {"/user/invite/index.html", "/user/invite/list.html", "/help/why-invite.html", "/help/how-invite.html"};
        for (int i = 0; i < links.length; i++) {
            invite.findViewById(links[i]).performClick();
            assertEquals(CommonUtils.getWebUrl(pages[i]), nextStarted(invite).getStringExtra("init_url"));
        }
    }

    @Test
    public void moreShowsTheAccountAndLogsOut() {
        TestSupport.logIn();
        ApiClient.freshBalanceInfo();
        TestSupport.waitFor(() -> AppPrefs.getBalanceInfo() != null);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        View root = more.getWindow().getDecorView();
        assertEquals("10001", text(root, R.id.tv_id));
        assertEquals("小明", text(root, R.id.tv_nick));
        TestSupport.waitFor(() -> "13800001234".equals(text(root, R.id.tv_cellphone)));

        more.findViewById(R.id.tv_transcripts).performClick();
        assertEquals(CommonUtils.getWebUrl("/user/report.html"), nextStarted(more).getStringExtra("init_url"));
        // Logout clears the login at once, then starts MainActivity and finishes this screen.
        more.findViewById(R.id.btn_logout).performClick();
        assertFalse(AppPrefs.isAlreadyLogin());
        assertEquals(MainActivity.class.getName(), nextStarted(more).getComponent().getClassName());
        assertTrue(more.isFinishing());
    }

    @Test
    public void contactShowsTheContactPageAndBackCloses() {
        // ContactActivity is opened without signing in, after only the reset.
        TestSupport.start();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals(app.getString(R.string.contact_us), text(contact.getWindow().getDecorView(), R.id.titleTv));
        contact.findViewById(R.id.titleBackIv).performClick();
        assertTrue(contact.isFinishing());
    }
}
