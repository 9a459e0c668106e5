/*
 * Wires LevelActivity's views and back-button click from a layout source, the way ButterKnife does
 * for its @Bind and @OnClick annotations. bind looks up each required view by id, casts it into
 * the matching field and attaches the click handler; unbind later clears the fields it set. bind
 * must run once the layout is in place, since a missing required view makes the lookup fail with
 * the quoted field or method text.
 */
package com.quamelia.zbb.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ys.zjjx.R;

public class LevelActivity$$ViewBinder<T extends LevelActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // The loading and failure containers are plain View fields, so no cast is needed.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.loading_iv, "field 'mLoadingImageView'");
    target.mLoadingImageView = finder.castView(view, R.id.loading_iv, "field 'mLoadingImageView'");
    view = finder.findRequiredView(source, R.id.loading_fail_view, "field 'mLoadingFailView'");
    target.mLoadingFailView = view;
    view = finder.findRequiredView(source, R.id.tv_loading_fail, "field 'mLoadingFailTextView'");
    target.mLoadingFailTextView = finder.castView(view, R.id.tv_loading_fail, "field 'mLoadingFailTextView'");
    view = finder.findRequiredView(source, R.id.titleBackIv, "method 'onTitleActionClick'");
    // The debouncing listener drops clicks that come in quick succession before forwarding to
    // onTitleActionClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleActionClick(v);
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
  }
}
