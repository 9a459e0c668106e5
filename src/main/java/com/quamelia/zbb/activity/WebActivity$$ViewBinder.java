/*
 * Binds the views of WebActivity's layout to its annotated fields and clears them again. bind
 * looks up each view by resource id in source through the Finder, casts it to the field's type and
 * assigns it. Every lookup is required, so a layout missing any of the ten ids makes binding fail.
 * unbind sets the same ten fields back to null, so the target no longer holds the views.
 */
package com.quamelia.zbb.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ys.zjjx.R;

public class WebActivity$$ViewBinder<T extends com.quamelia.zbb.activity.WebActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The quoted field name only describes the field in the error raised when the id is absent or
    // the view has the wrong type.
    target.mWebContainer = finder.castView((View) finder.findRequiredView(source, R.id.web_view, "field 'mWebContainer'"), R.id.web_view, "field 'mWebContainer'");
    target.mLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
    target.mShareButton = finder.castView((View) finder.findRequiredView(source, R.id.share_button, "field 'mShareButton'"), R.id.share_button, "field 'mShareButton'");
    target.mBackButton = finder.castView((View) finder.findRequiredView(source, R.id.titleBackIv, "field 'mBackButton'"), R.id.titleBackIv, "field 'mBackButton'");
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.titleTv, "field 'mTitle'"), R.id.titleTv, "field 'mTitle'");
    target.mShareButtonTopRight = finder.castView((View) finder.findRequiredView(source, R.id.titleRightIv, "field 'mShareButtonTopRight'"), R.id.titleRightIv, "field 'mShareButtonTopRight'");
    target.mLoadingFailView = finder.castView((View) finder.findRequiredView(source, R.id.loading_fail_view, "field 'mLoadingFailView'"), R.id.loading_fail_view, "field 'mLoadingFailView'");
    target.mHeaderOfArticle = finder.castView((View) finder.findRequiredView(source, R.id.header_of_article, "field 'mHeaderOfArticle'"), R.id.header_of_article, "field 'mHeaderOfArticle'");
    target.mFullscreenContainer = finder.castView((View) finder.findRequiredView(source, R.id.videoLayout, "field 'mFullscreenContainer'"), R.id.videoLayout, "field 'mFullscreenContainer'");
    target.mLoadingProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.pb_web, "field 'mLoadingProgressBar'"), R.id.pb_web, "field 'mLoadingProgressBar'");
  }

  /**
   * Must null exactly the fields bind sets; a field added to bind but not here stays referenced
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mWebContainer = null;
    target.mLoadingView = null;
    target.mShareButton = null;
    target.mBackButton = null;
    target.mTitle = null;
    target.mShareButtonTopRight = null;
    target.mLoadingFailView = null;
    target.mHeaderOfArticle = null;
    target.mFullscreenContainer = null;
    target.mLoadingProgressBar = null;
  }
}
