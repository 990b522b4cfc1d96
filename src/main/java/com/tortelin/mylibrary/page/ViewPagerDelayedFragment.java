/*
 * Lets a pager fragment postpone building its real content. When isDelayed returns true and the
 * page is not visible at creation, a loading layout is returned and the Bundle is saved. Once the
 * page has been seen and its view created, lazyLoad inflates the content into that layout, runs
 * initContentView and passes the saved Bundle to the presenter's onViewCreated. Show and hide
 * events are also forwarded to the presenter.
 */
package com.tortelin.mylibrary.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;

/**
 * Fragment that can defer creating its real content until it first becomes visible,
 * showing a loading placeholder meanwhile.
 */
public abstract class ViewPagerDelayedFragment<P extends ViewPagerPresenter> extends ViewPagerFragment<P>{

    private ViewGroup loadingView;
    /**
     * Set when the placeholder is returned; lazyLoad then leaves onShow to the
     * onUserVisibleChanged call that follows it in setUserVisibleHint.
     */
    public boolean placeholderShown;
    private Bundle savedInstanceState;

    @Override
    public void lazyLoad(){
        super.lazyLoad();
        if (isDelayed()) {
            // contentView stays null until it is built here, so the deferred content is inflated
            // only once.
            if (contentView == null) {
                createContentView(getLayoutInflater(), loadingView);
                loadingView.removeAllViews();
                loadingView.addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                initContentView(contentView);
                ((ViewPagerPresenter) getPresenter()).onViewCreated(savedInstanceState);
            }
            if (!placeholderShown) {
                onShow();
            }
        }
    }

    /**
     * Subclasses return true to enable the placeholder path; with false, every method here behaves
     * like the parent.
     */
    public boolean isDelayed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isDelayed()) {
            if (getUserVisibleHint()) {
                return super.onCreateView(inflater, container, savedInstanceState);
            } else {
                placeholderShown = true;
                this.savedInstanceState = savedInstanceState;
                return loadingView = (ViewGroup) inflater.inflate(R.layout.base_fragment_loading,container, false);
            }
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        ((ViewPagerPresenter)getPresenter()).onHidden();
    }

    @Override
    public void onShow() {
        super.onShow();
        ((ViewPagerPresenter)getPresenter()).onShow();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (isDelayed()) {
            if (getUserVisibleHint()) {
                super.onViewCreated(view, savedInstanceState);
            } else {
                // The parent's onViewCreated is skipped on the placeholder path, so its flag and
                // lazy-load check are repeated here, without showing the page.
                viewCreated = true;
                tryLazyLoad();
            }
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }
}
