/*
 * Connects MoreActivity's four display views and three clickable views, the way ButterKnife
 * generates for @Bind and @OnClick. bind finds each required view in the source and casts the four
 * display views into their fields. It wraps the clicks in debouncing listeners that forward to the
 * activity, and unbind clears only the four fields. A missing view id makes bind fail with the
 * quoted field or method name.
 */
package com.quamelia.zbb.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ys.zjjx.R;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mIDTextView'");
    // castView converts to the field's declared type, which is TextView or NetworkRoundImageView
    // in MoreActivity.
    target.mIDTextView = finder.castView(view, R.id.tv_id, "field 'mIDTextView'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'mNickTextView'");
    target.mNickTextView = finder.castView(view, R.id.tv_nick, "field 'mNickTextView'");
    view = finder.findRequiredView(source, R.id.tv_cellphone, "field 'mCellphoneTextView'");
    target.mCellphoneTextView = finder.castView(view, R.id.tv_cellphone, "field 'mCellphoneTextView'");
    view = finder.findRequiredView(source, R.id.iv_round, "field 'mAvatarImageView'");
    target.mAvatarImageView = finder.castView(view, R.id.iv_round, "field 'mAvatarImageView'");
    view = finder.findRequiredView(source, R.id.titleBackIv, "method 'onTitleActionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleActionClick(v);
      }
    });
    // The transcripts row and the logout button share one handler, onClick, which tells them apart
    // by view id.
    view = finder.findRequiredView(source, R.id.tv_transcripts, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mIDTextView = null;
    target.mNickTextView = null;
    target.mCellphoneTextView = null;
    target.mAvatarImageView = null;
  }
}
