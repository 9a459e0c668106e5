/*
 * Callback pair that signals a backward or a forward move and carries no data.
 */
package com.quamelia.zbb.view;

public interface SwipeListener {
    void onBack();

    void onForward();
}
