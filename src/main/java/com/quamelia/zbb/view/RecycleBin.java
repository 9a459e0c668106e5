package com.quamelia.zbb.view;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches scrap views, kept separately for each view type.
 *
 */
public final class RecycleBin {

    SparseArray<View> currentScrapViews;

    int viewTypeCount;

    /**
     * Scrap views keyed by position, one array per view type.
     */
    SparseArray<View>[] scrapViewsByType;

    /**
     * The currently active views.
     */
    View[] activeViews = new View[0];

    int[] activeViewTypes = new int[0];

    /**
     * Sets the type count so scraps are kept separate for each type.
     *
     * @param viewTypeCount View type count.
     */
    @SuppressWarnings("unchecked")
    public final void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        currentScrapViews = scrapViews[0];
        scrapViewsByType = scrapViews;
    }

    /**
     * Returns the scrap stored for this exact position if present, else removes and returns the
     * one with the highest key; null when empty.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }
}
