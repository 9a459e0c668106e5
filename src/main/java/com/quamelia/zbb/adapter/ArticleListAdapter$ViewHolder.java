package com.quamelia.zbb.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.toolbox.NetworkImageView;
import com.ys.zjjx.R;

/**
 * Row holder for the article list: a network thumbnail plus three text fields.
 */
class ArticleListAdapter$ViewHolder extends ItemViewHolder {
    @Bind(R.id.ni_article_thumbnail) NetworkImageView networkImageView;
    @Bind(R.id.tv_num) TextView numTextView;
    @Bind(R.id.tv_from) TextView fromTextView;
    @Bind(R.id.tv_title) TextView titleTextView;

    public ArticleListAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
