/*
 * Shows a user's level ladder, one row per entry of LevelInfo.level_list, using the row index as
 * the level number. Each bind compares the index with current_level and can_level from the shared
 * LevelInfo. The current row is enabled and shows the user's own figures, while other rows are
 * covered by an overlay and show their entry's figures. At most one row shows an upgrade button
 * whose clicks go to the adapter itself.
 */
package com.quamelia.zbb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ys.zjjx.R;
import com.quamelia.zbb.bean.LevelInfo;
import com.quamelia.zbb.bean.LevelItemInfo;

public final class LevelListAdapter extends BaseItemAdapter {

    /**
     * The whole LevelInfo is kept because binding needs its current_level, can_level, account and
     * invite, not only the list. It must be non-null, since the constructor reads level_list
     * before storing it.
     */
    private LevelInfo levelInfo;

    public LevelListAdapter(LevelInfo levelInfo) {
        super(levelInfo.level_list);
        this.levelInfo = levelInfo;
    }

    @Override
    protected final ItemViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_level, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected final void onBindItemViewHolder(ItemViewHolder viewHolder, Object item, int position) {
        LevelItemInfo info = (LevelItemInfo) item;

        ViewHolder itemViewHolder = (ViewHolder) viewHolder;
        Context context = itemViewHolder.itemView.getContext();

        // The row index is the level number shown, so entry 0 is displayed as level 0.
        itemViewHolder.levelTextView.setText(context.getString(R.string.format_level, position));
        itemViewHolder.upgradeAwardTextView.setText(context.getString(R.string.format_upgrade_award, info.layer, info.percent));

        boolean enabled = levelInfo.current_level == position;
        itemViewHolder.levelImageView.setEnabled(enabled);
        itemViewHolder.levelTextView.setEnabled(enabled);
        itemViewHolder.currentContentTextView.setEnabled(enabled);

        int visibility = enabled ? View.GONE : View.VISIBLE;
        itemViewHolder.overlying.setVisibility(visibility);

        int res = enabled ? R.string.label_my_current : R.string.label_upgrade_condition;
        // For the current row the text uses the user's own account and invite values; for every
        // other row it uses that entry's values.
        String account = enabled ? levelInfo.account : info.account;
        int invite = enabled ? levelInfo.invite : info.invite;
        String content = context.getString(res) + context.getString(R.string.format_upgrade_condition, account, invite);
        itemViewHolder.currentContentTextView.setText(content);

        // For example, with current_level 1 and can_level 3 the button appears only on row 3; when
        // the two values are equal, no row shows it.
        if (levelInfo.can_level != levelInfo.current_level && position == levelInfo.can_level) {
            itemViewHolder.goUpgradeTextView.setVisibility(View.VISIBLE);
            // The button copies the row view's tag and reports clicks to this adapter. Each branch
            // resets both visibility and listener because rows are reused.
            itemViewHolder.goUpgradeTextView.setTag(itemViewHolder.itemView.getTag());
            itemViewHolder.goUpgradeTextView.setOnClickListener(this);
        } else {
            itemViewHolder.goUpgradeTextView.setVisibility(View.GONE);
            itemViewHolder.goUpgradeTextView.setOnClickListener(null);
        }

        itemViewHolder.itemView.setOnClickListener(null);
    }

    public final LevelInfo getLevelInfo() { return levelInfo; }

    static class ViewHolder extends ItemViewHolder {
        @Bind(R.id.iv_level) ImageView levelImageView;
        @Bind(R.id.tv_level) TextView levelTextView;
        @Bind(R.id.tv_upgrade_award) TextView upgradeAwardTextView;
        @Bind(R.id.overlying) View overlying;
        @Bind(R.id.tv_current_content) TextView currentContentTextView;
        @Bind(R.id.tv_go_upgrade) TextView goUpgradeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
