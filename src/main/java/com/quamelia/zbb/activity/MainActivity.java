/*
 * Entry screen that routes the user before showing anything. onCreate first checks whether an
 * update must be installed, then whether a login is stored, and only then builds the three-tab
 * layout, with an optional update dialog on top. onNewIntent repeats the login check.
 * onBackPressed either shows an exit hint or ends the process, as CommonUtils.isExitAction decides
 * from the time of the last hint.
 */
package com.quamelia.zbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ys.zjjx.R;
import com.quamelia.zbb.fragment.EarnFragment;
import com.quamelia.zbb.fragment.MineFragment;
import com.quamelia.zbb.fragment.RecommendFragment;
import com.quamelia.zbb.fragment.UpdateDialogFragment;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.AppUpdater;
import com.quamelia.zbb.util.CommonUtils;
import com.quamelia.zbb.view.MainTabLayout;
import com.quamelia.zbb.view.TabItem;

public class MainActivity extends BaseActivity {

    private MainTabLayout tabView;
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A required update takes precedence: the installer is started and this screen closes
        // without building any tabs.
        if (AppUpdater.mustUpdate()) {
            AppUpdater.installUpdate();
            finish();
        } else {
            if (!AppPrefs.isAlreadyLogin()) {
                startActivity(new Intent(this, StartActivity.class));
                finish();
            } else {
                tabView = new MainTabLayout(this);
                setContentView(tabView.getContentView());
                // Tab items and fragments are matched by index: 0 pairs the recommend tab with
                // RecommendFragment, 1 pairs earn with EarnFragment, and 2 pairs mine with
                // MineFragment.
                tabView.setTabs(new TabItem[]{
                        new TabItem(R.drawable.tab_recommend_selector, R.string.tab_recommend),
                        new TabItem(R.drawable.tab_earn_selector, R.string.tab_earn),
                        new TabItem(R.drawable.tab_mine_selector, R.string.tab_mine)
                });
                tabView.setFragments(new Fragment[]{
                        new RecommendFragment(),
                        new EarnFragment(),
                        new MineFragment()
                }, getSupportFragmentManager());
                if (AppUpdater.needInstallNewVersion()) {
                    UpdateDialogFragment fragment = new UpdateDialogFragment();
                    // The dialog goes through the framework fragment manager, and
                    // commitAllowingStateLoss avoids an exception if the state has already been
                    // saved.
                    getFragmentManager().beginTransaction().add(fragment, "update").commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If an existing instance receives a new intent while no login is stored, it hands over to
        // StartActivity and closes.
        if (!AppPrefs.isAlreadyLogin()) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0 and is updated only when the hint is shown.
        if (CommonUtils.isExitAction(lastBackPressTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Otherwise the activity finishes and System.exit(0) ends the whole process.
            finish();
            System.exit(0);
        }
    }
}
