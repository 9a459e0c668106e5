/*
 * Dialog offering two share targets. newInstance packs the title, icon URL, description and page
 * URL into the arguments bundle, and onCreateView copies them back into fields, so a fragment the
 * system recreates keeps them. A tap on either button posts a ShareInfo event on the default
 * EventBus, carrying 1 for friend or 2 for circle, then dismisses. The dialog also closes on any
 * pause, and page tracking brackets it from onResume to onPause.
 */
package com.quamelia.zbb.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ys.zjjx.R;
import com.quamelia.zbb.event.ShareInfo;
import com.quamelia.zbb.util.UmengHelper;

import org.greenrobot.eventbus.EventBus;

public class ShareDialogFragment extends DialogFragment {
    private static final String TAG = ShareDialogFragment.class.getSimpleName();

    private String title;
    private String iconUrl;
    private String description;
    private String pageUrl;

    public static ShareDialogFragment newInstance(String title, String iconUrl, String description, String pageUrl) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("icon_url", iconUrl);
        args.putString("description", description);
        args.putString("page_url", pageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        ButterKnife.bind(this, view);

        // Removes the title bar; requestWindowFeature must run before the dialog window gets its
        // content, and onCreateView comes before that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getArguments() != null) {
            // Null or missing values become empty strings, so the posted ShareInfo carries no null
            // for these fields whenever arguments exist.
            title = getArguments().getString("title", "");
            iconUrl = getArguments().getString("icon_url", "");
            description = getArguments().getString("description", "");
            pageUrl = getArguments().getString("page_url", "");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        UmengHelper.trackOnPageStart("share_dialog");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the foreground closes the dialog; the state-loss variant avoids an exception
        // once the activity's state may already be saved.
        dismissAllowingStateLoss();

        UmengHelper.trackOnPageEnd("share_dialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    @OnClick({R.id.share_to_friend, R.id.share_to_circle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_to_friend:
                EventBus.getDefault().post(new ShareInfo(title, iconUrl, description, pageUrl, 1));

                dismissAllowingStateLoss();
                break;

            case R.id.share_to_circle:
                EventBus.getDefault().post(new ShareInfo(title, iconUrl, description, pageUrl, 2));

                dismissAllowingStateLoss();
                break;

            default:
                break;
        }
    }
}
