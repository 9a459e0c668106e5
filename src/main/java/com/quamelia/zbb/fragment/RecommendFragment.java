/*
 * Shows one channel's article list with a pull-to-refresh gesture and a carousel banner as the
 * list header. The first time the fragment is visible with its view created, it sets up the list,
 * requests the banner, and loads the page number stored in AppPrefs. A pull fetches the next page
 * with "up" and inserts it at the top, then saves that page number. Scrolling to the end fetches
 * the next "down" page and appends it. EventBus registration and banner auto-scroll follow
 * visibility. Every network callback returns early once destroyed is set. A main-looper Handler
 * hides the refresh tip after a delay.
 */
package com.quamelia.zbb.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.quamelia.zbb.activity.WebActivity;
import com.quamelia.zbb.adapter.ArticleBannerPagerAdapter;
import com.quamelia.zbb.adapter.ArticleListAdapter;
import com.quamelia.zbb.adapter.OnPagerClickListener;
import com.quamelia.zbb.adapter.ItemClickListener;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.api.ResultCallback;
import com.quamelia.zbb.bean.ArticleBannerInfo;
import com.quamelia.zbb.bean.ArticleInfo;
import com.quamelia.zbb.bean.ArticleStore;
import com.quamelia.zbb.event.Banner;
import com.quamelia.zbb.event.Count;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.TipsUtils;
import com.quamelia.zbb.view.ArticleBannerSummary;
import com.quamelia.zbb.view.BannerLayout;
import com.quamelia.zbb.view.LoadMoreRecyclerView;
import com.quamelia.zbb.view.MultiSwipeRefreshLayout;
import com.quamelia.zbb.view.TitleBarHelper;
import com.quamelia.zbb.view.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendFragment extends LazyFragment implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * Set on the first visible pass, so the one-time setup in onVisible runs once. Later visible
     * passes only restart the banner and re-register for events.
     */
    private boolean viewsInitialized;

    @Bind(R.id.swipe_refresh)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @Bind(R.id.loading_view)
    View mLoadingView;
    @Bind(R.id.loading_iv)
    ImageView mLoadingImageView;
    @Bind(R.id.loading_fail_view)
    View mLoadingFailView;
    @Bind(R.id.tv_loading_fail)
    TextView mLoadingFailTextView;
    @Bind(R.id.tv_msg)
    TextView mTipsTextView;

    /*轮播图*/
    BannerLayout bannerLayout;
    /**
     * Refresh replaces this list's contents in place rather than swapping the reference, because
     * it is the same list object that was given to the banner adapter.
     */
    List<ArticleInfo> bannerArticles;
    ArticleBannerSummary summaryView;

    ArticleListAdapter adapter;

    /**
     * Always 0 here. It is passed to every banner and list request and used as the key for the
     * saved page.
     */
    int channelId = 0;
    /**
     * Page counter for "down" requests. It is raised before each request and lowered again on
     * failure, so the first load-more asks for page 0.
     */
    int downPage = -1;
    /**
     * Set by loadSavedPage. onRefresh raises it before each request and lowers it again when the
     * page comes back empty or fails.
     */
    int upPage = -1 ;
    boolean pendingPrepend;  //首次加载来自已保存的页---下拉刷新时移除这些条目
    int prependCount;  //首次加载的文章条目个数
    /**
     * True from an article click in the list until onActivityResult. Only while it is set do Count
     * events scroll the list.
     */
    boolean awaitingReturn;

    /**
     * Runs handleMessage on the main thread. Message 1000 hides the tip text.
     */
    Handler tipsHandler = new Handler(Looper.getMainLooper(), this);

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        // Wraps the fragment layout in a title bar, and the wrapped content is what gets returned
        // as the fragment's view.
        TitleBarHelper titleBarHelper = new TitleBarHelper(inflater, container, R.layout.fragment_recommend);
        titleBarHelper.setTitle(getString(R.string.tab_recommend));

        return titleBarHelper.getContentView();
    }

    @Override
    protected final void initViews() {
        // Calls onVisible so the setup there also runs when the fragment is already visible at the
        // moment its views are ready.
        onVisible();

    }

    @Override
    protected final void onVisible() {
        super.onVisible();

        /*是否可以见到以及所在的view是否已创建*/
        if (viewCreated && userVisible) {
            startBannerAutoScroll();
            // Paired with the unregister call in onInvisible, so events arrive only while the
            // fragment is visible.
            EventBus.getDefault().register(this);

            if (viewsInitialized) {

                return;
            }

            viewsInitialized = true;
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setSwipeableChildren(R.id.recycler_view, R.id.loading_view, R.id.loading_fail_view);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRecyclerView.addItemDecoration(TipsUtils.getDefaultItemDecoration(getActivity()));
            mRecyclerView.setOnLoadMoreListener(this);

            // Created with no data. The first page is added later through getData() in
            // loadSavedPage.
            adapter = new ArticleListAdapter(null);
            mRecyclerView.setAdapter(adapter);

            // The last argument is the flag that every banner response updates: false after an
            // empty or null list, true after a non-empty one.
            ApiClient.getArticleBanner(channelId, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    /*fragment不活跃*/
                    if (destroyed) {
                        return;
                    }

                    List<ArticleBannerInfo> list = (List<ArticleBannerInfo>) response;

                    // When no banner items come back, no header is built and the banner fields
                    // stay null. startBannerAutoScroll and stopBannerAutoScroll then do nothing.
                    if (list == null || list.size() == 0) {
                        AppPrefs.setRecommendBannerHasCache(false);
                        return;
                    }

                    AppPrefs.setRecommendBannerHasCache(true);

                    List<ArticleInfo> articles = new ArrayList<ArticleInfo>();

                    for (int i = 0; i < list.size(); i++) {
                        articles.add(list.get(i).toArticleInfo());
                    }

                    /*设置成员变量实参*/
                    bannerArticles = articles;

                    /*轮播图 view*/
                    BannerLayout bl = new BannerLayout(LayoutInflater.from(getActivity()), mRecyclerView);

                    // Waits 4000 ms between automatic page turns.
                    bl.setInterval(4000L);
                    ArticleBannerPagerAdapter ad = new ArticleBannerPagerAdapter(articles).setInfiniteLoop(true);
                    ad.setOnPagerClickListener(new OnPagerClickListener() {
                        @Override
                        public void onPagerClick(int position) {
                            /*保存在文章列表中*/
                            ArticleStore.getInstance().replaceAll(bannerArticles);
                            // The adapter loops without end, so the page position can be larger
                            // than the list. With 3 articles, position 7 maps to index 1.
                            // ArticleStore is loaded with the banner list first, so the index
                            // points into that same list.
                            startActivityForResult(new Intent(getActivity(), WebActivity.class).putExtra("position", position % bannerArticles.size())
                                    , 154);

                        }
                    });
                    bl.setAdapter(ad);

                    /*轮播图下面的步进器和标题*/
                    summaryView = new ArticleBannerSummary(getActivity(), articles.size());
                    bl.addSummaryView(summaryView.getContentView(), BannerLayout.Position.BOTTOM);
                    bl.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);

                            summaryView.setCurrentItem(position);
                            // Uses the same modulo mapping as the click handler to find the title.
                            summaryView.setText(bannerArticles.get(position % bannerArticles.size()).title);

                        }
                    });
                    // Sets up the first page by hand, because the listener above only runs when
                    // the selected page changes.
                    summaryView.setCurrentItem(0);
                    summaryView.setText(bannerArticles.get(0).title);
                    bannerLayout = bl;

                    /*轮播图和步进器、标题的View作为列表头部*/
                    adapter.setHeaderView(bannerLayout.getContentView());
                    adapter.notifyDataSetChanged();

                    // Auto-scroll only makes sense with at least two items. startBannerAutoScroll
                    // checks the same thing on its own.
                    if (articles.size() > 1) {
                        /*轮播图轮播*/
                        startBannerAutoScroll();
                    } else {
                        stopBannerAutoScroll();
                    }

                }

                @Override
                public void onFail(AppException e) {

                }
            }, AppPrefs.hasRecommendBannerCache());

            // Starts the first page request without waiting for the banner; the two responses can
            // arrive in either order.
            loadSavedPage();
        }
    }

    @Subscribe
    public void onEvent(Banner event) {
        // Shows the refresh spinner and then runs the same path as a manual pull.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Subscribe
    public void onEvent(Count event) {
        // Only acts after the user has opened an article from the list. The adapter turns the
        // non-negative event value into a row position.
        if (awaitingReturn && event.value >= 0) {
            int position = adapter.getItemPosition(event.value);
            mRecyclerView.scrollToPosition(position);

        }
    }

    final void startBannerAutoScroll() {
        // The null checks cover the case where no banner has been built yet; fewer than two items
        // leave it still.
        if (bannerLayout != null && bannerArticles != null && bannerArticles.size() >= 2) {
            bannerLayout.startAutoScroll();
        }
    }

    final void stopBannerAutoScroll() {
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
    }

    @Override
    protected final void onInvisible() {
        super.onInvisible();

        EventBus.getDefault().unregister(this);
        stopBannerAutoScroll();
    }

    /**
     * Refreshes the banner and prepends the next "up" page. The two requests run independently.
     */
    @Override
    public void onRefresh() {
        ApiClient.getArticleBanner(channelId, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (destroyed) {
                    return;
                }

                List<ArticleBannerInfo> list = (List<ArticleBannerInfo>) response;

                if (list == null || list.size() == 0) {
                    AppPrefs.setRecommendBannerHasCache(false);

                    return;
                }
                AppPrefs.setRecommendBannerHasCache(true);

                List<ArticleInfo> articles = new ArrayList<ArticleInfo>();
                for (int i = 0; i < list.size(); i++) {
                    articles.add(list.get(i).toArticleInfo());
                }
                // Builds the header here if the first banner request failed or came back empty;
                // otherwise the existing banner is updated.
                if (bannerLayout == null) {
                    bannerArticles = articles;
                    BannerLayout bl = new BannerLayout(LayoutInflater.from(getActivity()), mRecyclerView);
                    bl.setInterval(4000L);
                    ArticleBannerPagerAdapter ad = new ArticleBannerPagerAdapter(articles).setInfiniteLoop(true);
                    ad.setOnPagerClickListener(new OnPagerClickListener() {
                        @Override
                        public void onPagerClick(int position) {
                            ArticleStore.getInstance().replaceAll(bannerArticles);
                            startActivityForResult(new Intent(getActivity(), WebActivity.class)
                                            .putExtra("position", position % bannerArticles.size())
                                    , 154);
                        }
                    });
                    bl.setAdapter(ad);

                    summaryView = new ArticleBannerSummary(getActivity(), articles.size());
                    bl.addSummaryView(summaryView.getContentView(), BannerLayout.Position.BOTTOM);
                    bl.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            summaryView.setCurrentItem(position);
                            summaryView.setText(bannerArticles.get(position % bannerArticles.size()).title);
                        }
                    });
                    summaryView.setCurrentItem(0);
                    summaryView.setText(bannerArticles.get(0).title);
                    bannerLayout = bl;

                    adapter.setHeaderView(bannerLayout.getContentView());
                    adapter.notifyDataSetChanged();
                    if (articles.size() > 1) {
                        startBannerAutoScroll();
                    } else {
                        stopBannerAutoScroll();
                    }
                } else {
                    // Swaps the contents in place so the adapter's list, which is the same object,
                    // shows the new items.
                    bannerArticles.clear();
                    bannerArticles.addAll(articles);
                    bannerLayout.notifyDataSetChanged();
                    // The current item can go past the list size because of the endless loop, so
                    // it is reduced with modulo before reading the title.
                    summaryView.setText(bannerArticles.get(bannerLayout.getCurrentItem() % bannerArticles.size()).title);
                    startBannerAutoScroll();
                }
            }

            @Override
            public void onFail(AppException e) {
            }
        });

        // Example: a saved page of 3 makes upPage 3, so this refresh requests page 4.
        upPage++;
        ApiClient.getArticleList(channelId, upPage, "up", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (destroyed) {
                    return;
                }

                mSwipeRefreshLayout.setRefreshing(false);
                List<ArticleInfo> list = (List<ArticleInfo>) response;
                if (list == null || list.size() == 0) {
                    // Removes any pending hide message first, so the new tip stays on screen for
                    // the full 2000 ms.
                    tipsHandler.removeMessages(1000);
                    mTipsTextView.setText(TipsUtils.getRefreshTips(getActivity(), 0));
                    mTipsTextView.setVisibility(View.VISIBLE);
                    TipsUtils.showTipsInAnim(mTipsTextView);
                    tipsHandler.sendEmptyMessageDelayed(1000, 2000L);
                    // Rolls back the counter so the next pull asks for the same page again.
                    upPage--;
                } else {
                    // On the first successful pull, removes the rows that came from the saved
                    // page. Load-more only adds rows at the end, so those rows are still the first
                    // prependCount entries. Example: 20 saved rows are dropped and then the new
                    // page goes in at index 0.
                    if (pendingPrepend) {
                        adapter.getData().subList(0, prependCount).clear();
                        pendingPrepend = false;
                    }

                    adapter.getData().addAll(0, list);
                    adapter.notifyDataSetChanged();

                    mRecyclerView.scrollToPosition(0);

                    tipsHandler.removeMessages(1000);
                    mTipsTextView.setText(TipsUtils.getRefreshTips(getActivity(), list.size()));
                    mTipsTextView.setVisibility(View.VISIBLE);
                    TipsUtils.showTipsInAnim(mTipsTextView);
                    tipsHandler.sendEmptyMessageDelayed(1000, 2000L);

                    // Saves the newest page reached, so the next loadSavedPage starts from it.
                    AppPrefs.savePreviousPage(channelId, upPage);
                }
            }

            @Override
            public void onFail(AppException e) {
                if (destroyed) {
                    return;
                }

                mSwipeRefreshLayout.setRefreshing(false);
                // Stops the spinner and rolls back the counter, so a retry asks for the same page.
                upPage--;
                e.toast();
            }
        });
    }

    @Override
    public void onLoadMore() {
        downPage++;
        ApiClient.getArticleList(channelId, downPage, "down", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (destroyed) {
                    return;
                }

                List<ArticleInfo> list = (List<ArticleInfo>) response;
                // A null list counts as an empty page, as on the refresh and first-load paths.
                if (list != null) {
                    adapter.addAll(list);
                }
                mRecyclerView.loadComplete();
                // A page with fewer than 15 items, or none, is treated as the last one. Example:
                // 12 items turns load-more off for good.
                if (list == null || list.size() < 15) {
                    mRecyclerView.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFail(AppException e) {
                if (destroyed) {
                    return;
                }

                // Rolls back the counter and still calls loadComplete, so the list can trigger the
                // same page again.
                downPage--;
                e.toast();
                mRecyclerView.loadComplete();
            }
        });
    }

    @OnClick({R.id.rl_title, R.id.loading_fail_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                // The view can be null after unbind, so the field is checked before scrolling.
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
                break;

            /*失败---重新尝试一次*/
            case R.id.loading_fail_view:
                loadSavedPage();
                break;
        }
    }

    /**
     * Loads the saved page into the empty list and sets the counters for refresh. Example with
     * nothing saved (-1): upPage becomes 0, page 0 is saved and requested, and pendingPrepend is
     * left as it was. Example with page 5 saved: pendingPrepend is set, upPage becomes 5, and page
     * 5 is requested. Because page 0 gets saved here, a later call finds page 0 and sets
     * pendingPrepend.
     */
    private void loadSavedPage() {
        int page = AppPrefs.getPreviousPage(channelId);

        if (page >= 0) {
            pendingPrepend = true;
        }

        if (!pendingPrepend) {
            // With nothing saved, the next refresh requests page 1. With a saved page, it
            // requests the page after that one.
            upPage = 0;
        } else {
            upPage = page;
        }

        if (page < 0) {
            page = 0;
        }

        AppPrefs.savePreviousPage(channelId, page);

        mLoadingFailView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingImageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading));

        ApiClient.getArticleList(channelId, page, "up", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (destroyed) {
                    return;
                }

                List<ArticleInfo> list = (List<ArticleInfo>) response;

                // An empty result is shown with the failure view, where a tap calls this method
                // again.
                if (list == null || list.size() == 0) {
                    String text = getString(R.string.tips_article_list_empty);
                    mLoadingImageView.clearAnimation();
                    mLoadingView.setVisibility(View.GONE);
                    mLoadingFailView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(text)) {
                        mLoadingFailTextView.setText(text);
                    }

                    return;
                }
                // Records how many rows the first pull-to-refresh has to remove.
                if (pendingPrepend) {
                    prependCount = list.size();
                }

                mLoadingImageView.clearAnimation();
                mLoadingFailView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);

                adapter.getData().addAll(list);
                adapter.notifyDataSetChanged();

                // Sets the click listener again on each successful load. ArticleStore receives the
                // whole list so the position passed to WebActivity points into the same data.
                adapter.setOnItemClickListener(new ItemClickListener<ArticleInfo>() {
                    @Override
                    public void onItemClick(ArticleInfo item, int position) {
                        ArticleStore.getInstance().replaceAll(adapter.getData());
                        startActivityForResult(new Intent(getActivity(), WebActivity.class).putExtra("position", position)
                                , 154);

                        awaitingReturn = true;
                    }
                });
            }

            @Override
            public void onFail(AppException e) {
                if (destroyed) {
                    return;
                }

                // Shows the exception's message when it has one; otherwise the failure view keeps
                // its earlier text.
                String text = e.getMsg();

                mLoadingImageView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
                mLoadingFailView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(text)) {
                    mLoadingFailTextView.setText(text);
                }
            }
        }, true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Clears the flag for every result, whatever the request code, so later Count events are
        // ignored.
        awaitingReturn = false;
    }

    /*TIP移除*/
    @Override
    public boolean handleMessage(Message msg) {
        // Ignores messages that arrive after destruction, so views that are already gone are never
        // touched.
        if (destroyed) return true;
        switch (msg.what) {
            case 1000:
                mTipsTextView.setVisibility(View.GONE);
                TipsUtils.showTipsOutAnim(mTipsTextView);
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes any pending hide message, so none is handled after the fragment is gone.
        tipsHandler.removeMessages(1000);
    }
}
