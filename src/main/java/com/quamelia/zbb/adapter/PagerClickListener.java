/*
 * Stores one page's position and the pager listener at creation, and forwards that position on
 * click; it does nothing when the listener is null.
 */
package com.quamelia.zbb.adapter;

import android.view.View;

final class PagerClickListener implements View.OnClickListener {

    private OnPagerClickListener listener;
    private int position;

    public PagerClickListener(OnPagerClickListener l, int pos) { listener = l; position = pos; }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onPagerClick(position);
        }
    }
}
