/*
 * Shows the user's avatar, balance figures and an optional promotions banner, and opens other
 * screens from the buttons. Work starts in onVisible, which registers on EventBus, starts the
 * banner auto-scroll and fills the views. onInvisible undoes the registration and scrolling, then
 * asks ApiClient for a fresh balance. Pull-to-refresh and Banner events also request a fresh
 * balance and only show the spinner. An EmptyModel event stops the spinner and runs updateViews
 * again, which reads only the balance kept in AppPrefs. The banner is added to or removed from
 * mRootLayout according to whether that stored balance lists promotions.
 */
package com.quamelia.zbb.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ys.zjjx.R;
import com.quamelia.zbb.activity.ContactActivity;
import com.quamelia.zbb.activity.InviteActivity;
import com.quamelia.zbb.activity.LevelActivity;
import com.quamelia.zbb.activity.MoreActivity;
import com.quamelia.zbb.activity.WebActivity;
import com.quamelia.zbb.adapter.BannerPagerAdapter;
import com.quamelia.zbb.adapter.OnPagerClickListener;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.bean.PromotionInfo;
import com.quamelia.zbb.bean.UserBalanceInfo;
import com.quamelia.zbb.event.Banner;
import com.quamelia.zbb.event.EmptyModel;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.AppInitializer;
import com.quamelia.zbb.util.CommonUtils;
import com.quamelia.zbb.view.BannerLayout;
import com.quamelia.zbb.view.MineBannerSummary;
import com.quamelia.zbb.view.NetworkRoundImageView;
import com.quamelia.zbb.view.TitleBarHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.iv_round)
    NetworkRoundImageView mAvatarImageView;
    @Bind(R.id.tv_balance)
    TextView mBalanceTextView;
    @Bind(R.id.tv_today_income)
    TextView mTodayIncomeTextView;
    @Bind(R.id.tv_invite_num)
    TextView mInviteNumTextView;
    @Bind(R.id.tv_all_income)
    TextView mAllIncomeTextView;
    @Bind(R.id.tv_invite_income)
    TextView mInviteIncomeTextView;
    // Set after a handled click and cleared in onResume, so repeated taps open only one screen.
    private boolean clickBlocked;
    /**
     * Keeps the refresh listener from being set again each time the fragment becomes visible.
     */
    private boolean listenerSet;
    @Bind(R.id.ll_root)
    ViewGroup mRootLayout;
    /**
     * Non-null exactly while a banner sits in mRootLayout. It is created together with
     * bannerLayout, bannerAdapter and promotions, and every banner field is cleared together when
     * the banner is removed.
     */
    private View bannerView;
    private BannerLayout bannerLayout;
    MineBannerSummary summaryIndicator;
    /**
     * The same list object that was handed to the BannerPagerAdapter constructor; later changes
     * edit its contents in place instead of swapping in a new list.
     */
    List<PromotionInfo> promotions;
    private BannerPagerAdapter bannerAdapter;

    @Override
    protected final View createView(LayoutInflater baseInflater, ViewGroup container) {
        TitleBarHelper helper = new TitleBarHelper(baseInflater, container, R.layout.fragment_mine);
        helper.setTitle(getString(R.string.tab_mine));
        return helper.getContentView();
    }

    /**
     * Runs the visibility path once after the views are set up, so a page that is already visible
     * then still registers and fills its views.
     */
    @Override
    protected final void initViews() {
        this.onVisible();
    }

    @Override
    protected final void onVisible() {
        super.onVisible();
        // Both flags come from LazyFragment. Each pass that gets past this check registers on
        // EventBus, which onInvisible's unregister balances.
        if (viewCreated && userVisible) {
            EventBus.getDefault().register(this);
            startBannerAutoScroll();
            updateViews();
            if (!listenerSet) {
                listenerSet = true;
                mSwipeRefreshLayout.setOnRefreshListener(this);
            }
        }
    }

    /**
     * Sets the avatar from the stored user info, then reads the stored balance. If there is none,
     * the text views and the banner stay as they were. Otherwise it fills the five figures and
     * picks one of three banner cases: drop it when promotions are empty, build it when none is
     * shown yet, or refresh its items when the list has changed.
     */
    private void updateViews() {
        mAvatarImageView.setDefaultImageResId(R.mipmap.ic_avatar_default);
        mAvatarImageView.setImageUrl(AppPrefs.getUserInfo().headImgUrl, AppInitializer.getImageLoader());
        UserBalanceInfo balanceInfo = AppPrefs.getBalanceInfo();
        if (balanceInfo != null) {
            mBalanceTextView.setText(getString(R.string.format_balance, balanceInfo.use_money));
            mTodayIncomeTextView.setText(getString(R.string.format_today_income, balanceInfo.today_sum));
            mInviteNumTextView.setText(getString(R.string.format_invite_num, balanceInfo.tudiNum));
            mAllIncomeTextView.setText(getString(R.string.format_all_income, balanceInfo.total_money));
            mInviteIncomeTextView.setText(getString(R.string.format_invite_income, balanceInfo.invite_sum));
            if (balanceInfo.promotions == null || balanceInfo.promotions.size() == 0) {
                if (bannerView != null) {
                    mRootLayout.removeView(bannerView);
                    bannerLayout = null;
                    bannerView = null;
                    bannerAdapter = null;
                    promotions = null;
                    summaryIndicator = null;
                }
            } else if (bannerView == null) {
                // The first promotions list is stored as the field and given to the adapter, so
                // the in-place update below reaches the adapter's data.
                List<PromotionInfo> promotions = this.promotions = balanceInfo.promotions;
                BannerLayout bannerLayout = new BannerLayout(LayoutInflater.from(getActivity()), mRootLayout);
                bannerAdapter = new BannerPagerAdapter(promotions);
                bannerAdapter.setOnPagerClickListener(new OnPagerClickListener() {
                    @Override
                    public void onPagerClick(int position) {
                        // Positions past the end wrap around: with 3 promotions, position 7 opens
                        // item 7 % 3 = 1. Promotions with an empty link open nothing.
                        String link = MineFragment.this.promotions
                                .get(position % MineFragment.this.promotions.size()).link;
                        if (!TextUtils.isEmpty(link)) {
                            startActivity(new Intent(getActivity(), WebActivity.class)
                                    .putExtra("init_url", CommonUtils.getWebUrl(link)));
                        }
                    }
                });
                bannerLayout.setAdapter(bannerAdapter);
                bannerLayout.setBannerHeight(R.dimen.list_item_height);
                this.bannerLayout = bannerLayout;
                bannerLayout.setInterval(4000L);
                this.bannerView = bannerLayout.getContentView();
                // Index 1 puts the banner as the second child of the root, after whatever child
                // comes first in the layout.
                mRootLayout.addView(bannerLayout.getContentView(), 1);
                // With a single promotion there is no page indicator, and startBannerAutoScroll
                // also leaves it still because it needs at least two.
                if (promotions.size() != 1) {
                    MineBannerSummary mineBannerSummary = new MineBannerSummary(getActivity(), promotions.size());
                    summaryIndicator = mineBannerSummary;
                    bannerLayout.addSummaryView(mineBannerSummary.getContentView(), BannerLayout.Position.BOTTOM);
                    bannerLayout.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // The null check matters because removing the banner clears
                            // summaryIndicator.
                            if (summaryIndicator != null) {
                                summaryIndicator.setCurrentItem(position);
                            }
                        }
                    });
                    mineBannerSummary.setCurrentItem(0);
                    startBannerAutoScroll();
                }
            } else if (!this.promotions.equals(balanceInfo.promotions)) {
                this.promotions.clear();
                this.promotions.addAll(balanceInfo.promotions);
                bannerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the spinner and asks for fresh data. This subscriber has no threadMode, so EventBus
     * runs it on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(Banner event) {
        mSwipeRefreshLayout.setRefreshing(true);
        ApiClient.freshBalanceInfo();
    }

    /**
     * Runs on the main thread because it touches views; it redraws from whatever balance AppPrefs
     * now holds and ignores the event's own contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyModel model) {
        mSwipeRefreshLayout.setRefreshing(false);
        updateViews();
    }

    /**
     * Balances the register in onVisible and stops the banner. The balance refresh it requests
     * lets the stored figures be newer the next time the page shows.
     */
    @Override
    protected final void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
        ApiClient.freshBalanceInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        clickBlocked = false;
    }

    /**
     * The first click that opens a screen sets clickBlocked, and further taps open nothing until
     * onResume clears it. The three web screens need a stored balance for their URL.
     */
    @OnClick({R.id.tv_level, R.id.tv_details, R.id.tv_more, R.id.tv_invite, R.id.tv_withdraw, R.id.tv_sign, R.id.tv_contact_us})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_level:
                if (!clickBlocked) {
                    startActivity(new Intent(getActivity(), LevelActivity.class));
                }
                break;
            case R.id.tv_details:
                if (!clickBlocked) {
                    UserBalanceInfo balanceInfo = AppPrefs.getBalanceInfo();
                    if (balanceInfo != null) {
                        startActivity(new Intent(getActivity(), WebActivity.class)
                                .putExtra("init_url", CommonUtils.getWebUrl(balanceInfo.detail_url))
                                .putExtra("init_title", getString(R.string.details)));
                        break;
                    }
                }
                // This return skips setting clickBlocked. For example, tapping tv_details with no
                // stored balance opens nothing and leaves the next tap free to work.
                return;
            case R.id.tv_more:
                if (!clickBlocked) {
                    startActivity(new Intent(getActivity(), MoreActivity.class));
                }
                break;
            case R.id.tv_invite:
                if (!clickBlocked) {
                    startActivity(new Intent(getActivity(), InviteActivity.class));
                }
                break;
            case R.id.tv_withdraw:
                if (!clickBlocked) {
                    UserBalanceInfo balanceInfo = AppPrefs.getBalanceInfo();
                    if (balanceInfo != null) {
                        startActivity(new Intent(getActivity(), WebActivity.class)
                                .putExtra("init_url", CommonUtils.getWebUrl(balanceInfo.cash_url))
                                .putExtra("init_title", getString(R.string.web_title_withdraw)));
                        break;
                    }
                }
                return;
            case R.id.tv_sign:
                if (!clickBlocked) {
                    UserBalanceInfo balanceInfo = AppPrefs.getBalanceInfo();
                    if (balanceInfo != null) {
                        startActivity(new Intent(getActivity(), WebActivity.class)
                                .putExtra("init_url", CommonUtils.getWebUrl(balanceInfo.sign_url))
                                .putExtra("init_title", getString(R.string.web_title_sign)));
                        break;
                    }
                }
                return;
            case R.id.tv_contact_us:
                if (!clickBlocked) {
                    startActivity(new Intent(getActivity(), ContactActivity.class));
                }
                break;
        }
        // Reached only through a break, which happens after a screen has opened or after a tap on
        // a screen that needs no balance.
        clickBlocked = true;
    }

    /**
     * Auto-scroll needs a banner and at least two promotions; with zero or one it stays off.
     */
    private void startBannerAutoScroll() {
        if (bannerLayout != null && promotions != null && promotions.size() >= 2) {
            bannerLayout.startAutoScroll();
        }
    }

    /**
     * Only requests new data. The spinner that pull-to-refresh shows is turned off by the
     * EmptyModel handler, not here.
     */
    @Override
    public void onRefresh() {
        ApiClient.freshBalanceInfo();
    }
}
