/*
 * Turns both setUserVisibleHint and onHiddenChanged into calls to onVisible or onInvisible, which
 * are empty hooks for subclasses.
 */
package com.quamelia.zbb.fragment;

public abstract class LazyFragment extends BaseFragment {
    protected boolean userVisible;
    protected boolean firstVisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is read back from the superclass rather than taken from the argument, and
        // userVisible is tracked only here, not on hide or show changes.
        if (getUserVisibleHint()) {
            userVisible = true;
            if (firstVisible) {
                firstVisible = false;
            }
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }
}
