/*
 * Shows the user's level list, lets them move up to the level the server offers, and reloads the
 * list on pull-to-refresh. onCreate shows a spinning loading view and requests the level info. The
 * result either brings up a failure view with a message or builds a LevelListAdapter and scrolls
 * to the current level. onRefresh repeats the request and, on success, swaps in a fresh adapter;
 * both paths install the same item-click handler, which asks the server to upgrade and then
 * updates the adapter's data in place. Every callback first checks isDestroyed, so late network
 * results don't touch the views of a finished activity.
 */
package com.quamelia.zbb.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ys.zjjx.R;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.adapter.ItemClickListener;
import com.quamelia.zbb.adapter.LevelListAdapter;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.api.ResultCallback;
import com.quamelia.zbb.bean.LevelInfo;
import com.quamelia.zbb.bean.LevelItemInfo;
import com.quamelia.zbb.view.LoadMoreRecyclerView;
import com.quamelia.zbb.view.MultiSwipeRefreshLayout;
import com.quamelia.zbb.view.TitleBarHelper;

public class LevelActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by LevelActivity$$ViewBinder during ButterKnife.bind and cleared by its unbind, so
     * these are null until onCreate has bound them.
     */
    @Bind(R.id.swipe_refresh) MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recycler_view) LoadMoreRecyclerView mRecyclerView;
    @Bind(R.id.loading_view) View mLoadingView;
    @Bind(R.id.loading_iv) ImageView mLoadingImageView;
    @Bind(R.id.loading_fail_view) View mLoadingFailView;
    @Bind(R.id.tv_loading_fail) TextView mLoadingFailTextView;

    /**
     * Null until the first successful load; each successful load or refresh replaces it, and the
     * click handlers read the field at click time, so they act on the latest adapter.
     */
    LevelListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TitleBarHelper wraps activity_level with the title bar, so the bound views and
        // titleBackIv come from its content view; binding has to follow setContentView.
        TitleBarHelper helper = new TitleBarHelper(this, R.layout.activity_level);
        helper.setTitle(getString(R.string.my_level));
        helper.showBackAction();
        setContentView(helper.getContentView());
        ButterKnife.bind(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setSwipeableChildren(R.id.recycler_view, R.id.loading_view, R.id.loading_fail_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Starting state: the failure view is hidden and the loading view is shown with its image
        // spinning until the first response arrives.
        mLoadingFailView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingImageView.startAnimation(AnimationUtils.loadAnimation(LevelActivity.this, R.anim.loading));
        ApiClient.getUserLevelInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The request finishes asynchronously and may do so after the activity is gone; in
                // that case the views are left alone.
                if (!isDestroyed()) {
                    LevelInfo levelInfo = (LevelInfo) result;
                    // A successful call that carries no LevelInfo is handled as a failure and
                    // shows the return_data_exception text.
                    if (levelInfo == null) {
                        String emptyHint = LevelActivity.this.getString(R.string.return_data_exception);
                        mLoadingImageView.clearAnimation();
                        mLoadingView.setVisibility(View.GONE);
                        mLoadingFailView.setVisibility(View.VISIBLE);
                        // If the string is empty, the failure view keeps whatever text it already
                        // had.
                        if (!TextUtils.isEmpty(emptyHint)) {
                            mLoadingFailTextView.setText(emptyHint);
                        }
                    } else {
                        mLoadingImageView.clearAnimation();
                        mLoadingFailView.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.GONE);

                        adapter = new LevelListAdapter(levelInfo);
                        adapter.setOnItemClickListener(new ItemClickListener<LevelItemInfo>() {
                            // The clicked item and position are ignored: each click requests an
                            // upgrade to the adapter's can_level.
                            @Override
                            public void onItemClick(LevelItemInfo levelItemInfo, int position) {
                                mSwipeRefreshLayout.setRefreshing(true);
                                ResultCallback callback = new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        if (!isDestroyed()) {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            // Only the local copy changes after a successful
                                            // upgrade. current_level takes can_level, so 2 becomes
                                            // 3 when can_level is 3, and notifyDataSetChanged then
                                            // redraws the rows from it.
                                            adapter.getLevelInfo().current_level = adapter.getLevelInfo().can_level;
                                            adapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFail(AppException e) {
                                        if (!isDestroyed()) {
                                            // The spinner that the click started is stopped on
                                            // either outcome, and a failure is only shown as a
                                            // toast.
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            e.toast();
                                        }
                                    }
                                };
                                ApiClient.upgrade(adapter.getLevelInfo().can_level, callback);
                            }
                        });

                        mRecyclerView.setAdapter(adapter);
                        // The level number doubles as the adapter position, so a current_level of
                        // 3 scrolls to row 3.
                        mRecyclerView.scrollToPosition(levelInfo.current_level);
                    }
                }
            }

            @Override
            public void onFail(AppException e) {
                if (!isDestroyed()) {
                    // The failure text comes from e.getMsg(); an empty message leaves the view's
                    // existing text in place.
                    String message = e.getMsg();
                    mLoadingImageView.clearAnimation();
                    mLoadingView.setVisibility(View.GONE);
                    mLoadingFailView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(message)) {
                        mLoadingFailTextView.setText(message);
                    }
                }
            }
        });
    }

    @OnClick(R.id.titleBackIv)
    public void onTitleActionClick(View view) {
        // The binder attaches this handler only to titleBackIv, so the default branch is not
        // reached from it.
        switch (view.getId()) {
            case R.id.titleBackIv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        ApiClient.getUserLevelInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (!isDestroyed()) {
                    // The spinner stops on either outcome, and a null result leaves the current
                    // list and views unchanged.
                    mSwipeRefreshLayout.setRefreshing(false);
                    LevelInfo levelInfo = (LevelInfo) result;
                    if (levelInfo != null) {
                        // A first load that failed left its failure view over the list.
                        mLoadingFailView.setVisibility(View.GONE);
                        // A new adapter replaces the old one rather than updating it, so the click
                        // handler below is rebuilt against it.
                        adapter = new LevelListAdapter(levelInfo);
                        adapter.setOnItemClickListener(new ItemClickListener<LevelItemInfo>() {
                            @Override
                            public void onItemClick(LevelItemInfo levelItemInfo, int position) {
                                mSwipeRefreshLayout.setRefreshing(true);
                                ResultCallback callback = new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        if (!isDestroyed()) {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            adapter.getLevelInfo().current_level = adapter.getLevelInfo().can_level;
                                            adapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFail(AppException e) {
                                        if (!isDestroyed()) {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            e.toast();
                                        }
                                    }
                                };
                                // Same upgrade request as in onCreate, reading can_level from
                                // whichever adapter is current when the click happens.
                                ApiClient.upgrade(adapter.getLevelInfo().can_level, callback);
                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                        // 刷新后要重置一下滚动位置
                        mRecyclerView.scrollToPosition(levelInfo.current_level);
                    }
                }
            }

            @Override
            public void onFail(AppException e) {
                if (!isDestroyed()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    e.toast();
                }
            }
        });
    }
}
