/*
 * Binds each article to a list row showing its title, its view_num and ding values in two text
 * views, and a network thumbnail. The title color depends on whether the article's id is already
 * held by the app-wide AppCacheManager. Images are fetched through the shared loader from
 * AppInitializer.
 */
package com.quamelia.zbb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.toolbox.NetworkImageView;
import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.bean.ArticleInfo;
import com.quamelia.zbb.helper.AppCacheManager;
import com.quamelia.zbb.util.AppInitializer;

import java.util.List;

/**
 * Title: 资讯列表适配器
 */
public final class ArticleListAdapter extends BaseItemAdapter {

    public ArticleListAdapter(List data) {
        super(data);
    }

    @Override
    protected final ItemViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_article, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected final void onBindItemViewHolder(ItemViewHolder viewHolder, Object item, int position) {
        ArticleInfo info = (ArticleInfo) item;

        ViewHolder itemViewHolder = (ViewHolder) viewHolder;

        itemViewHolder.titleTextView.setText(info.title);
        Context context = itemViewHolder.itemView.getContext();
        // The cache lookup runs on every bind, so once an id is added elsewhere, the title color
        // changes the next time that row is bound.
        boolean shown = AppCacheManager.getInstance(AppContext.getInstance()).containsArticleId(info.id);
        itemViewHolder.titleTextView.setTextColor(shown ? context.getResources().getColor(R.color.text_item_num) : context.getResources().getColor(R.color.text_item_title));
        itemViewHolder.numTextView.setText(info.view_num);
        itemViewHolder.fromTextView.setText(info.ding);
        // Clearing the bitmap first stops a reused row from showing the previous article's
        // thumbnail while the new URL loads.
        itemViewHolder.networkImageView.setImageBitmap(null);
        // Uses info.small, the same small URL that the banner falls back to when img is empty.
        itemViewHolder.networkImageView.setImageUrl(info.small, AppInitializer.getImageLoader());
    }

    static class ViewHolder extends ItemViewHolder {
        @Bind(R.id.ni_article_thumbnail) NetworkImageView networkImageView;
        @Bind(R.id.tv_num) TextView numTextView;
        @Bind(R.id.tv_from) TextView fromTextView;
        @Bind(R.id.tv_title) TextView titleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
