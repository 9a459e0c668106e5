/*
 * Builds the indicator row for a banner. It inflates a layout, adds one circular CheckedTextView
 * per item to its flag container, and moves the checked state as setCurrentItem is called.
 * getContentView returns the root for the caller to attach, for example as an overlay on the
 * pager.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.ys.zjjx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面轮播图
 *
 */
public final class MineBannerSummary {

    private ViewGroup rootView;

    private List<CheckedTextView> flagViews;

    private int itemCount;

    private int selectedPosition;

    private LayoutInflater inflater;

    public MineBannerSummary(Context context, int itemCount) {
        inflater = LayoutInflater.from(context);
        // A null parent means the root's layout params come from whatever container it is added
        // to.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_mine_banner_summary, null);

        this.itemCount = itemCount;

        addFlagViews();
    }

    public final View getContentView() {
        return rootView;
    }

    private void addFlagViews() {
        ViewGroup bannerFlagParent = (ViewGroup) rootView.findViewById(R.id.ll_banner_flag);
        for (int i = 0; i < itemCount; i++) {
            CheckedTextView flagView = (CheckedTextView) inflater.inflate(R.layout.layout_banner_circle_item, bannerFlagParent, false);
            // flagViews stays null when itemCount is zero or negative, so setCurrentItem becomes a
            // no-op.
            if (flagViews == null) {
                flagViews = new ArrayList<>();
            }
            flagViews.add(flagView);
            bannerFlagParent.addView(flagView);
        }
    }

    public final void setCurrentItem(int position) {
        if (flagViews == null) {
            return;
        }
        // For example, position 5 with 3 flags selects flag 2.
        position = position % flagViews.size();
        // selectedPosition starts at 0, so the first call unchecks flag 0.
        flagViews.get(selectedPosition).setChecked(false);
        flagViews.get(position).setChecked(true);
        selectedPosition = position;
    }
}
