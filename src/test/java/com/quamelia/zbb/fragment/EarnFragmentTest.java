/*
 * Drives the Earn tab of MainActivity: its category strip, the ViewPager of ArticleListFragments
 * picked by their "article_category" argument, the category popup, refreshing, and a list's
 * failure and empty states. openEarnTab builds MainActivity, taps the second tab and stores the
 * activity and fragment in fields. The helpers listOf and adapter read those fields, so
 * openEarnTab must run first. Views are measured and laid out at 480x800 before view holders are
 * looked up, because RecyclerView creates them only during layout.
 */
package com.quamelia.zbb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.activity.MainActivity;
import com.quamelia.zbb.activity.WebActivity;
import com.quamelia.zbb.adapter.ArticleListAdapter;
import com.quamelia.zbb.bean.ArticleInfo;
import com.quamelia.zbb.bean.ArticleStore;
import com.quamelia.zbb.bean.CategoryInfo;
import com.quamelia.zbb.helper.AppPrefs;
import com.ys.zjjx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class EarnFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity main;

    private EarnFragment earn;

    /**
     * Index 1 of the fragment manager's fragments is taken as the Earn fragment once the second
     * tab has been tapped.
     */
    private EarnFragment openEarnTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
        earn = (EarnFragment) main.getSupportFragmentManager().getFragments().get(1);
        return earn;
    }

    /**
     * Category 15 is the list the tab opens on (生活), and category 5 is the one at pager position 2
     * (视频). A missing category fails the test with an AssertionError rather than returning null.
     */
    private ArticleListFragment listOf(int category) {
        for (Fragment fragment : earn.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ArticleListFragment && fragment.getArguments().getInt("article_category") == category) {
                return (ArticleListFragment) fragment;
            }
        }
        throw new AssertionError("no list for category " + category);
    }

    private static ArticleListAdapter adapter(ArticleListFragment fragment) {
        return (ArticleListAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    private static String title(ArticleListAdapter adapter, int index) {
        return ((ArticleInfo) adapter.getData().get(index)).title;
    }

    /**
     * Reads a strip item's checked state, which marks the selected category.
     */
    private static boolean checked(RecyclerView strip, int position) {
        return ((CheckedTextView) strip.findViewHolderForAdapterPosition(position).itemView).isChecked();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void readsByCategoryRefreshesFromTheTabAndSwitchesFromThePopup() {
        TestSupport.logIn();
        EarnFragment earn = openEarnTab();
        RecyclerView strip = earn.getView().findViewById(R.id.rv_category);
        assertEquals(25, strip.getAdapter().getItemCount());
        assertEquals("生活", CategoryInfo.selectedName);

        // The strip holds 25 categories and starts on 生活, whose list loads at least 15 articles.
        TestSupport.waitFor(() -> adapter(listOf(15)).getDataItemCount() >= 15);
        ArticleListAdapter life = adapter(listOf(15));
        assertEquals("早起的十个好习惯", title(life, 0));

        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
        TestSupport.waitFor(() -> "夏季防蚊".equals(title(life, 0)));
        TextView tips = listOf(15).getView().findViewById(R.id.tv_msg);
        assertEquals(app.getString(R.string.tips_format_update_article, 1), tips.getText().toString());

        earn.getView().findViewById(R.id.iv_popup).performClick();
        PopupWindow popup = earn.categoryPopup.getPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = popup.getContentView().findViewById(R.id.recycler_view);
        // The popup grid has 4 columns. Tapping cell 2 moves the pager to item 2 and selects 视频,
        // and the strip's item 2 must then be checked.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        layOut(grid);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, ((ViewPager) earn.getView().findViewById(R.id.vp_article_list)).getCurrentItem());
        assertEquals("视频", CategoryInfo.selectedName);
        layOut(strip);
        assertTrue(checked(strip, 2));

        // The 视频 list loads exactly four items. Row 1 starts WebActivity, and its "position" extra
        // indexes ArticleStore at that same article.
        TestSupport.waitFor(() -> adapter(listOf(5)).getDataItemCount() == 4);
        ArticleListFragment video = listOf(5);
        RecyclerView list = video.getView().findViewById(R.id.recycler_view);
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("街头音乐表演", ArticleStore.getInstance().getData().get(opened.getIntExtra("position", -1)).title);
    }

    @Test
    public void swipingThePagerMovesTheStripSelectionAndItemsFitFourAndAHalf() {
        TestSupport.logIn();
        EarnFragment earn = openEarnTab();
        RecyclerView strip = earn.getView().findViewById(R.id.rv_category);
        ((ViewPager) earn.getView().findViewById(R.id.vp_article_list)).setCurrentItem(3);
        assertEquals("爆笑", CategoryInfo.selectedName);
        layOut(strip);
        assertTrue(checked(strip, 3));
        float selected = ((CheckedTextView) strip.findViewHolderForAdapterPosition(3).itemView).getTextSize();
        float other = ((CheckedTextView) strip.findViewHolderForAdapterPosition(4).itemView).getTextSize();
        assertTrue(selected > other);
        // A strip item is (screen width − 40dp) / 4.5 wide, with the margin cut to int first. For
        // example, a 320 px screen at density 1 gives (320 − 40) / 4.5 = 62.2, stored as 62.
        int screen = app.getResources().getDisplayMetrics().widthPixels;
        int margin = (int) (40 * app.getResources().getDisplayMetrics().density);
        assertEquals((int) ((screen - margin) / 4.5), strip.findViewHolderForAdapterPosition(4).itemView.getLayoutParams().width);
    }

    @Test
    public void aViewBuiltAgainIsSetUpAgainWithItsPagesInIt() {
        TestSupport.logIn();
        openEarnTab();
        // Detaching and attaching the fragment rebuilds its view. The new strip must be filled
        // again, and the category 15 list must sit directly in the new pager and load.
        main.getSupportFragmentManager().beginTransaction().detach(earn).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(earn).commitNow();
        RecyclerView strip = earn.getView().findViewById(R.id.rv_category);
        assertEquals(25, strip.getAdapter().getItemCount());
        ViewPager pager = earn.getView().findViewById(R.id.vp_article_list);
        assertEquals(pager, listOf(15).getView().getParent());
        TestSupport.waitFor(() -> adapter(listOf(15)).getDataItemCount() >= 15);
    }

    @Test
    public void aFailedListShowsItsMessageAndAnEmptyOneTheEmptyImage() {
        TestSupport.logIn();
        StandIns.setBackendDown(true);
        openEarnTab();
        ArticleListFragment life = listOf(15);
        View failure = life.getView().findViewById(R.id.loading_fail_view);
        TestSupport.waitFor(() -> failure.getVisibility() == View.VISIBLE);
        TextView text = life.getView().findViewById(R.id.tv_loading_fail);
        ImageView image = life.getView().findViewById(R.id.iv_loading_fail);
        assertEquals(app.getString(R.string.network_exception), text.getText().toString());
        assertEquals(R.mipmap.loading_fail, shadowOf(image.getDrawable()).getCreatedFromResId());

        StandIns.setBackendDown(false);
        // Saving page 9 for category 15 and retrying shows tips_article_list_empty with the
        // ic_data_empty image, and the failure view stays visible.
        AppPrefs.savePreviousPage(15, 9);
        failure.performClick();
        TestSupport.waitFor(() -> app.getString(R.string.tips_article_list_empty).equals(text.getText().toString()));
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(R.mipmap.ic_data_empty, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Saving page 0 instead lets the retry load at least 15 articles and hides the failure
        // view.
        AppPrefs.savePreviousPage(15, 0);
        failure.performClick();
        ArticleListAdapter articles = adapter(life);
        TestSupport.waitFor(() -> articles.getDataItemCount() >= 15);
        assertEquals(View.GONE, failure.getVisibility());

        // The restored page gives way to the page after it.
        life.onRefresh();
        TestSupport.waitFor(() -> "夏季防蚊".equals(title(articles, 0)));
        // After the refresh, the saved page for category 15 goes from 0 to 1.
        assertEquals(1, AppPrefs.getPreviousPage(15));
    }
}
