/*
 * Connects ArticleListFragment's view fields to its inflated layout. bind looks up each required
 * view in source by id, casts it to the field's type where that type is narrower than View, and
 * stores it on target. The loading-failure view also gets a click listener that forwards to
 * target.onClick. unbind sets the same eight fields back to null, so it pairs with an earlier
 * bind.
 */
package com.quamelia.zbb.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ys.zjjx.R;
import com.quamelia.zbb.view.LoadMoreRecyclerView;
import com.quamelia.zbb.view.MultiSwipeRefreshLayout;

public class ArticleListFragment$$ViewBinder<T extends com.quamelia.zbb.fragment.ArticleListFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description of the field, which ButterKnife puts in its error when a
    // required id is absent from source.
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    // No cast here, because mLoadingView and mLoadingFailView are declared as plain View.
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.loading_iv, "field 'mLoadingImageView'");
    target.mLoadingImageView = finder.castView(view, R.id.loading_iv, "field 'mLoadingImageView'");
    view = finder.findRequiredView(source, R.id.loading_fail_view, "field 'mLoadingFailView' and method 'onClick'");
    target.mLoadingFailView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps on the
    // failure view reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_loading_fail, "field 'mLoadingFailTextView'");
    target.mLoadingFailTextView = finder.castView(view, R.id.tv_loading_fail, "field 'mLoadingFailTextView'");
    view = finder.findRequiredView(source, R.id.iv_loading_fail, "field 'mLoadingFailImageView'");
    target.mLoadingFailImageView = finder.castView(view, R.id.iv_loading_fail, "field 'mLoadingFailImageView'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'mTipsTextView'");
    target.mTipsTextView = finder.castView(view, R.id.tv_msg, "field 'mTipsTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImageView = null;
    target.mLoadingFailView = null;
    target.mLoadingFailTextView = null;
    target.mLoadingFailImageView = null;
    target.mTipsTextView = null;
  }
}
