/*
 * Connects the four views of an article row to a ViewHolder. bind looks up each id in the source,
 * casts it to its field's type (one NetworkImageView and three TextViews) and assigns it, failing
 * with the quoted field name when a view is missing. unbind sets all four fields back to null, so
 * the holder no longer references the row's views.
 */
package com.quamelia.zbb.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ys.zjjx.R;

public class ArticleListAdapter$ViewHolder$$ViewBinder<T extends ArticleListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source ) {
        target.networkImageView = finder.castView((View) finder.findRequiredView( source, R.id.ni_article_thumbnail, "field 'networkImageView'" ), R.id.ni_article_thumbnail, "field 'networkImageView'" );
        target.numTextView = finder.castView((View) finder.findRequiredView( source, R.id.tv_num, "field 'numTextView'" ), R.id.tv_num, "field 'numTextView'" );
        target.fromTextView = finder.castView((View) finder.findRequiredView( source, R.id.tv_from, "field 'fromTextView'" ), R.id.tv_from, "field 'fromTextView'" );
        target.titleTextView = finder.castView((View) finder.findRequiredView( source, R.id.tv_title, "field 'titleTextView'" ), R.id.tv_title, "field 'titleTextView'" );
    }

    @Override
    public void unbind(T target ) {
        target.networkImageView = null;
        target.numTextView = null;
        target.fromTextView = null;
        target.titleTextView = null;
    }
}
