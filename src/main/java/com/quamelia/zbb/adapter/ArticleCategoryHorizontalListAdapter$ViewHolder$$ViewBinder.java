/*
 * Connects and releases the category cell's view for a ViewHolder. bind finds R.id.ctv_category in
 * the source, casts it to the CheckedTextView field type and assigns it, failing with the quoted
 * field name if the view is absent; unbind clears the field.
 */
package com.quamelia.zbb.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ys.zjjx.R;

public class ArticleCategoryHorizontalListAdapter$ViewHolder$$ViewBinder<T extends ArticleCategoryHorizontalListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source ) {
        target.checkedTextView = finder.castView((View) finder.findRequiredView( source, R.id.ctv_category, "field 'checkedTextView'" ), R.id.ctv_category, "field 'checkedTextView'" );
    }

    @Override
    public void unbind(T target ) {
        target.checkedTextView = null;
    }
}
