/*
 * Supplies a pager with one image page per article, and can loop it without end. getView builds or
 * reuses a NetworkImageView page, picks the article for the position and attaches a
 * PagerClickListener that reports the pager position to the registered OnPagerClickListener.
 * notifyDataSetChanged refreshes the cached size that getCount and the loop mapping both depend
 * on. It also arms getItemPosition so that existing pages are dropped and rebuilt.
 */
package com.quamelia.zbb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.quamelia.zbb.bean.ArticleInfo;
import com.quamelia.zbb.util.AppInitializer;
import com.quamelia.zbb.view.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ArticleBannerPagerAdapter extends BasePagerAdapter {

    private List<ArticleInfo> articles;
    private OnPagerClickListener listener;
    private boolean infiniteLoop;
    /**
     * realCount is taken at construction and at each notifyDataSetChanged, so looping follows the
     * list's size.
     */
    private int realCount;
    private int pendingRefreshCount = 0;

    /**
     * A null list becomes an empty one, so getCount and getView never see null. The given list is
     * kept by reference, so later changes to it show only after notifyDataSetChanged.
     */
    public ArticleBannerPagerAdapter(List<ArticleInfo> data) {
        articles = data;
        if (articles == null) {
            articles = new ArrayList<ArticleInfo>();
        }
        realCount = articles.size();
        infiniteLoop = false;
    }

    public final void setOnPagerClickListener(OnPagerClickListener l) {
        listener = l;
    }

    @Override
    public final int getCount() {
        // In loop mode the pager reports Integer.MAX_VALUE pages and getView maps each position
        // back onto the real list; an empty list has no pages to map.
        return infiniteLoop && realCount > 0 ? Integer.MAX_VALUE : articles.size();
    }

    @Override
    public final void notifyDataSetChanged() {
        // The first articles.size() calls to getItemPosition after this return POSITION_NONE; with
        // an empty list, none of them do.
        pendingRefreshCount = articles.size();
        realCount = articles.size();
        super.notifyDataSetChanged();
    }

    @Override
    public final int getItemPosition(Object object) {
        // force the pager to recreate every page after a data change
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup container) {
        View itemView = convertView;
        PagerItemHolder holder;
        if (itemView == null) {
            holder = new PagerItemHolder();
            Context context = container.getContext();
            NetworkImageView networkImageView = new NetworkImageView(context);
            networkImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView = networkImageView;
            itemView = holder.imageView;
            itemView.setTag(holder);
        } else {
            holder = (PagerItemHolder) itemView.getTag();
        }

        // With looping on and realCount 5, position 12 reads index 12 % 5 = 2. getCount keeps loop
        // mode off while realCount is 0, so the pager is not offered looped positions for an empty
        // list.
        ArticleInfo info = articles.get(infiniteLoop ? (position % realCount) : position);
        if (info != null) {
            // TextUtils.isEmpty is true for both null and an empty string, and in that case the
            // small image URL is shown instead.
            String imageUrl = TextUtils.isEmpty(info.img) ? info.small : info.img;
            holder.imageView.setImageUrl(imageUrl, AppInitializer.getImageLoader());
            // The listener gets the raw pager position, for example 12 rather than 2 in loop mode.
            // It also gets the listener held right now, so a later setOnPagerClickListener reaches
            // only pages bound after that call.
            holder.imageView.setOnClickListener(new PagerClickListener(listener, position));
        } else {
            // A null entry keeps whatever image the reused page already showed, but its click
            // listener is cleared.
            holder.imageView.setOnClickListener(null);
        }
        return itemView;
    }

    public final boolean isInfiniteLoop() {
        return infiniteLoop;
    }

    /**
     * Returns this so calls can be chained. It does not notify the pager, so the changed count
     * appears only when the pager next asks for it.
     */
    public final ArticleBannerPagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        return this;
    }
}
