/*
 * Shows partners in a horizontal list, each as a round network avatar plus a time text computed
 * from the partner's create_time relative to now.
 */
package com.quamelia.zbb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.ys.zjjx.R;
import com.quamelia.zbb.bean.PartnerInfo;
import com.quamelia.zbb.util.AppInitializer;
import com.quamelia.zbb.util.CommonUtils;
import com.quamelia.zbb.view.NetworkRoundImageView;

import java.util.List;

public final class PartnerHorizontalListAdapter extends BaseItemAdapter {

    public PartnerHorizontalListAdapter(List data) {
        super(data);
    }

    @Override
    protected final ItemViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_partner, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected final void onBindItemViewHolder(ItemViewHolder viewHolder, Object item, int position) {
        PartnerInfo info = (PartnerInfo) item;

        ViewHolder itemViewHolder = (ViewHolder) viewHolder;

        itemViewHolder.avatarImageView.setImageUrl(info.img, AppInitializer.getImageLoader());
        // create_time is in seconds. Multiplying by the long literal 1000l gives milliseconds as a
        // long, so 1,500,000,000 becomes 1,500,000,000,000 instead of overflowing an int. The
        // current time is read at bind, so the text changes only when the cell is bound again.
        itemViewHolder.timeTextView.setText(CommonUtils.getOffsetString(System.currentTimeMillis(), info.create_time * 1000l));
    }

    static class ViewHolder extends ItemViewHolder {
        @Bind(R.id.iv_avatar) NetworkRoundImageView avatarImageView;
        @Bind(R.id.tv_time) TextView timeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
