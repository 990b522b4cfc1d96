/*
 * Fragment counterpart of the activity base. initExtrasView creates a new state holder and a
 * ViewExtrasImpl that gets the host activity as its first argument. It then creates the toast,
 * data-empty, loading, network-error, keyboard and title-bar extras in that order. getViewExtras
 * returns null until this has run.
 */
package com.tortelin.mylibrary.page.viewextra;

import android.view.View;

import com.tortelin.mylibrary.page.ViewFragment;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtraContainers;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtraStates;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtraStatesImpl;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtras;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtrasImpl;

public abstract class ViewExtraFragment<P extends ViewPresenter> extends ViewFragment<P> implements ViewExtraContainers {
    private ViewExtraStates viewExtraStates;
    private ViewExtras viewExtras;

    @Override
    public void initContentView(View content) {

    }

    @Override
    public void initExtrasView() {
        viewExtraStates = new ViewExtraStatesImpl();
        // getActivity() returns null while the fragment is detached, so initExtrasView must run
        // while it is attached.
        viewExtras =  new ViewExtrasImpl(getActivity(), this, viewExtraStates,  this);

        getViewExtras().getToast().createViewExtra();
        getViewExtras().getDataEmptyView().createViewExtra();
        getViewExtras().getLoadingView().createViewExtra();
        getViewExtras().getNetErrorView().createViewExtra();
        getViewExtras().getKeyBoardView().createViewExtra();
        getViewExtras().getTitleBar().createViewExtra();
    }

    @Override
    public ViewExtras getViewExtras() {
        return viewExtras;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
