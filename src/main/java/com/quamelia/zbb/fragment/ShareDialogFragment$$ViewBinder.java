/*
 * ButterKnife binder for ShareDialogFragment. bind looks up both share buttons in source, and
 * findRequiredView throws if either is missing. Clicks on both go to target.onClick through a
 * debouncing listener, so rapid repeat taps are dropped. unbind has nothing to clear because no
 * fields are bound.
 */
package com.quamelia.zbb.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ys.zjjx.R;

public class ShareDialogFragment$$ViewBinder<T extends ShareDialogFragment> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.share_to_friend, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.share_to_circle, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T t) {
    }

}
