/*
 * Plain contact screen: it wraps activity_contact_us in a title bar with a back action and
 * finishes when the back icon is tapped.
 */
package com.quamelia.zbb.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ys.zjjx.R;
import com.quamelia.zbb.view.TitleBarHelper;

/**
 * Description: 联系我们
 */
public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化标题栏
        TitleBarHelper helper = new TitleBarHelper(this, R.layout.activity_contact_us);
        helper.setTitle(getString(R.string.contact_us));
        helper.showBackAction();
        setContentView(helper.getContentView());
        // Must follow setContentView, because binding looks up titleBackIv in the content that was
        // just set.
        ButterKnife.bind(this);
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
