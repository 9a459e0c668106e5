/*
 * ButterKnife binder for UpdateDialogFragment. bind finds the cancel and confirm buttons and the
 * description text by id, checks each view's type with castView and assigns them to the
 * package-visible fields; unbind sets all three back to null.
 */
package com.quamelia.zbb.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ys.zjjx.R;

public class UpdateDialogFragment$$ViewBinder<T extends UpdateDialogFragment> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, T target, Object source) {
        target.mCancel = (Button) finder.castView((View) finder.findRequiredView(source, R.id.cancel, "field 'mCancel'"), R.id.cancel, "field 'mCancel'");
        target.mConfirm = (Button) finder.castView((View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'"), R.id.confirm, "field 'mConfirm'");
        target.mDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.description, "field 'mDescription'"), R.id.description, "field 'mDescription'");
    }

    @Override
    public void unbind(T t) {
        t.mCancel = null;
        t.mConfirm = null;
        t.mDescription = null;
    }
}
