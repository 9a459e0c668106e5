/*
 * Callback that receives the index of the tab the user clicked.
 */
package com.quamelia.zbb.view;

public interface OnTabSelectedListener {
    void onTabSelected(int position);
}
