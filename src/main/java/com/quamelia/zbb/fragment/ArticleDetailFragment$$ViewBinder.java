/*
 * Copies the five views that ArticleDetailFragment binds into its fields. bind looks each one up
 * by resource id in the given source and casts it when the field type is narrower than View.
 * unbind nulls the same five fields so the fragment stops holding its views.
 */
package com.quamelia.zbb.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ys.zjjx.R;

public class ArticleDetailFragment$$ViewBinder<T extends ArticleDetailFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing view using the quoted field description, so each of these
    // ids must be present in the layout the source holds.
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.videoLayout, "field 'mVideoContainer'");
    target.mVideoContainer = finder.castView(view, R.id.videoLayout, "field 'mVideoContainer'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.loading_iv, "field 'mLoadingImageView'");
    target.mLoadingImageView = finder.castView(view, R.id.loading_iv, "field 'mLoadingImageView'");
    view = finder.findRequiredView(source, R.id.loading_fail_view, "field 'mLoadFailedView'");
    target.mLoadFailedView = view;
  }

  /**
   * Only the fields are cleared here; the views themselves stay attached to their layout.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mVideoContainer = null;
    target.mLoadingView = null;
    target.mLoadingImageView = null;
    target.mLoadFailedView = null;
  }
}
