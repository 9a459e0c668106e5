/*
 * Prompt for an app update. onCreateView binds the views, removes the title bar, shows the
 * description from the stored version info and makes the fragment the click listener for both
 * buttons. Confirm calls AppUpdater.installUpdate before dismissing, and cancel only dismisses.
 * Like the share dialog, it closes on pause and records page start and end.
 */
package com.quamelia.zbb.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ys.zjjx.R;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.AppUpdater;
import com.quamelia.zbb.util.UmengHelper;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = UpdateDialogFragment.class.getSimpleName();

    @Bind(R.id.description)
    TextView mDescription;
    @Bind(R.id.cancel)
    Button mCancel;
    @Bind(R.id.confirm)
    Button mConfirm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        ButterKnife.bind(this, view);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The bound fields are non-null only after ButterKnife.bind above, so these calls must
        // stay after it.
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        mDescription.setText(AppPrefs.getVersionInfo().description);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        UmengHelper.trackOnPageStart("update_dialog");
    }

    @Override
    public void onPause() {
        super.onPause();

        dismissAllowingStateLoss();

        UmengHelper.trackOnPageEnd("update_dialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                AppUpdater.installUpdate();
                break;

            default:
                break;
        }

        // Runs for every button; for confirm it runs after the install call.
        dismissAllowingStateLoss();
    }
}
