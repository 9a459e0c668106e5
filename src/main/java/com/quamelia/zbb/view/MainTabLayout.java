/*
 * Builds the main screen's tab layout: one CheckedTextView per TabItem in a tab row, paired with a
 * ViewPager of fragments. Clicking a tab moves the check mark and the pager to that index and
 * notifies an optional listener. Tapping the tab whose page is already showing also posts a Banner
 * event on the default EventBus. setTabs must run before setCurrentTab or any click. currentTab
 * starts at 0 and is the index that both the tab row and the pager are set to.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.ys.zjjx.R;
import com.quamelia.zbb.event.Banner;

import org.greenrobot.eventbus.EventBus;

public final class MainTabLayout implements View.OnClickListener {
    private ViewGroup rootView;
    private ViewGroup tabContainer;
    private ViewPager viewPager;
    private TabItem[] tabItems;
    private CheckedTextView[] tabViews;
    private LayoutInflater inflater;
    private OnTabSelectedListener tabSelectedListener;
    /**
     * Index of the checked tab; only setCurrentTab changes it.
     */
    private int currentTab;
    Fragment[] fragments;

    public MainTabLayout(Context context) {
        this(LayoutInflater.from(context), null);
    }

    public MainTabLayout(LayoutInflater inflater, ViewGroup parent) {
        this.inflater = inflater;
        this.rootView = (ViewGroup) inflater.inflate(R.layout.layout_tab, parent, false);
        this.tabContainer = (ViewGroup) rootView.findViewById(R.id.ll_tab);
        this.viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
    }

    public View getContentView() {
        return rootView;
    }

    public void setOnTabSelectedListener(
            OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setTabs(TabItem[] items) {
        this.tabItems = items;
        // Each tab's tag is its index, which onClick parses back to choose the tab. items must
        // hold more than currentTab entries, because the current tab is checked at the end.
        tabViews = new CheckedTextView[tabItems.length];
        for (int i = 0; i < tabItems.length; i++) {
            TabItem item = tabItems[i];
            CheckedTextView tab = (CheckedTextView) inflater.inflate(R.layout.layout_tab_item, tabContainer, false);
            tab.setText(item.titleRes);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            tabViews[i] = tab;
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
            tabContainer.addView(tabViews[i]);
        }
        tabViews[currentTab].setChecked(true);
    }

    public void setFragments(Fragment[] fragments, FragmentManager fm) {
        this.fragments = fragments;
        if (fragments != null) {
            viewPager.setAdapter(new FragmentPagerAdapter(fm) {
                @Override
                public Fragment getItem(int position) {
                    // Reads the field on every call rather than capturing the array, so getItem
                    // and getCount follow whatever the field holds.
                    return MainTabLayout.this.fragments[position];
                }

                @Override
                public int getCount() {
                    return MainTabLayout.this.fragments.length;
                }
            });
            // Keeps up to two pages on each side of the current one alive, so switching among
            // nearby tabs keeps their fragments' views.
            viewPager.setOffscreenPageLimit(2);
            // Shows, without animation, any tab chosen before the fragments were set.
            viewPager.setCurrentItem(currentTab, false);
        }
    }

    public void setCurrentTab(int index) {
        // Out-of-range indices and the already-current tab are ignored, so re-selecting a tab
        // leaves the check marks as they are.
        if (index < 0 || index >= tabViews.length || index == currentTab) {
            return;
        }
        tabViews[currentTab].setChecked(false);
        tabViews[index].setChecked(true);
        this.currentTab = index;
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getTag() != null && !TextUtils.isEmpty(v.getTag().toString())) {

            int i = Integer.parseInt(v.getTag().toString());

            // Reads the pager's page before setCurrentTab changes anything; nothing in this class
            // updates currentTab when the pager is swiped. A repeat tap posts the event, and the
            // listener below is still called.
            if (viewPager.getCurrentItem() == i) {
                EventBus.getDefault().post(new Banner());
            }

            setCurrentTab(i);
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(i);
            }

        }


    }
}
