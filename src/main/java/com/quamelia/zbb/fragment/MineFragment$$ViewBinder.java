/*
 * Connects MineFragment's view fields and click handling to its layout. bind looks up eight views
 * by resource id, casts each to its field's type and stores it on the fragment. It then gives
 * seven more views click listeners that all call the one fragment.onClick, which tells them apart
 * by view id. unbind clears those eight fields after bind has set them, but leaves the click
 * listeners on their views.
 */
package com.quamelia.zbb.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ys.zjjx.R;
import com.quamelia.zbb.view.NetworkRoundImageView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T>
{
    /**
     * source is the object whose view tree is searched. findRequiredView fails rather than
     * returning null when an id is absent, and the quoted text names the field or method in that
     * failure, so a layout missing any of these ids stops binding at that call.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T fragment, final Object source) {
        // Each field goes through the same steps: find the view, check it with castView against
        // the field's type, then assign it to the fragment.
        fragment.mSwipeRefreshLayout = (SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'"), R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        fragment.mAvatarImageView = (NetworkRoundImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_round, "field 'mAvatarImageView'"), R.id.iv_round, "field 'mAvatarImageView'");
        fragment.mBalanceTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_balance, "field 'mBalanceTextView'"), R.id.tv_balance, "field 'mBalanceTextView'");
        fragment.mTodayIncomeTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_today_income, "field 'mTodayIncomeTextView'"), R.id.tv_today_income, "field 'mTodayIncomeTextView'");
        fragment.mInviteNumTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_invite_num, "field 'mInviteNumTextView'"), R.id.tv_invite_num, "field 'mInviteNumTextView'");
        fragment.mAllIncomeTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_all_income, "field 'mAllIncomeTextView'"), R.id.tv_all_income, "field 'mAllIncomeTextView'");
        fragment.mInviteIncomeTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_invite_income, "field 'mInviteIncomeTextView'"), R.id.tv_invite_income, "field 'mInviteIncomeTextView'");
        fragment.mRootLayout = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.ll_root, "field 'mRootLayout'"), R.id.ll_root, "field 'mRootLayout'");
        ((View)finder.findRequiredView(source, R.id.tv_level, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener filters rapid repeated clicks before doClick runs; every
            // listener below passes the clicked view on unchanged so onClick can switch on its id.
            @Override
            public void doClick(final View view) {
                fragment.onClick(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.tv_details, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                fragment.onClick(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.tv_more, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                fragment.onClick(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.tv_invite, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                fragment.onClick(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.tv_withdraw, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                fragment.onClick(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.tv_sign, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                fragment.onClick(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.tv_contact_us, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                fragment.onClick(view);
            }
        });
    }
    
    /**
     * Nulls exactly the eight fields bind assigned, so the fragment stops pointing at the old view
     * tree; the seven click-only views have no field and keep their listeners.
     */
    @Override
    public void unbind(final T fragment) {
        fragment.mSwipeRefreshLayout = null;
        fragment.mAvatarImageView = null;
        fragment.mBalanceTextView = null;
        fragment.mTodayIncomeTextView = null;
        fragment.mInviteNumTextView = null;
        fragment.mAllIncomeTextView = null;
        fragment.mInviteIncomeTextView = null;
        fragment.mRootLayout = null;
    }
}
