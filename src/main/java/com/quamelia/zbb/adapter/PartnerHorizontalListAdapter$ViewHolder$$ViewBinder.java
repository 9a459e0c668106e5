/*
 * Connects a partner cell's avatar and time views to a ViewHolder. bind finds each id in the
 * source, casts it to the field's type and assigns it, failing with the quoted field name if a
 * view is absent; unbind sets both fields to null.
 */
package com.quamelia.zbb.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ys.zjjx.R;

public class PartnerHorizontalListAdapter$ViewHolder$$ViewBinder<T extends PartnerHorizontalListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source ) {
        target.avatarImageView = finder.castView((View) finder.findRequiredView( source, R.id.iv_avatar, "field 'avatarImageView'" ), R.id.iv_avatar, "field 'avatarImageView'" );
        target.timeTextView = finder.castView((View) finder.findRequiredView( source, R.id.tv_time, "field 'timeTextView'" ), R.id.tv_time, "field 'timeTextView'" );
    }

    @Override
    public void unbind(T target ) {
        target.avatarImageView = null;
        target.timeTextView = null;
    }
}
