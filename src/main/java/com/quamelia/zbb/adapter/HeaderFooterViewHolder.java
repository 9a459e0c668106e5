/*
 * Wraps a header or footer view that the adapter neither binds nor makes clickable.
 */
package com.quamelia.zbb.adapter;

import android.view.View;

final class HeaderFooterViewHolder extends ItemViewHolder {

    public HeaderFooterViewHolder(View view) {
        super(view);
    }

}
