package com.quamelia.zbb.adapter;

import java.util.List;

/**
 * Base of the list adapters: each binds its own rows in onBindItemViewHolder.
 */
public abstract class BaseItemAdapter<E> extends HeaderFooterListAdapter<E> {

    public BaseItemAdapter(List<E> data) {
        super(data);
    }

    @Override
    protected void bindItemView(ItemViewHolder holder, E entity, int position) {
        onBindItemViewHolder(holder, entity, position);
    }

    /**
     * The entity arrives typed as Object, so subclasses cast it to their own row type.
     */
    protected abstract void onBindItemViewHolder(ItemViewHolder viewHolder, Object item, int position);
}
