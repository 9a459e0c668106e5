package com.quamelia.zbb.adapter;

/**
 * Receives banner page clicks, with the page position the click came from.
 */
public interface OnPagerClickListener {
    /**
     * Pager click listener
     *
     * @param position the position of current pager
     */
    void onPagerClick(int position);
}
