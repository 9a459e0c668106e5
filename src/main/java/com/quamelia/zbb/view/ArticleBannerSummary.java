/*
 * Builds a banner caption view that holds a title text and a row of circular indicators, one
 * CheckedTextView per banner item. The constructor inflates the layout and fills the indicator row
 * once from itemCount. Afterwards setCurrentItem moves the checked mark from the old indicator to
 * the new one, and setText replaces the caption. getContentView hands the root to the caller to
 * attach.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ys.zjjx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯轮播图头部
 *
 */
public final class ArticleBannerSummary {

    private ViewGroup rootView;

    private List<CheckedTextView> flagViews;

    private TextView titleView;

    private int itemCount;

    private int selectedPosition;

    private LayoutInflater inflater;

    public ArticleBannerSummary(Context context, int itemCount) {
        inflater = LayoutInflater.from(context);
        // With a null parent the root gets no layout params from the XML, so the container it is
        // later added to supplies them.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_article_banner_summary, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_banner_title);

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
            // flagViews stays null when itemCount is zero or negative, and setCurrentItem then
            // returns without doing anything.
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
        // Wrapping maps a pager position past the item count onto an indicator: position 7 with 5
        // flags checks flag 2.
        position = position % flagViews.size();
        // selectedPosition starts at 0, so the first call unchecks flag 0 before checking the new
        // one.
        flagViews.get(selectedPosition).setChecked(false);
        flagViews.get(position).setChecked(true);
        selectedPosition = position;
    }

    public final void setText(CharSequence text) {
        titleView.setText(text);
    }
}
