package com.quamelia.zbb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ys.zjjx.R;

/**
 * Row holder for one level: its icon, labels, the overlay for inactive levels and the upgrade
 * button.
 */
class LevelListAdapter$ViewHolder extends ItemViewHolder {
    @Bind(R.id.iv_level) ImageView levelImageView;
    @Bind(R.id.tv_level) TextView levelTextView;
    @Bind(R.id.tv_upgrade_award) TextView upgradeAwardTextView;
    @Bind(R.id.overlying) View overlying;
    @Bind(R.id.tv_current_content) TextView currentContentTextView;
    @Bind(R.id.tv_go_upgrade) TextView goUpgradeTextView;

    public LevelListAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
