/*
 * A SwipeRefreshLayout that decides whether a pull may refresh by checking a chosen set of
 * descendant views, instead of only its direct child. setSwipeableChildren looks the views up by
 * id once. canChildScrollUp, which SwipeRefreshLayout consults before starting a refresh, then
 * checks each shown view. When no views are registered it reports true, which prevents refresh
 * entirely.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 支持单个或多个子View时的滑动刷新
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        // Java assertions are normally disabled at runtime, so a null array actually fails on
        // ids.length with a NullPointerException.
        assert ids != null;
        swipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The lookup runs at call time, so the children must already be inflated; an id that
            // is not found leaves a null entry, which is skipped later.
            swipeableChildren[i] = findViewById(ids[i]);
        }
    }

    /**
     * A shown child that cannot scroll up makes this return false, so refresh is allowed as soon
     * as one shown child is at its top.
     */
    @Override
    public boolean canChildScrollUp() {
        if (swipeableChildren != null && swipeableChildren.length > 0) {
            // Iterate through the scrollable children and check if any of them can't be scrolled up
            for (View view : swipeableChildren) {
                // Hidden and missing views are ignored, so if every view is hidden the result is
                // true.
                if (view != null && view.isShown()) {
                    boolean canScroll;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // Direction -1 asks whether the view can scroll toward its top.
                        canScroll = ViewCompat.canScrollVertically(view, -1);
                    } else {
                        if (view instanceof AbsListView) {
                            final AbsListView absListView = (AbsListView) view;
                            // Before Ice Cream Sandwich, a list can scroll up if its first visible
                            // item is not item 0 or its first child sits above the top padding; an
                            // empty list counts as not scrollable.
                            canScroll = absListView.getChildCount() > 0
                                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                                    .getTop() < absListView.getPaddingTop());
                        } else {
                            canScroll = view.getScrollY() > 0;
                        }
                    }
                    if (!canScroll) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
