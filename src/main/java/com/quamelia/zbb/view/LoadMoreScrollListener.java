/*
 * Calls onScrollToEnd whenever a scroll leaves the last item fully visible, unless a load is in
 * progress. startLoading sets the loading flag and endLoading clears it, so each load fires the
 * callback once.
 */
package com.quamelia.zbb.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private boolean loading;

    private OnScrollToEndListener scrollToEndListener;

    private LinearLayoutManager layoutManager;

    public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public final void setOnScrollToEndListener(OnScrollToEndListener listener) {
        this.scrollToEndListener = listener;
    }

    public final void startLoading() {
        loading = true;
        // let user know loading
        layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
    }

    public final void endLoading() {
        loading = false;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Without the loading gate, every scroll event at the bottom would start another load.
        if (scrollToEndListener == null || loading) {
            return;
        }
        LinearLayoutManager lm = this.layoutManager;
        int lastItemPosition = lm.findLastCompletelyVisibleItemPosition();
        int totalItemCount = lm.getItemCount();
        // With 20 items, a last fully visible index of 19 fires the callback. The count check
        // matters because with no items findLastCompletelyVisibleItemPosition returns -1, which
        // would equal 0 - 1.
        if (totalItemCount > 0 && lastItemPosition == totalItemCount - 1) {
            // to end
            scrollToEndListener.onScrollToEnd();
        }
    }
}
