/*
 * Pairs the top drawable and the title string resource IDs used to build one tab.
 */
package com.quamelia.zbb.view;

public final class TabItem {
    public int iconRes;
    public int titleRes;

    public TabItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
