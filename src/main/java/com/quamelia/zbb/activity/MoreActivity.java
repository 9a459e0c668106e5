/*
 * Shows the account details screen and offers the transcripts page and logout. onCreate fills in
 * the ID, nickname and avatar right away from values cached in AppPrefs, then requests MoreInfo
 * from the server for the mobile number and report address. The fetched MoreInfo is kept in a
 * field because the transcripts click needs it later. Clicks on the back arrow, the transcripts
 * row and the logout button arrive through MoreActivity$$ViewBinder.
 */
package com.quamelia.zbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ys.zjjx.R;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.api.ApiClient;
import com.quamelia.zbb.api.ResultCallback;
import com.quamelia.zbb.bean.MoreInfo;
import com.quamelia.zbb.bean.UserBalanceInfo;
import com.quamelia.zbb.bean.UserInfo;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.AppInitializer;
import com.quamelia.zbb.util.CommonUtils;
import com.quamelia.zbb.view.NetworkRoundImageView;
import com.quamelia.zbb.view.TitleBarHelper;

public class MoreActivity extends BaseActivity {

    /**
     * Null until getUserMoreInfo succeeds with data, and stays null if the request fails or
     * returns nothing.
     */
    MoreInfo moreInfo;

    @Bind(R.id.tv_id)
    TextView mIDTextView;
    @Bind(R.id.tv_nick)
    TextView mNickTextView;
    @Bind(R.id.tv_cellphone)
    TextView mCellphoneTextView;
    @Bind(R.id.iv_round)
    NetworkRoundImageView mAvatarImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarHelper helper = new TitleBarHelper(this, R.layout.activity_more);
        helper.setTitle(getString(R.string.more));
        helper.showBackAction();
        setContentView(helper.getContentView());
        ButterKnife.bind(this);
        // Cached values may be missing, in which case the matching views keep their layout text.
        UserBalanceInfo balanceInfo = AppPrefs.getBalanceInfo();
        if (balanceInfo != null) {
            mIDTextView.setText(balanceInfo.user_id);
        }
        UserInfo userInfo = AppPrefs.getUserInfo();
        if (userInfo != null) {
            mNickTextView.setText(userInfo.nickName);
            mAvatarImageView.setImageUrl(userInfo.headImgUrl, AppInitializer.getImageLoader());
        }
        ApiClient.getUserMoreInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // Responses that arrive after the activity is destroyed are dropped, and failures
                // only show a toast.
                if (!isDestroyed()) {
                    moreInfo = (MoreInfo) o;
                    if (moreInfo != null) {
                        mCellphoneTextView.setText(moreInfo.mobile);
                    }
                }
            }

            @Override
            public void onFail(AppException e) {
                if (!isDestroyed()) {
                    e.toast();
                }
            }
        });
    }

    @OnClick(R.id.titleBackIv)
    public void onTitleActionClick(View view) {
        switch (view.getId()) {
            case R.id.titleBackIv:
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_transcripts, R.id.btn_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_transcripts:
                // Until MoreInfo has arrived, or if it never does, tapping transcripts does
                // nothing.
                if (moreInfo != null) {
                    // WebActivity receives the address that CommonUtils.getWebUrl builds from
                    // report_url under "init_url" and the page title under "init_title".
                    startActivity(new Intent(MoreActivity.this, WebActivity.class)
                            .putExtra("init_url", CommonUtils.getWebUrl(moreInfo.report_url))
                            .putExtra("init_title", getString(R.string.transcripts)));
                }
                break;
            case R.id.btn_logout:
                // After logout, MainActivity is started and this screen closes; MainActivity
                // checks AppPrefs.isAlreadyLogin in both onCreate and onNewIntent and sends the
                // user to StartActivity when it is false.
                AppPrefs.logout();
                startActivity(new Intent(MoreActivity.this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
