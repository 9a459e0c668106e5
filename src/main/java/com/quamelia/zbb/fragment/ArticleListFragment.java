/*
 * Shows a paged list of articles for one category, fetched through ApiClient. loadArticles does
 * the first load, from a page saved in AppPrefs or from page 0. onRefresh then fetches newer pages
 * ("up") and puts them at the top, while onLoadMore fetches pages ("down") and appends them. The
 * two page counters are incremented before each request and stepped back when a request fails or a
 * refresh comes back empty. EventBus events can trigger a refresh, or scroll the list while an
 * opened article is being paged through. Every callback returns early once the fragment is
 * destroyed.
 */
package com.quamelia.zbb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ys.zjjx.R;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.adapter.ArticleListAdapter;
import com.quamelia.zbb.adapter.ItemClickListener;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.api.ResultCallback;
import com.quamelia.zbb.activity.WebActivity;
import com.quamelia.zbb.bean.ArticleInfo;
import com.quamelia.zbb.bean.ArticleStore;
import com.quamelia.zbb.event.Count;
import com.quamelia.zbb.event.Progress;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.TipsUtils;
import com.quamelia.zbb.view.BannerLayout;
import com.quamelia.zbb.view.LoadMoreRecyclerView;
import com.quamelia.zbb.view.MultiSwipeRefreshLayout;
import com.quamelia.zbb.view.OnLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleListFragment extends LazyFragment implements Handler.Callback,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * Read from the arguments in initViews. It keys the API requests and the saved page, and
     * filters Progress events.
     */
    int category;

    /**
     * Starts at -1, so the first onLoadMore increments it to 0 and requests page 0 "down". It runs
     * independently of topPage.
     */
    int nextPage = -1;
    /**
     * Overwritten by loadArticles, then pre-incremented by onRefresh. For example, with saved page
     * 3, loadArticles sets it to 3 and the next refresh requests page 4.
     */
    int topPage = -1;
    @Bind(R.id.swipe_refresh)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    ArticleListAdapter adapter;

    @Bind(R.id.loading_view)
    View mLoadingView;
    @Bind(R.id.loading_iv)
    ImageView mLoadingImageView;
    @Bind(R.id.loading_fail_view)
    View mLoadingFailView;
    @Bind(R.id.tv_loading_fail)
    TextView mLoadingFailTextView;
    @Bind(R.id.iv_loading_fail)
    ImageView mLoadingFailImageView;
    @Bind(R.id.tv_msg)
    TextView mTipsTextView;

    private BannerLayout bannerLayout;

    private List<ArticleInfo> articles;

    private boolean hasAutoStarted;
    /**
     * True only between an item click opening WebActivity and the return in onActivityResult.
     * Count events scroll the list only during that window.
     */
    boolean scrollOnEvent;

    // When a saved page is restored, the first successful refresh drops the items loaded initially
    boolean replacingHead;
    /**
     * The size of the initial load from a restored page. The first successful refresh removes that
     * many items from the front of the adapter data.
     */
    int replacedCount;

    /**
     * The category is stored under "article_category", the key initViews reads back.
     */
    public static ArticleListFragment newInstance(int category) {

        Bundle args = new Bundle();
        args.putInt("article_category", category);
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_article_list, container, false);
    }

    @Override
    protected final void initViews() {
        if (getArguments() != null) {
            // Set before loadArticles runs below, because the request and the saved-page lookup
            // both use it.
            category = getArguments().getInt("article_category");
        }
        onVisible();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setSwipeableChildren(R.id.recycler_view, R.id.loading_view, R.id.loading_fail_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.addItemDecoration(TipsUtils.getDefaultItemDecoration(getActivity()));
        mRecyclerView.setOnLoadMoreListener(this);
        adapter = new ArticleListAdapter(null);
        mRecyclerView.setAdapter(adapter);
        loadArticles();
    }

    @Override
    protected final void onVisible() {
        super.onVisible();
        if (viewCreated && userVisible) {
            // Auto-scroll starts only when a banner exists and there are at least two articles to
            // cycle through.
            if (bannerLayout != null && articles != null && articles.size() >= 2) {
                bannerLayout.startAutoScroll();
            }
            if (!hasAutoStarted) {
                hasAutoStarted = true;
            }
        }
    }

    @Override
    protected final void onInvisible() {
        super.onInvisible();
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Acts only on events for this fragment's category. It shows the spinner and refreshes as if
     * the user had pulled down.
     */
    @Subscribe
    public void onEvent(Progress event) {
        if (event.value != category) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Subscribe
    public void onEvent(Count event) {
        if (!scrollOnEvent) {
            return;
        }
        // Negative positions are ignored.
        if (event.value < 0) {
            return;
        }
        mRecyclerView.scrollToPosition(event.value);
    }

    @Override
    public void onRefresh() {
        // Pre-incremented here and decremented on an empty result or a failure, so the same page
        // is asked for again next time. For example, 2 becomes 3 for the request, and an empty
        // reply sets it back to 2.
        topPage++;
        ApiClient.getArticleList(category, topPage, "up", new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (destroyed) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                List<ArticleInfo> list = (List<ArticleInfo>) result;
                if (list == null || list.size() == 0) {
                    // Clearing the pending dismissal first stops an earlier tip's timer from
                    // hiding this tip before its own 2000 ms are up.
                    handler.removeMessages(MSG_DISMISS_TIPS);
                    mTipsTextView.setText(TipsUtils.getRefreshTips(getActivity(), 0));
                    mTipsTextView.setVisibility(View.VISIBLE);
                    TipsUtils.showTipsInAnim(mTipsTextView);
                    handler.sendEmptyMessageDelayed(MSG_DISMISS_TIPS, 2000);
                    topPage--;
                } else {
                    if (replacingHead) {
                        // The restored items sit at indices 0 to replacedCount-1, because the
                        // initial load added them to the data and load-more appends only after
                        // them. For example, with 15 restored and 20 loaded below, a refresh of 10
                        // gives 10 new items followed by the 20.
                        adapter.getData().subList(0, replacedCount).clear();
                        replacingHead = false;
                    }
                    adapter.getData().addAll(0, list);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);

                    handler.removeMessages(MSG_DISMISS_TIPS);
                    mTipsTextView.setText(TipsUtils.getRefreshTips(getActivity(), list.size()));
                    mTipsTextView.setVisibility(View.VISIBLE);
                    TipsUtils.showTipsInAnim(mTipsTextView);
                    handler.sendEmptyMessageDelayed(MSG_DISMISS_TIPS, 2000);
                    // Saved only on a non-empty refresh, so a later loadArticles restores from the
                    // newest page actually shown.
                    AppPrefs.savePreviousPage(category, topPage);
                }
            }

            @Override
            public void onFail(AppException exception) {
                if (destroyed) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                topPage--;
                exception.toast();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Pre-incremented and stepped back on failure, so a failed page is requested again on the
        // next load-more.
        nextPage++;
        ApiClient.getArticleList(category, nextPage, "down", new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (destroyed) {
                    return;
                }
                List<ArticleInfo> list = (List<ArticleInfo>) result;
                // A null list counts as an empty page, as on the refresh and initial-load paths.
                if (list != null) {
                    adapter.addAll(list);
                }
                mRecyclerView.loadComplete();
                // A page shorter than 15 items, or null, is taken as the last one. For example, a
                // reply of 12 items disables load-more for good.
                if (list == null || list.size() < 15) {
                    mRecyclerView.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFail(AppException exception) {
                if (destroyed) {
                    return;
                }
                nextPage--;
                exception.toast();
                mRecyclerView.loadComplete();
            }
        });
    }


    @OnClick(R.id.loading_fail_view)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loading_fail_view:
                // Retries the whole first load from the failure view.
                loadArticles();
                break;
        }
    }

    /**
     * With a saved page of 0 or more, the load starts from that page and the next refresh replaces
     * these items. Otherwise it starts from page 0. Either way topPage is set to the page loaded.
     */
    private void loadArticles() {

        // A negative value means no page is saved. replacingHead is only ever set here, never
        // cleared; it is cleared only by a successful refresh. With -1 saved, the load uses page 0
        // and saves 0, so a later load finds page 0 and sets replacingHead.
        int previousPage = AppPrefs.getPreviousPage(category);
        if (previousPage >= 0) {
            replacingHead = true;
        }
        // When a saved page is restored, topPage starts from it, so the next refresh asks for the
        // page after it.
        if (!replacingHead) {
            topPage = 0;
        } else {
            topPage = previousPage;
        }
        if (previousPage < 0) {
            previousPage = 0;
        }
        // Written back here, so the page now being loaded is restored next time even if no refresh
        // ever succeeds.
        AppPrefs.savePreviousPage(category, previousPage);

        mLoadingFailView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);

        mLoadingImageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading));
        ApiClient.getArticleList(category, previousPage, "up", new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (destroyed) {
                    return;
                }
                List<ArticleInfo> list = (List<ArticleInfo>) result;
                if (list == null || list.size() == 0) {
                    showLoadFailure(getString(R.string.tips_article_list_empty));
                    // This runs after showLoadFailure, so it overrides the loading_fail image with
                    // the empty-data one.
                    mLoadingFailImageView.setImageResource(R.mipmap.ic_data_empty);
                    return;
                }
                if (replacingHead) {
                    replacedCount = list.size();
                }

                mLoadingImageView.clearAnimation();
                mLoadingFailView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                adapter.getData().addAll(list);
                adapter.notifyDataSetChanged();
                // Set again on each successful load. A click copies the current adapter data into
                // ArticleStore and opens WebActivity at the clicked position with request code
                // 154.
                adapter.setOnItemClickListener(new ItemClickListener<ArticleInfo>() {
                    @Override
                    public void onItemClick(ArticleInfo data, int position) {
                        ArticleStore.getInstance().replaceAll(adapter.getData());
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 154);
                        scrollOnEvent = true;
                    }
                });
            }

            @Override
            public void onFail(AppException exception) {
                if (destroyed) {
                    return;
                }
                showLoadFailure(exception.getMsg());
            }
        }, true);
    }

    /**
     * Stops the loading animation and swaps the loading view for the failure view. A null or empty
     * msg keeps whatever text the failure view already shows.
     */
    final void showLoadFailure(String msg) {
        mLoadingImageView.clearAnimation();
        mLoadingView.setVisibility(View.GONE);
        mLoadingFailView.setVisibility(View.VISIBLE);
        mLoadingFailImageView.setImageResource(R.mipmap.loading_fail);
        if (!TextUtils.isEmpty(msg)) {
            mLoadingFailTextView.setText(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared whatever the request or result code, which ends Count-driven scrolling.
        scrollOnEvent = false;
    }

    private static final int MSG_DISMISS_TIPS = 1001;

    /**
     * Bound to the main looper with this fragment as its callback, so the delayed tip dismissals
     * run in handleMessage on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    public boolean handleMessage(Message msg) {
        // Messages are consumed but ignored once the fragment is destroyed.
        if (destroyed) {
            return true;
        }
        switch (msg.what) {
            case MSG_DISMISS_TIPS:
                mTipsTextView.setVisibility(View.GONE);
                TipsUtils.showTipsOutAnim(mTipsTextView);
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in onCreate and drops any pending tip dismissal,
        // which handleMessage would otherwise receive after destruction.
        EventBus.getDefault().unregister(this);
        handler.removeMessages(MSG_DISMISS_TIPS);
    }
}
