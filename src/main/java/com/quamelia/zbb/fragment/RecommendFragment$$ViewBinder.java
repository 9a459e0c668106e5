/*
 * Binds a RecommendFragment's view fields and click handling to views found in a layout source.
 * bind looks up each view by resource id, casts it where the field's type is narrower than View,
 * and attaches click listeners to two of the views that call the fragment's onClick. unbind sets
 * the same seven fields back to null. bind has to run before the fragment reads any of these
 * fields.
 */
package com.quamelia.zbb.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ys.zjjx.R;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        // mLoadingView is declared as a plain View, so it is assigned without castView.
        target.mLoadingView = view;
        view = finder.findRequiredView(source, R.id.loading_iv, "field 'mLoadingImageView'");
        target.mLoadingImageView = finder.castView(view, R.id.loading_iv, "field 'mLoadingImageView'");
        view = finder.findRequiredView(source, R.id.loading_fail_view, "field 'mLoadingFailView' and method 'onClick'");
        target.mLoadingFailView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // double tap on the failure view starts only one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onClick(view1);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_loading_fail, "field 'mLoadingFailTextView'");
        target.mLoadingFailTextView = finder.castView(view, R.id.tv_loading_fail, "field 'mLoadingFailTextView'");
        view = finder.findRequiredView(source, R.id.tv_msg, "field 'mTipsTextView'");
        target.mTipsTextView = finder.castView(view, R.id.tv_msg, "field 'mTipsTextView'");
        // rl_title is looked up only to attach the click handler and has no field, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.rl_title, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onClick(view1);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImageView = null;
        target.mLoadingFailView = null;
        target.mLoadingFailTextView = null;
        target.mTipsTextView = null;
    }
}
