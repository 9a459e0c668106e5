/*
 * Exercises the recommend feed fragment inside a Robolectric-built MainActivity. Each test logs in
 * through TestSupport and may seed a saved page through AppPrefs. It then opens the feed with
 * openFeed and polls the list adapter with TestSupport.waitFor until the asynchronous loads
 * settle. The cases cover the banner header and first pages, a tab-triggered refresh with its
 * short-lived tips bar, and row clicks that open WebActivity at an ArticleStore position. They
 * also cover a failed first load with retry, an empty saved page, and refreshes that replace or
 * repeat a page. openFeed fills the main field, so it must run before any step that reads the tab
 * bar or started intents.
 */
package com.quamelia.zbb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.activity.MainActivity;
import com.quamelia.zbb.activity.WebActivity;
import com.quamelia.zbb.adapter.ArticleListAdapter;
import com.quamelia.zbb.bean.ArticleInfo;
import com.quamelia.zbb.bean.ArticleStore;
import com.quamelia.zbb.helper.AppPrefs;
import com.ys.zjjx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    /**
     * Used only to resolve the string resources that the text views are expected to show.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set by openFeed and null until then; the tab lookup and the getNextStartedActivity calls
     * depend on openFeed having run earlier in the same test.
     */
    private MainActivity main;

    /**
     * Drives MainActivity through setup (create, start, resume) and takes the first fragment of
     * the support fragment manager; the cast fails if the feed is not that first fragment. The
     * non-null view check makes sure the layout exists before any child lookup.
     */
    private RecommendFragment openFeed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecommendFragment fragment = (RecommendFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(fragment.getView());
        return fragment;
    }

    /**
     * Reads the adapter from the fragment's recycler_view; lambdas that capture this instance see
     * the rows added by later loads.
     */
    private static ArticleListAdapter adapter(RecommendFragment fragment) {
        return (ArticleListAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    /**
     * The index counts data items only; the banner header is not part of getData.
     */
    private static String title(ArticleListAdapter adapter, int index) {
        return ((ArticleInfo) adapter.getData().get(index)).title;
    }

    /**
     * After login the banner arrives first, and load-more follows, so the wait needs both the
     * header and 30 data items.
     */
    @Test
    public void showsBannersAndArticlesThenRefreshesFromTheTab() {
        TestSupport.logIn();
        RecommendFragment fragment = openFeed();
        ArticleListAdapter adapter = adapter(fragment);
        // The banner comes back first, its header alone fills no screen, and load-more fires.
        TestSupport.waitFor(() -> adapter.getDataItemCount() == 30 && adapter.getHeaderView() != null);
        assertEquals("早起的十个好习惯", title(adapter, 0));
        // Every id across both loaded pages must be unique; HashSet.add returns false on a repeat,
        // which fails the assertion, so load-more must not append articles already shown.
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        for (Object article : adapter.getData()) {
            assertTrue(ids.add(((ArticleInfo) article).id));
        }
        TextView bannerTitle = adapter.getHeaderView().findViewById(R.id.tv_banner_title);
        assertEquals("早起的十个好习惯", bannerTitle.getText().toString());
        assertEquals(5, ((ViewGroup) adapter.getHeaderView().findViewById(R.id.ll_banner_flag)).getChildCount());

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_tab);
        assertEquals(3, tabs.getChildCount());
        // Clicking tab 0 refreshes this feed instead of switching away from it.
        tabs.getChildAt(0).performClick();
        // The refresh puts the new page on top: once a new title heads the list, the old first
        // article sits at index 14, so 14 articles went in above it, matching the count in the
        // tips text.
        TestSupport.waitFor(() -> "家常红烧肉".equals(title(adapter, 0)));
        assertEquals("早起的十个好习惯", title(adapter, 14));
        TextView tips = fragment.getView().findViewById(R.id.tv_msg);
        assertEquals(app.getString(R.string.tips_format_update_article, 14), tips.getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The tips bar is visible right after the refresh and gone once the main looper advances
        // two seconds, so its hide is posted with a delay of at most two seconds. The saved
        // previous page for index 0 is 1 afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(1, AppPrefs.getPreviousPage(0));

        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // The list is measured and laid out at 480x800 so that rows are bound and
        // findViewHolderForAdapterPosition can return a holder for position 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Adapter position 3 is data index 2, because the banner header takes position 0.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // WebActivity receives a "position" extra that indexes ArticleStore's list, not the
        // adapter; matching it against data index 2 shows the two stay aligned. A missing extra
        // gives -1, and get(-1) throws.
        ArticleInfo article = ArticleStore.getInstance().getData().get(opened.getIntExtra("position", -1));
        assertEquals(title(adapter, 2), article.title);

        // A row taken out above moves the shown rows up without binding them again.
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        String shown = title(adapter, 2);
        adapter.remove(0);
        // The row captured before the removal is clicked again, and its extra must still lead
        // ArticleStore to the title the row was showing.
        row.performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(shown, ArticleStore.getInstance().getData().get(opened.getIntExtra("position", -1)).title);
    }

    @Test
    public void aFailedFirstLoadShowsItsMessageAndATapRetries() {
        TestSupport.logIn();
        // setBackendDown(true) makes the first load fail, and the failure view then carries the
        // network_exception text.
        StandIns.setBackendDown(true);
        RecommendFragment fragment = openFeed();
        View failure = fragment.getView().findViewById(R.id.loading_fail_view);
        TestSupport.waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.network_exception),
                ((TextView) fragment.getView().findViewById(R.id.tv_loading_fail)).getText().toString());

        // The backend is restored before the tap on the failure view, so the retry succeeds: at
        // least 15 items arrive and the failure view is hidden.
        StandIns.setBackendDown(false);
        failure.performClick();
        ArticleListAdapter adapter = adapter(fragment);
        TestSupport.waitFor(() -> adapter.getDataItemCount() >= 15);
        assertEquals(View.GONE, failure.getVisibility());
        assertEquals("早起的十个好习惯", title(adapter, 0));
    }

    @Test
    public void anEmptySavedPageShowsTheEmptyText() {
        TestSupport.logIn();
        // A saved page of 5 for index 0 loads nothing, and the failure view doubles as the empty
        // state with tips_article_list_empty.
        AppPrefs.savePreviousPage(0, 5);
        RecommendFragment fragment = openFeed();
        View failure = fragment.getView().findViewById(R.id.loading_fail_view);
        TestSupport.waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.tips_article_list_empty),
                ((TextView) fragment.getView().findViewById(R.id.tv_loading_fail)).getText().toString());
    }

    @Test
    public void theFirstRefreshReplacesARestoredPageWithThePageAfterIt() {
        TestSupport.logIn();
        // Restored page 0 shows the first article. onRefresh then swaps the whole list for the
        // next page, unlike the tab refresh above, which prepended. The earlier title disappears
        // entirely and the saved page becomes 1.
        AppPrefs.savePreviousPage(0, 0);
        RecommendFragment fragment = openFeed();
        ArticleListAdapter adapter = adapter(fragment);
        TestSupport.waitFor(() -> titles(adapter).contains("早起的十个好习惯"));

        fragment.onRefresh();
        TestSupport.waitFor(() -> "家常红烧肉".equals(title(adapter, 0)));
        assertFalse(titles(adapter).contains("早起的十个好习惯"));
        assertEquals(1, AppPrefs.getPreviousPage(0));
    }

    @Test
    public void aRefreshPastTheNewestShowsNoUpdateAndAsksTheSamePageAgain() {
        TestSupport.logIn();
        // With page 1 restored, the wait needs 29 items including its title: the restored page
        // plus the load-more it fires.
        AppPrefs.savePreviousPage(0, 1);
        RecommendFragment fragment = openFeed();
        ArticleListAdapter adapter = adapter(fragment);
        TextView tips = fragment.getView().findViewById(R.id.tv_msg);
        // The restored page and the load-more it fires.
        TestSupport.waitFor(() -> adapter.getDataItemCount() == 29 && titles(adapter).contains("家常红烧肉"));
        // Taken after the loads settle, so the equality below shows the refresh added nothing.
        // upPage staying 1 means the next refresh asks for the same page.
        int count = adapter.getDataItemCount();
        fragment.onRefresh();
        TestSupport.waitFor(() -> app.getString(R.string.tips_no_update).equals(tips.getText().toString()));
        assertEquals(count, adapter.getDataItemCount());
        assertEquals(1, AppPrefs.getPreviousPage(0));
        assertEquals(1, fragment.upPage);
    }

    /**
     * Copies titles in data order, for checks where the position of an article is not fixed.
     */
    private static java.util.List<String> titles(ArticleListAdapter adapter) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (Object article : adapter.getData()) {
            titles.add(((ArticleInfo) article).title);
        }
        return titles;
    }
}
