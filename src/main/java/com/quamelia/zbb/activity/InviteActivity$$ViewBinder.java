/*
 * Binder used by ButterKnife.bind for InviteActivity. bind looks up each required view in source
 * and casts it into the matching package-visible field of the target. It also attaches debounced
 * click listeners: the invite button and the three list/help text views call onClick, and the back
 * icon calls onTitleActionClick. unbind nulls the fields again so the activity stops referencing
 * its views.
 */
package com.quamelia.zbb.activity;

import android.view.View;

import com.ys.zjjx.R;

public class InviteActivity$$ViewBinder<T extends com.quamelia.zbb.activity.InviteActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if an id is absent from the layout; the description string names
        // the field or method in that error.
        view = finder.findRequiredView(source, R.id.tv_invite_income, "field 'mInviteIncomeTextView'");
        target.mInviteIncomeTextView = finder.castView(view, R.id.tv_invite_income, "field 'mInviteIncomeTextView'");
        view = finder.findRequiredView(source, R.id.tv_invite_num_percent, "field 'mInviteNumAndPercentTextView'");
        target.mInviteNumAndPercentTextView = finder.castView(view, R.id.tv_invite_num_percent, "field 'mInviteNumAndPercentTextView'");
        view = finder.findRequiredView(source, R.id.tv_partner_empty, "field 'mEmptyTextView'");
        target.mEmptyTextView = finder.castView(view, R.id.tv_partner_empty, "field 'mEmptyTextView'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        // The invite button is both a bound field and a click source, so one lookup serves both.
        view = finder.findRequiredView(source, R.id.btn_go_invite, "field 'mGoInviteButton' and method 'onClick'");
        target.mGoInviteButton = finder.castView(view, R.id.btn_go_invite, "field 'mGoInviteButton'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Ids without a field are looked up only to attach listeners; every listener here is a
        // DebouncingOnClickListener, which drops repeated clicks that come in quick succession.
        view = finder.findRequiredView(source, R.id.titleBackIv, "method 'onTitleActionClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTitleActionClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_invite_list, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_help_why_invite, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_help_how_invite, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only fields are cleared; the click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mInviteIncomeTextView = null;
        target.mInviteNumAndPercentTextView = null;
        target.mEmptyTextView = null;
        target.mRecyclerView = null;
        target.mGoInviteButton = null;
    }
}
