package com.quamelia.zbb.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Bind;

import com.ys.zjjx.R;

/**
 * Holds the CheckedTextView that shows one category in the horizontal strip.
 */
class ArticleCategoryHorizontalListAdapter$ViewHolder extends ItemViewHolder {
    @Bind(R.id.ctv_category) CheckedTextView checkedTextView;

    public ArticleCategoryHorizontalListAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
