/*
 * Callback interface receiving the position of a clicked pager page.
 */
package com.quamelia.zbb.adapter;

public interface PagerClickListener2 {

    void onPagerClick(int position);

}
