/*
 * LoadMoreScrollListener reports reaching the last item through this; LoadMoreRecyclerView
 * implements it.
 */
package com.quamelia.zbb.view;

/**
 * 内部使用滚动到底部事件回调接口
 *
 */
public interface OnScrollToEndListener {

    void onScrollToEnd();
}
