/*
 * Shows article categories three ways and keeps them on one selection: a horizontal strip, an
 * optional drop-down popup list, and a ViewPager with one ArticleListFragment per category. Setup
 * runs in onVisible the first time the fragment's view exists and is shown. A click in the strip
 * or popup sets CategoryInfo.selectedName, refreshes the lists and moves the pager to the same
 * index, while a swipe in the pager updates the lists the other way. While visible, the fragment
 * is registered on the default EventBus and answers a Banner event by posting a Progress event for
 * the current page's category.
 */
package com.quamelia.zbb.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.ys.zjjx.R;
import com.quamelia.zbb.adapter.ArticleCategoryHorizontalListAdapter;
import com.quamelia.zbb.adapter.ArticleCategoryPopupAdapter;
import com.quamelia.zbb.adapter.ItemClickListener;
import com.quamelia.zbb.bean.CategoryInfo;
import com.quamelia.zbb.event.Banner;
import com.quamelia.zbb.event.Progress;
import com.quamelia.zbb.view.CategoryPopup;
import com.quamelia.zbb.view.TitleBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Tab fragment showing article categories as a horizontal strip, a drop-down popup and a pager
 * with one page per category. All three are kept on the same selection through the static
 * CategoryInfo.selectedName, which holds the selected category's text.
 */
public class EarnFragment extends LazyFragment {

    @Bind(R.id.rl_category)
    View mCategoryLayout;
    @Bind(R.id.rv_category)
    RecyclerView mCategoryRecyclerView;
    @Bind(R.id.iv_popup)
    ImageView mPopupArrowImageView;
    @Bind(R.id.vp_article_list)
    ViewPager mViewPager;

    ArticleCategoryHorizontalListAdapter categoryAdapter;
    ArticleCategoryPopupAdapter popupAdapter;
    CategoryPopup categoryPopup;

    /**
     * True once the current view's strip and pager have their adapters and listeners.
     */
    private boolean initialized;

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        // Builds the layout through TitleBarHelper, passing the tab's title text, and returns the
        // view it produces.
        TitleBarHelper helper = new TitleBarHelper(inflater, container, R.layout.fragment_earn);
        helper.setTitle(getString(R.string.tab_earn));
        return helper.getContentView();
    }


    @Override
    protected final void initViews() {
        // Runs the same visibility check here, so a fragment that is already shown when its views
        // are ready gets set up now rather than at the next visibility change.
        onVisible();
    }

    @Override
    protected final void onVisible() {
        super.onVisible();
        if (viewCreated && userVisible) {
            EventBus.getDefault().register(this);
            // The strip, pager and listeners are built once per view. Later visibility changes
            // only re-register for events.
            if (!initialized) {
                initialized = true;
                // A horizontal, non-reversed layout puts the categories in a single scrolling row.
                // Fixed size tells the RecyclerView that item changes do not alter the strip's own
                // dimensions.
                mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                mCategoryRecyclerView.setHasFixedSize(true);
                categoryAdapter = new ArticleCategoryHorizontalListAdapter(CategoryInfo.getCategorys());
                categoryAdapter.setOnItemClickListener(new ItemClickListener<CategoryInfo>() {
                    @Override
                    public void onItemClick(CategoryInfo data, int layoutPosition) {
                        // The adapters redraw from selectedName, so it is set before notifying
                        // them.
                        CategoryInfo.selectedName = data.toString();
                        categoryAdapter.notifyDataSetChanged();

                        // The popup adapter exists only after the arrow has been clicked once, so
                        // before that only the strip and the pager are updated.
                        if (null != popupAdapter) {
                            popupAdapter.notifyDataSetChanged();

                            categoryPopup.scrollToPosition(layoutPosition);
                        }

                        // 显示对应的页面
                        mViewPager.setCurrentItem(layoutPosition, false);
                    }
                });
                // The pager starts on page 0, so the first category is marked as selected to
                // match. This assumes at least one category exists.
                CategoryInfo.selectedName = categoryAdapter.getData().get(0).toString();
                mCategoryRecyclerView.setAdapter(categoryAdapter);

                // Pages belong to the child fragment manager, so they are nested in this fragment.
                // The state adapter can destroy off-screen pages and keep only their saved state.
                mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int i) {
                        // Page i shows the category at index i of the strip's data, so strip
                        // positions and page indices can be used interchangeably.
                        return ArticleListFragment.newInstance(categoryAdapter.getData().get(i).categoryId);
                    }

                    @Override
                    public int getCount() {
                        return categoryAdapter.getDataItemCount();
                    }
                });

                mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);

                        // Swipes reach this handler as well, so the strip and popup follow the
                        // pager. For example, swiping to page 3 marks the fourth category and
                        // scrolls the strip to it.
                        CategoryInfo.selectedName = categoryAdapter.getData().get(position).toString();
                        categoryAdapter.notifyDataSetChanged();

                        mCategoryRecyclerView.scrollToPosition(position);

                        if (null != popupAdapter) {
                            popupAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        }
    }

    @Subscribe
    public void onEvent(Banner banner) {
        // Looks up the category of the page now shown and posts its id. With the pager on item 1,
        // the Progress event carries the second category's categoryId.
        EventBus.getDefault().post(new Progress(categoryAdapter.getData().get(mViewPager.getCurrentItem()).categoryId));
    }

    @Override
    protected final void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view destroyed while shown gets no onInvisible; a new view is set up afresh.
        EventBus.getDefault().unregister(this);
        initialized = false;
    }

    @OnClick(R.id.iv_popup)
    public void onTogglePopupClick() {
        // The popup, its adapter and its listeners are built on the first click and reused after
        // that.
        if (null == categoryPopup) {
            categoryPopup = new CategoryPopup(getActivity());
            popupAdapter = new ArticleCategoryPopupAdapter(CategoryInfo.getCategorys());
            categoryPopup.setAdapter(popupAdapter);
            popupAdapter.setOnItemClickListener(new ItemClickListener<CategoryInfo>() {
                @Override
                public void onItemClick(CategoryInfo data, int layoutPosition) {

                    CategoryInfo.selectedName = data.toString();
                    popupAdapter.notifyDataSetChanged();
                    // Both lists are refreshed because they share selectedName.
                    categoryAdapter.notifyDataSetChanged();

                    // The popup's index drives both the strip scroll and the page, which relies on
                    // the popup list having the same order as the strip.
                    mCategoryRecyclerView.scrollToPosition(layoutPosition);

                    // 显示对应的页面
                    mViewPager.setCurrentItem(layoutPosition, false);

                    //取消popup
                    categoryPopup.getPopupWindow().dismiss();
                }
            });

            // However the popup closes, including after a selection, the arrow turns from 180 to
            // 360 degrees, which looks the same as its starting angle.
            categoryPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopupArrowImageView.startAnimation(createRotateAnimation(180, 360));
                }
            });
        }

        // Shows the list just below the category row and flips the arrow to point the other way.
        categoryPopup.getPopupWindow().showAsDropDown(mCategoryLayout);
        mPopupArrowImageView.startAnimation(createRotateAnimation(0, 180));
    }

    private static Animation createRotateAnimation(float fromDegrees, float toDegrees) {
        // Rotates about the view's centre, at half its own width and height. Fill-after keeps the
        // final angle once the animation ends, so the arrow stays flipped while the popup is open.
        RotateAnimation ra = new RotateAnimation(
                fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        ra.setDuration(150);        // 毫秒
        ra.setFillAfter(true);

        return ra;
    }
}
