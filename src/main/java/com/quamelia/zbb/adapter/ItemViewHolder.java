/*
 * Base row holder whose constructor binds ButterKnife-annotated fields of subclasses to the row's
 * views.
 */
package com.quamelia.zbb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
