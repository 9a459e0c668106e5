/*
 * Template for fragments. onCreateView has the subclass inflate its view, binds annotated fields
 * with ButterKnife, sets viewCreated and only then calls initViews, so bound fields are ready
 * inside initViews. onDestroyView unbinds and clears viewCreated, and onDestroy sets destroyed,
 * which nothing here clears again.
 */
package com.quamelia.zbb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected final String className;
    protected boolean viewCreated;
    protected boolean destroyed;

    public BaseFragment() {
        // This is the simple name of the runtime subclass, not "BaseFragment".
        className = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = createView(inflater, container);
        ButterKnife.bind(this, view);

        viewCreated = true;

        initViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);

        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initViews();
}
