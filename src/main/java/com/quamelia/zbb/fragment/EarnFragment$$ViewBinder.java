/*
 * Connects the fragment's fields to views found by id in the given source, and clears those fields
 * again. bind must run after the layout is inflated. unbind undoes the field assignments so the
 * fragment keeps no references to an old view hierarchy.
 */
package com.quamelia.zbb.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ys.zjjx.R;

// Generated code from Butter Knife. Do not modify!
public class EarnFragment$$ViewBinder<T extends com.quamelia.zbb.fragment.EarnFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup passes the quoted text so a missing id can be reported by field name.
    // mCategoryLayout needs no cast because the field is a plain View.
    view = finder.findRequiredView(source, R.id.rl_category, "field 'mCategoryLayout'");
    target.mCategoryLayout = view;
    view = finder.findRequiredView(source, R.id.rv_category, "field 'mCategoryRecyclerView'");
    target.mCategoryRecyclerView = finder.castView(view, R.id.rv_category, "field 'mCategoryRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_popup, "field 'mPopupArrowImageView' and method 'onTogglePopupClick'");
    target.mPopupArrowImageView = finder.castView(view, R.id.iv_popup, "field 'mPopupArrowImageView'");
    // The arrow view serves as both the field and the click source. The debouncing listener
    // forwards clicks to onTogglePopupClick and drops clicks that arrive too quickly after the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTogglePopupClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vp_article_list, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_article_list, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mCategoryLayout = null;
    target.mCategoryRecyclerView = null;
    target.mPopupArrowImageView = null;
    target.mViewPager = null;
  }
}
