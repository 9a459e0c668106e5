/*
 * Screen that shows the user's invite earnings, invite count with commission percent, and recently
 * added partners. onCreate builds the title bar layout, binds views, disables the invite button
 * and requests the invite info. The success callback stores the result in inviteInfo, fills the
 * views and re-enables the button. The click handlers read URLs from that stored inviteInfo and
 * open them in WebActivity; while it is null they do nothing, so clicks before loading or after a
 * failed load are ignored.
 */
package com.quamelia.zbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ys.zjjx.R;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.adapter.PartnerHorizontalListAdapter;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.api.ResultCallback;
import com.quamelia.zbb.bean.InviteInfo;
import com.quamelia.zbb.util.CommonUtils;
import com.quamelia.zbb.view.TitleBarHelper;

/**
 * Description: 邀请好友升为合伙人界面
 */
public class InviteActivity extends BaseActivity {

    @Bind(R.id.tv_invite_income)
    TextView mInviteIncomeTextView;
    @Bind(R.id.tv_invite_num_percent)
    TextView mInviteNumAndPercentTextView;
    @Bind(R.id.tv_partner_empty)
    TextView mEmptyTextView;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_go_invite)
    Button mGoInviteButton;

    //邀请信息
    InviteInfo inviteInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化标题栏
        TitleBarHelper helper = new TitleBarHelper(this, R.layout.activity_invite);
        helper.setTitle(getString(R.string.invite));
        helper.showBackAction();
        setContentView(helper.getContentView());
        ButterKnife.bind(this);
        // 加载完成前禁用邀请按钮
        mGoInviteButton.setEnabled(false);
        // The request is asynchronous; both callbacks check isDestroyed() because the response can
        // arrive after the user has left the screen, when the views must not be touched.
        ApiClient.getUserInviteInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // 页面已被销毁则不更新UI
                if(isDestroyed()) {
                    return;
                }
                inviteInfo = (InviteInfo)obj;
                // A null result leaves the button disabled and the views as the layout set them.
                if (inviteInfo == null) {
                    return;
                }
                //显示邀请奖励金额
                String amount = getString(R.string.rmb) + inviteInfo.invite_money;
                mInviteIncomeTextView.setText(amount);
                //邀请人数和佣金比例
                mInviteNumAndPercentTextView.setText(getString(R.string.format_invite_num_and_percent,inviteInfo.invite_num,inviteInfo.percent));
                //最近新增的合伙人列表
                if(inviteInfo.invite_new_list!=null && inviteInfo.invite_new_list.size()>0) {
                    // A horizontal LinearLayoutManager places the partners in one scrolling row.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(InviteActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setAdapter(new PartnerHorizontalListAdapter(inviteInfo.invite_new_list));
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyTextView.setVisibility(View.GONE);
                }
                //启用邀请按钮
                mGoInviteButton.setEnabled(true);
            }

            @Override
            public void onFail(AppException e) {
                // 页面已被销毁则不更新UI
                if(isDestroyed()) {
                    return;
                }
                // Shows the error as a toast; the button stays disabled and inviteInfo stays null,
                // so no link can be opened.
                e.toast();
            }
        });
    }

    @OnClick({R.id.tv_invite_list, R.id.tv_help_why_invite, R.id.tv_help_how_invite, R.id.btn_go_invite})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invite_list: //邀请列表
                if(inviteInfo!=null) {
                    // Each link is converted by CommonUtils.getWebUrl and passed to WebActivity as
                    // init_url, with a per-link title passed as init_title.
                    startActivity(new Intent(InviteActivity.this, WebActivity.class).putExtra("init_url", CommonUtils.getWebUrl(inviteInfo.invite_list_url)).putExtra("init_title", getString(R.string.web_title_partner)));
                }
                break;
            case R.id.tv_help_why_invite: //好处
                if(inviteInfo!=null) {
                    startActivity(new Intent(this, WebActivity.class).putExtra("init_url", CommonUtils.getWebUrl(inviteInfo.why_url)).putExtra("init_title", getString(R.string.web_title_help)));
                }
                break;
            case R.id.tv_help_how_invite: //如何邀请
                if(inviteInfo!=null) {
                    startActivity(new Intent(this, WebActivity.class).putExtra("init_url", CommonUtils.getWebUrl(inviteInfo.more_url)).putExtra("init_title", getString(R.string.web_title_help)));
                }
                break;
            case R.id.btn_go_invite: //立即邀请
                if(inviteInfo!=null) {
                    startActivity(new Intent(InviteActivity.this, WebActivity.class).putExtra("init_url", CommonUtils.getWebUrl(inviteInfo.invite_url)).putExtra("init_title", getString(R.string.web_title_invite)));
                }
                break;
        }
    }

    @OnClick(R.id.titleBackIv)
    public void onTitleActionClick(View view) {
        switch (view.getId()) {
            case R.id.titleBackIv: //返回按钮
                finish();
                break;
        }
    }

}
