/*
 * Called by LoadMoreRecyclerView at the list end; the owner answers with loadComplete.
 */
package com.quamelia.zbb.view;

/**
 * 加载更多事件回调接口
 *
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
