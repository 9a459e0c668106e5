/*
 * Fills the category popup list with one checkable row per category, inflated from
 * list_item_article_category_popup. Unlike the horizontal list, it keeps the layout's own size and
 * text size. It sets only the label and the checked state, which comes from comparing the label
 * with the shared CategoryInfo.selectedName.
 */
package com.quamelia.zbb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.Bind;

import com.ys.zjjx.R;
import com.quamelia.zbb.bean.CategoryInfo;

import java.util.List;

/**
 * Title: 分类弹层资讯列表适配器
 */
public final class ArticleCategoryPopupAdapter extends BaseItemAdapter {

    public ArticleCategoryPopupAdapter(List data) {
        super(data);
    }

    @Override
    protected final ItemViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_article_category_popup, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected final void onBindItemViewHolder(ItemViewHolder viewHolder, Object item, int position) {
        CategoryInfo info = (CategoryInfo) item;

        ViewHolder itemViewHolder = (ViewHolder) viewHolder;

        itemViewHolder.checkedTextView.setText(info.toString());
        // The checked state is set on every bind, whether true or false, so a reused row never
        // keeps another category's check.
        itemViewHolder.checkedTextView.setChecked(info.toString().equals(CategoryInfo.selectedName));
    }

    static class ViewHolder extends ItemViewHolder {
        @Bind(R.id.ctv_category) CheckedTextView checkedTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
