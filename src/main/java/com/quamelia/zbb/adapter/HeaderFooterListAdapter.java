/*
 * Lays out a RecyclerView list as an optional header row, the data rows, and a loading footer that
 * appears only while loading with a footer view set. Adapter positions and data indices differ by
 * one when a header exists; getItemPosition and toDataIndex convert between them, and
 * isValidPosition keeps the header and footer out of binding and clicks. Subclasses create and
 * bind only the data rows, and the edit methods take data indices and send the matching change
 * notifications.
 */
package com.quamelia.zbb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部和尾部的列表页适配器
 */
public abstract class HeaderFooterListAdapter<E> extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener {

    private List<E> data;
    private View headerView;

    private View loadingMoreView;
    private boolean loading;
    private ItemClickListener<E> itemClickListener;

    public HeaderFooterListAdapter(List<E> data) {
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
    }

    public void setOnItemClickListener(ItemClickListener<E> listener) {
        this.itemClickListener = listener;
    }

    public List<E> getData() {
        return data;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The header is nulled before notifying, so the recalculated count already excludes it.
     */
    public void removeHeaderView() {
        this.headerView = null;
        notifyItemRemoved(0);
    }

    public void setLoadingMore(View view) {
        this.loadingMoreView = view;
    }

    public void startLoading() {
        loading = true;
        // With a footer view set, loading is raised first so the count includes the footer, and
        // count minus one is its position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void endLoading() {
        loading = false;
        // Once loading is cleared the count drops by one, so the new count equals the position the
        // footer held.
        notifyItemRemoved(getItemCount());
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (isValidPosition(position)) {
            // The click listener is attached only if one is set at bind time; rows bound earlier
            // keep none until they are rebound.
            if (itemClickListener != null) {
                // The holder is stored as the tag, and onClick reads its position then.
                holder.itemView.setTag(holder);
                holder.itemView.setOnClickListener(this);
            }
            bindItemView(holder, data.get(toDataIndex(position)), position);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Types 1 and 2 wrap the stored header and footer views; every other type goes to the
        // subclass.
        if (type == 1) { // header
            return new HeaderFooterViewHolder(headerView);
        } else if (type == 2) { // loading-more footer
            return new HeaderFooterViewHolder(loadingMoreView);
        }
        return createItemViewHolder(parent);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        int position = -1;
        if (tag != null) {
            // The position is read at the click, as rows inserted or removed since binding move
            // it; any other tag leaves -1, which fails the range check.
            if (tag instanceof ItemViewHolder) {
                position = ((ItemViewHolder) tag).getAdapterPosition();
            }
            if (isValidPosition(position)) {
                E entity = data.get(toDataIndex(position));
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(entity, toDataIndex(position));
                }
            }
        }
    }

    /**
     * 验证Item Position是否在合理的范围内
     */
    private boolean isValidPosition(int position) {
        int start = headerView != null ? 1 : 0;
        // Accepts only data rows, e.g. with a header and 3 items the valid positions are 1 to 3.
        return !(position < start || position >= start + getDataItemCount());
    }

    @Override
    public int getItemCount() {
        int count = getDataItemCount();
        if (headerView != null) {
            count++;
        }
        if (loadingMoreView != null && loading) {
            count++;
        }
        return count;
    }

    public int getDataItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return 1; // header
        }
        // The footer is the last position, e.g. a header, 3 items and loading give 5 rows with the
        // footer at 4.
        if (position + 1 == getItemCount() && loadingMoreView != null && loading) {
            return 2; // loading-more footer
        }
        // RecyclerView's default type is 0, which onCreateViewHolder sends to
        // createItemViewHolder.
        return super.getItemViewType(position);
    }

    public void add(E entity) {
        insert(entity, data.size());
    }

    public int getItemPosition(int dataIndex) {
        return headerView != null ? dataIndex + 1 : dataIndex;
    }

    private int toDataIndex(int position) {
        return headerView != null ? position - 1 : position;
    }

    public void insert(E entity, int position) {
        data.add(position, entity);
        notifyItemInserted(getItemPosition(position));
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(getItemPosition(position));
    }

    public void clear() {
        int count = data.size();
        data.clear();
        // The size is taken before clearing, as the range notification needs the old row count.
        notifyItemRangeRemoved(getItemPosition(0), count);
    }

    public void addAll(List<E> entities) {
        int start = data.size();
        // Appends at the end; a null list throws NullPointerException from addAll before any
        // notification.
        data.addAll(start, entities);
        notifyItemRangeInserted(getItemPosition(start), entities.size());
    }

    protected abstract ItemViewHolder createItemViewHolder(ViewGroup parent);

    /**
     * 绑定数据到Item上
     */
    protected abstract void bindItemView(ItemViewHolder holder, E entity, int position);

}
