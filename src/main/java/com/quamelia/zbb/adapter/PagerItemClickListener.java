/*
 * Click handler for one banner page that forwards the position fixed at construction to the page
 * listener, doing nothing when none is set.
 */
package com.quamelia.zbb.adapter;

import android.view.View;

final class PagerItemClickListener implements View.OnClickListener {

    private OnPagerClickListener listener;
    private int position;

    public PagerItemClickListener(OnPagerClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onPagerClick(position);
        }
    }

}
