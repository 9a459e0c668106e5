/*
 * Generated ButterKnife binder that looks up the WeChat login button in a StartActivity's view and
 * stores it in mLoginWithWechat, then clears that field on unbind.
 */
package com.quamelia.zbb.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ys.zjjx.R;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no such id, and the description string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.login_with_wechat_bt, "field 'mLoginWithWechat'");
    target.mLoginWithWechat = finder.castView(view, R.id.login_with_wechat_bt, "field 'mLoginWithWechat'");
  }

  @Override public void unbind(T target) {
    target.mLoginWithWechat = null;
  }
}
