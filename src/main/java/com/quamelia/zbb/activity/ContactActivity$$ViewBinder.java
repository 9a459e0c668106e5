/*
 * Binder that ButterKnife.bind uses for ContactActivity: it looks up the back icon in the bound
 * view and routes its clicks to onTitleActionClick through a debouncing listener that drops rapid
 * repeat clicks.
 */
package com.quamelia.zbb.activity;

import android.view.View;

import com.ys.zjjx.R;

public class ContactActivity$$ViewBinder<T extends com.quamelia.zbb.activity.ContactActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleBackIv, "method 'onTitleActionClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTitleActionClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
