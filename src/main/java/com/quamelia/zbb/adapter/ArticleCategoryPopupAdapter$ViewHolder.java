package com.quamelia.zbb.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Bind;

import com.ys.zjjx.R;

/**
 * Row holder for the category popup, holding one CheckedTextView.
 */
class ArticleCategoryPopupAdapter$ViewHolder extends ItemViewHolder {
    @Bind(R.id.ctv_category) CheckedTextView checkedTextView;

    public ArticleCategoryPopupAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
