/*
 * Shows a list of promotions as pager pages of network images, optionally repeating them
 * endlessly. Pages are built by getView, which keeps each image view's holder in its tag and
 * attaches a click listener that reports the page position to the registered listener. After the
 * list changes, notifyDataSetChanged must be called so that existing pages are rebuilt and the
 * cached size used for wrapping is refreshed.
 */
package com.quamelia.zbb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.quamelia.zbb.bean.PromotionInfo;
import com.quamelia.zbb.util.AppInitializer;
import com.quamelia.zbb.view.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告滚动页适配器
 */
public final class BannerPagerAdapter extends BasePagerAdapter {

    private List<PromotionInfo> data;
    private OnPagerClickListener pagerClickListener;
    /**
     * Taken at construction and at each notifyDataSetChanged; it is the divisor for infinite-loop
     * positions.
     */
    private int dataSize;
    private boolean infiniteLoop;
    /**
     * Set to the item count on each notifyDataSetChanged; that many following getItemPosition
     * calls return POSITION_NONE, e.g. 3 items give 3 rebuilt pages, after which the default
     * answer applies.
     */
    private int pendingRefreshCount = 0;

    public BannerPagerAdapter(List<PromotionInfo> data) {
        this.data = data;
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        dataSize = this.data.size();
        infiniteLoop = false;
    }

    public final void setOnPagerClickListener(OnPagerClickListener listener) {
        this.pagerClickListener = listener;
    }

    @Override
    public final int getCount() {
        // In infinite-loop mode the pager reports Integer.MAX_VALUE pages and wraps them over the
        // data; with no data there is nothing to wrap.
        return infiniteLoop && dataSize > 0 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public final void notifyDataSetChanged() {
        pendingRefreshCount = data.size();
        dataSize = data.size();
        super.notifyDataSetChanged();
    }

    @Override
    public final int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            // The page is rebuilt after a data change.
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NetworkImageView view;
        BannerViewHolder holder;
        if (convertView == null) {
            holder = new BannerViewHolder();
            Context context = parent.getContext();
            view = new NetworkImageView(context);
            convertView = view;
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image = view;
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }

        PagerItemClickListener listener;
        // Wraps the pager position onto the data, e.g. 3 items and position 7 give index 1;
        // without loop mode the position is used directly.
        PromotionInfo advert = data.get(infiniteLoop ? position % dataSize : position);
        if (advert != null) {
            holder.image.setImageUrl(advert.image_url, AppInitializer.getImageLoader());
            // 滚动广告点击
            listener = new PagerItemClickListener(pagerClickListener, position);
            holder.image.setOnClickListener(listener);
        } else {
            holder.image.setOnClickListener(null);
        }
        return convertView;
    }

    public final boolean isInfiniteLoop() {
        return infiniteLoop;
    }

    /**
     * Returns this for chaining and does not call notifyDataSetChanged itself.
     */
    public final BannerPagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        return this;
    }

}
