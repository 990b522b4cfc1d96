/*
 * Tracks whether a fragment inside a ViewPager is really on screen by combining setUserVisibleHint
 * with the view and pause lifecycle. lazyLoad runs once both the first visible hint and view
 * creation have happened, in whichever order they arrive. onShow and onHidden mark transitions,
 * including those caused by pausing and resuming the host. Destroying the view clears the seen
 * flags, so a recreated view waits for a new visible hint.
 */
package com.tortelin.mylibrary.page;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortelin.mylibrary.logger.Logger;

import java.util.List;

/**
 * Fragment在ViewPager中的使用
 */

public abstract class ViewPagerFragment<P extends ViewPagerPresenter> extends BizViewExtraFragment<P> {

    private boolean mUserSeen = false;//防止因为切换Fragment而影响懒加载，此变量可以使可见状态更加精准
    public boolean viewCreated = false;
    private boolean mShowing;
    /**
     * True only when onPause hid a showing page, so onResume re-shows just that page and not one
     * hidden by swiping away.
     */
    private boolean mPaused = false;


    public void tryLazyLoad() {
        // Example: a page created off screen gets onViewCreated first with mUserSeen false, so
        // nothing runs until setUserVisibleHint(true) sets mUserSeen and calls this again.
        if (mUserSeen && viewCreated) {
            lazyLoad();
        }
    }

    public void lazyLoad() {

    }


    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        mUserSeen = false;
    }

    public void onHidden() {
        mShowing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewCreated && mUserSeen && mShowing) {
            mPaused = true;
            onHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPaused && viewCreated && mUserSeen && !mShowing) {
            mPaused = false;
            onShow();
        }
    }

    /**
     * 当第一次可见时
     */
    public void onFirstUserVisible() {
    }

    /**
     * 可见时
     */
    public void onShow() {
        mShowing = true;
        Logger.d("fragment===show");
    }

    public void onUserVisibleChanged(boolean visible) {
        if (viewCreated && mUserSeen) {
            if (visible) {
                onShow();
            } else {
                onHidden();
            }
        }
    }

    // When this fragment becomes invisible, also hide its visible child fragments
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d("fragment===isVisibleToUser");
        // isAdded is checked first because getChildFragmentManager throws when the fragment is not
        // attached.
        if (isAdded()&&!isVisibleToUser){
            List<Fragment> fs = getChildFragmentManager().getFragments();
            if (fs.size()>0){
                for (int i = 0;i<fs.size();i++){
                    Fragment fragment = fs.get(i);
                    if (fragment.isVisible()){
                        fragment.setUserVisibleHint(false);
                    }
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (!mUserSeen && isVisibleToUser) {
            mUserSeen = true;
            onFirstUserVisible();
            tryLazyLoad();
        }
        onUserVisibleChanged(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
        // Covers a visible hint that arrived before the view existed, when onUserVisibleChanged
        // skipped onShow because viewCreated was false.
        if (mUserSeen && getUserVisibleHint() && !mShowing) onShow();
    }
}
