package com.quamelia.zbb.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ys.zjjx.R;
import com.quamelia.zbb.view.NetworkRoundImageView;

/**
 * Holder for one partner: a round network avatar and the time text relative to now.
 */
class PartnerHorizontalListAdapter$ViewHolder extends ItemViewHolder {
    @Bind(R.id.iv_avatar) NetworkRoundImageView avatarImageView;
    @Bind(R.id.tv_time) TextView timeTextView;

    public PartnerHorizontalListAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
