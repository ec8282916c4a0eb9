/*
 * Calls loadData at most once per instance: the first time the view has been created and the
 * user-visible hint is true. Whichever of onActivityCreated or setUserVisibleHint completes that
 * condition triggers it.
 */
package com.melnetro.module.framework.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/**
 * Fragment 懒加载
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private boolean dataLoaded;
    private boolean viewCreated;

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    private void loadDataIfVisible() {
        if (getUserVisibleHint() && viewCreated && !dataLoaded) {
            loadData();
            // Set only after loadData returns, so an exception thrown by loadData leaves it false
            // and a later trigger calls loadData again.
            dataLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        loadDataIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadDataIfVisible();
    }

    @UiThread
    public abstract void loadData();

}
