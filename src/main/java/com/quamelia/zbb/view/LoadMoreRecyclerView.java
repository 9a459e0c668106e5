/*
 * A RecyclerView that requests more data when the user scrolls to the bottom. Once a
 * LinearLayoutManager is set and a load-more listener is registered, a LoadMoreScrollListener
 * reports reaching the last item. onScrollToEnd then shows the loading footer through the
 * HeaderFooterListAdapter, blocks further triggers and calls the listener. The caller must call
 * loadComplete when its data arrives, which clears the footer state and re-arms the trigger.
 * setAdapter and setOnLoadMoreListener may come in either order, because whichever runs second
 * installs the footer view.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ys.zjjx.R;
import com.quamelia.zbb.adapter.HeaderFooterListAdapter;

public class LoadMoreRecyclerView extends RecyclerView implements OnScrollToEndListener {

    /**
     * Created at most once, by setupScrollListener.
     */
    private LoadMoreScrollListener loadMoreScrollListener;

    private OnLoadMoreListener loadMoreListener;

    private boolean loadMoreEnabled;

    /**
     * Set only when the adapter is a HeaderFooterListAdapter; setting another kind of adapter
     * leaves this field as it was.
     */
    private HeaderFooterListAdapter<?> adapter;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof HeaderFooterListAdapter) {
            this.adapter = (HeaderFooterListAdapter) adapter;
            if (loadMoreListener != null) {
                this.adapter.setLoadingMore(getCustomLoadingMoreView());
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        // Registering a listener turns load-more on; setEnableLoadMore can turn it off later and
        // keep the listener.
        this.loadMoreEnabled = true;
        if (adapter != null) {
            adapter.setLoadingMore(getCustomLoadingMoreView());
        }
        // Also called from setLayoutManager, so the scroll listener is installed whichever of the
        // two comes last.
        setupScrollListener();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        setupScrollListener();
    }

    private void setupScrollListener() {
        // The guard stops repeated calls from adding a second scroll listener.
        if (loadMoreScrollListener != null) {
            // after scroll listener has been set
            return;
        }
        // GridLayoutManager extends LinearLayoutManager and so qualifies; other layout managers
        // get no load-more trigger.
        if (getLayoutManager() == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        loadMoreScrollListener = new LoadMoreScrollListener((LinearLayoutManager) getLayoutManager());
        loadMoreScrollListener.setOnScrollToEndListener(this);
        addOnScrollListener(loadMoreScrollListener);
    }

    private View getCustomLoadingMoreView() { // 定制加载更多view
        // Inflated against this view only to get fitting layout params; the view is not attached
        // here.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_more, this, false);
    }

    @Override
    public void onScrollToEnd() {
        // The scroll listener is missing when the layout manager is not linear, and in that case
        // nothing loads.
        if (!loadMoreEnabled
                || adapter == null || loadMoreListener == null || loadMoreScrollListener == null) {
            return;
        }
        // The adapter is updated first, so its item count is current when the scroll listener
        // jumps to the last item.
        adapter.startLoading();
        loadMoreScrollListener.startLoading();
        loadMoreListener.onLoadMore();
    }

    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void loadComplete() {
        // Both the adapter and the scroll listener must already exist, or this throws a
        // NullPointerException.
        adapter.endLoading();
        loadMoreScrollListener.endLoading();
    }
}
