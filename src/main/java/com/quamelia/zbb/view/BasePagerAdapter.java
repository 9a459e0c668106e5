/*
 * Turns a PagerAdapter into a view-recycling adapter in the style of a list Adapter. Subclasses
 * supply views through getView. Pages the ViewPager removes are parked in a RecycleBin, keyed by
 * position and view type, and are later offered back as convertView when a page is instantiated.
 * destroyItem fills the scrap heaps and instantiateItem reads from them. notifyDataSetChanged
 * moves any views still marked active into scrap and caps each heap's size before the pager
 * refreshes. The page object handed to the pager is the view itself.
 */
package com.quamelia.zbb.view;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class BasePagerAdapter extends PagerAdapter  {

    /**
     * Holds the active-view arrays and the per-type scrap heaps that every method below shares.
     */
    private final RecycleBin viewCache;

    public BasePagerAdapter() {
        this(new RecycleBin());
    }

    private BasePagerAdapter(RecycleBin viewCache) {
        this.viewCache = viewCache;
        // getViewTypeCount runs here, inside the superclass constructor and before a subclass's
        // own fields are set, so an override must return a value that does not depend on those
        // fields.
        viewCache.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        final RecycleBin recycleBin = viewCache;
        final View[] activeViews = recycleBin.activeViews;
        final int[] activeViewTypes = recycleBin.activeViewTypes;
        final boolean multipleTypes = recycleBin.viewTypeCount > 1;
        final SparseArray<View> scrapViews = recycleBin.currentScrapViews;
        // Walks the active slots from last to first. Each occupied slot is cleared, with its type
        // reset to -1. When the slot's type is non-negative, its view is filed under the slot
        // index in the scrap heap for that type.
        for (int i = activeViews.length - 1; i >= 0; --i) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (whichScrap >= 0) {

                    final SparseArray<View> scrap;
                    if (multipleTypes) {
                        scrap = recycleBin.scrapViewsByType[whichScrap];
                    } else {
                        scrap = scrapViews;
                    }
                    scrap.put(i, victim);

                    // setAccessibilityDelegate exists only from API 14 on; clearing it keeps a
                    // recycled view from carrying a delegate into its next position.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        // Trim each scrap heap down to the number of active views.
        final int activeLength = recycleBin.activeViews.length;
        final int typeCount = recycleBin.viewTypeCount;
        final SparseArray<View>[] scrapViewsByType = recycleBin.scrapViewsByType;
        for (int type = 0; type < typeCount; ++type) {
            final SparseArray<View> scrap = scrapViewsByType[type];
            final int scrapCount = scrap.size();
            // Removes the highest keys first, since SparseArray keys sort ascending. For example,
            // activeLength 3 and keys {0,2,5,7,9} give excessCount 2, which removes 9 and then 7.
            // A heap no larger than activeLength gives a non-positive excess and is left alone.
            final int excessCount = scrapCount - activeLength;
            final int index = scrapCount - 1;
            for (int i = 0; i < excessCount; ++i) {
                scrap.remove(scrap.keyAt(index - i));
            }
        }

        // The pager is notified only after the scrap heaps are rebuilt, so any pages it
        // instantiates afterwards can reuse these views.
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View recycledView = null;
        final int itemViewType = getItemViewType(position);
        // A position of type IGNORE_ITEM_VIEW_TYPE always gets a null convertView. So does a
        // multi-type position whose type falls outside the heap array.
        if (itemViewType != Adapter.IGNORE_ITEM_VIEW_TYPE) {
            final RecycleBin recycleBin = viewCache;
            if (recycleBin.viewTypeCount == 1) {
                recycledView = RecycleBin.retrieveFromScrap(recycleBin.currentScrapViews, position);
            } else if (itemViewType >= 0 && itemViewType < recycleBin.scrapViewsByType.length) {
                recycledView = RecycleBin.retrieveFromScrap(recycleBin.scrapViewsByType[itemViewType], position);
            }
        }
        // The view is added to the container here and returned as the page key, which is why
        // isViewFromObject compares by identity.
        final View v = getView(position, recycledView, container);
        container.addView(v);
        return v;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View v = (View) object;
        container.removeView(v);
        // The type is recomputed from the position at destroy time, so getItemViewType must return
        // the same value it gave at instantiation for the view to land in the matching heap.
        final int itemViewType = getItemViewType(position);
        if (itemViewType != Adapter.IGNORE_ITEM_VIEW_TYPE) {
            final RecycleBin recycleBin = viewCache;
            if (recycleBin.viewTypeCount == 1) {
                recycleBin.currentScrapViews.put(position, v);
            } else {
                recycleBin.scrapViewsByType[itemViewType].put(position, v);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                v.setAccessibilityDelegate(null);
            }
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);
}
