/*
 * Wraps an inflated banner layout around an AutoScrollViewPager and forwards adapter, page,
 * listener and auto-scroll calls to it. Overlay views such as a caption or indicator row are added
 * as extra children of the root, placed by the Position enum. The adapter is kept in a field so
 * notifyDataSetChanged can reach it, which means setAdapter must come first. setBannerHeight needs
 * the root to have layout params, so it works on a root inflated against a parent or one already
 * added to a container.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.ys.zjjx.R;

/**
 * 轮播图 layout
 *
 */
public final class BannerLayout {

    public enum Position {
        BOTTOM
    }

    private ViewGroup rootView;

    private AutoScrollViewPager viewPager;

    private PagerAdapter pagerAdapter;

    public BannerLayout(Context context) {
        // A null parent leaves the root without layout params until it is attached somewhere.
        this(LayoutInflater.from(context), null);
    }

    public BannerLayout(LayoutInflater inflater, ViewGroup parentView) {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // the root itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_banner, parentView, false);
        viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.view_pager);
    }

    public final View getContentView() {
        return rootView;
    }

    public final void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        this.pagerAdapter = adapter;
    }

    public final void setBannerHeight(int dimenResId) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // getDimensionPixelOffset turns the dimension resource into whole pixels by truncating the
        // fraction.
        params.height = rootView.getContext().getResources().getDimensionPixelOffset(dimenResId);
        rootView.setLayoutParams(params);
    }

    public final void notifyDataSetChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    public final void setInterval(long interval) {
        viewPager.setInterval(interval);
    }

    public final void startAutoScroll() {
        viewPager.startAutoScroll();
    }

    public final void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }

    public final void addOnPageChangeListener(ViewPager.SimpleOnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public final void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public final int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public final void addSummaryView(View summaryView, Position position) {
        switch (position) {
            case BOTTOM:
                // These are RelativeLayout params, so the bottom rule has an effect only when the
                // root is a RelativeLayout.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                summaryView.setLayoutParams(params);
                break;
        }
        // Added last, so the overlay is drawn above the pager.
        rootView.addView(summaryView);
    }
}
