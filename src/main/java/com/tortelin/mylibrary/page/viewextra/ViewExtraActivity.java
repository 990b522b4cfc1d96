/*
 * Abstract activity base that builds its extra views on demand. initExtrasView creates a new state
 * holder and a ViewExtrasImpl wired to this activity, then creates the title bar, toast and
 * loading extras in that order. getViewExtras returns null until initExtrasView has run.
 */
package com.tortelin.mylibrary.page.viewextra;

import android.view.View;

import com.tortelin.mylibrary.page.ViewActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtraContainers;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtraStates;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtraStatesImpl;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtras;
import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtrasImpl;

public abstract class ViewExtraActivity<P extends ViewPresenter> extends ViewActivity<P> implements ViewExtraContainers {
    private ViewExtraStates viewExtraStates;
    private ViewExtras viewExtras;



    /**
     * Left empty so subclasses need not fill the content view; override it when they do.
     */
    @Override
    public void initContentView(View content) {

    }

    @Override
    public ViewExtras getViewExtras() {
        return viewExtras;
    }

    @Override
    public void initExtrasView() {
        viewExtraStates = new ViewExtraStatesImpl();
        viewExtras =  new ViewExtrasImpl(this, this, viewExtraStates,  this);

        // Only these three extras are created here, while the fragment base creates six.
        viewExtras.getTitleBar().createViewExtra();
        viewExtras.getToast().createViewExtra();
        viewExtras.getLoadingView().createViewExtra();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
