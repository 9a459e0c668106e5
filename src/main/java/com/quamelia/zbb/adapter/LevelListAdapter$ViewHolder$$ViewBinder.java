/*
 * Connects the six views of a level row to a ViewHolder. bind looks up each id in the source and
 * assigns it to its field. Five are cast to their ImageView or TextView field type, while the
 * overlay is kept as a plain View, and a missing id fails with the quoted field name. unbind sets
 * all six fields back to null, so a released holder keeps no references to its row.
 */
package com.quamelia.zbb.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ys.zjjx.R;

public class LevelListAdapter$ViewHolder$$ViewBinder<T extends LevelListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source ) {
        target.levelImageView = finder.castView((View) finder.findRequiredView( source, R.id.iv_level, "field 'levelImageView'" ), R.id.iv_level, "field 'levelImageView'" );
        target.levelTextView = finder.castView((View) finder.findRequiredView( source, R.id.tv_level, "field 'levelTextView'" ), R.id.tv_level, "field 'levelTextView'" );
        target.upgradeAwardTextView = finder.castView((View) finder.findRequiredView( source, R.id.tv_upgrade_award, "field 'upgradeAwardTextView'" ), R.id.tv_upgrade_award, "field 'upgradeAwardTextView'" );
        target.overlying = (View) finder.findRequiredView( source, R.id.overlying, "field 'overlying'" );
        target.currentContentTextView = finder.castView((View) finder.findRequiredView( source, R.id.tv_current_content, "field 'currentContentTextView'" ), R.id.tv_current_content, "field 'currentContentTextView'" );
        target.goUpgradeTextView = finder.castView((View) finder.findRequiredView( source, R.id.tv_go_upgrade, "field 'goUpgradeTextView'" ), R.id.tv_go_upgrade, "field 'goUpgradeTextView'" );
    }

    @Override
    public void unbind(T target ) {
        target.levelImageView = null;
        target.levelTextView = null;
        target.upgradeAwardTextView = null;
        target.overlying = null;
        target.currentContentTextView = null;
        target.goUpgradeTextView = null;
    }
}
