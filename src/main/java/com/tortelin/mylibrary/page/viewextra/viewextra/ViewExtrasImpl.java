/*
 * Builds each page extra on first request and caches it. Each extra is wired to the lifecycle
 * owner and to its view state from the shared states object. Loading, network error, empty data
 * and title bar also get a container from the containers object; keyboard and toast take none.
 * Because the states object caches its states too, an extra and any code updating its state share
 * one instance. This class only constructs extras and never calls createViewExtra on them.
 */
package com.tortelin.mylibrary.page.viewextra.viewextra;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.tortelin.mylibrary.page.viewextra.dataempty.DataEmptyImpl;
import com.tortelin.mylibrary.page.viewextra.dataempty.DataEmptyViewExtra;
import com.tortelin.mylibrary.page.viewextra.dataempty.DataEmptyViewState;
import com.tortelin.mylibrary.page.viewextra.keyboard.KeyBoardImpl;
import com.tortelin.mylibrary.page.viewextra.keyboard.KeyBoardViewExtra;
import com.tortelin.mylibrary.page.viewextra.keyboard.KeyBoardViewState;
import com.tortelin.mylibrary.page.viewextra.loading.LoadingImpl;
import com.tortelin.mylibrary.page.viewextra.loading.LoadingViewExtra;
import com.tortelin.mylibrary.page.viewextra.loading.LoadingViewState;
import com.tortelin.mylibrary.page.viewextra.neterror.NetErrorNewImpl;
import com.tortelin.mylibrary.page.viewextra.neterror.NetErrorViewExtra;
import com.tortelin.mylibrary.page.viewextra.neterror.NetErrorViewState;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarImpl;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewExtra;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState;
import com.tortelin.mylibrary.page.viewextra.toast.ToastImpl;
import com.tortelin.mylibrary.page.viewextra.toast.ToastViewExtra;
import com.tortelin.mylibrary.page.viewextra.toast.ToastViewState;

public class ViewExtrasImpl implements ViewExtras {
    private Context mContext;
    private LifecycleOwner mLifecycleOwner;
    /**
     * Shared with callers through getViewExtraStates, so updates they make reach the extras built
     * here.
     */
    private ViewExtraStates mViewExtraStates;

    /**
     * Read only when an extra that needs a parent view is first built.
     */
    private ViewExtraContainers mViewExtraContainers;

    private TitleBarViewExtra<TitleBarViewState> mTitleBarViewExtra;

    private LoadingViewExtra<LoadingViewState> mLoadingViewExtra;
    private NetErrorViewExtra<NetErrorViewState> mNetErrorViewExtra;
    private NetErrorViewExtra<NetErrorViewState> mNetErrorViewExtraNew;
    private DataEmptyViewExtra<DataEmptyViewState> mDataEmptyViewExtra;
    private KeyBoardViewExtra<KeyBoardViewState> mKeyBoardViewExtra;
    private ToastViewExtra<ToastViewState> mToastViewExtra;

    /**
     * Stores collaborators only; no extra or state is created until a getter asks for it.
     */
    public ViewExtrasImpl(Context context,
                          LifecycleOwner owner,
                          ViewExtraStates viewExtraStates,
                          ViewExtraContainers viewExtraContainers) {
        this.mContext = context;
        this.mLifecycleOwner = owner;
        this.mViewExtraStates = viewExtraStates;
        this.mViewExtraContainers = viewExtraContainers;
    }


    @Override
    public DataEmptyViewExtra<DataEmptyViewState> getDataEmptyView() {
        // Built once; later calls return the cached extra, so its container and state are fixed at
        // first access.
        if (mDataEmptyViewExtra == null) {
            mDataEmptyViewExtra = new DataEmptyImpl(mContext, mLifecycleOwner, mViewExtraStates.getDataEmpty(), mViewExtraContainers.getDataEmptyContainer());
        }
        return mDataEmptyViewExtra;
    }

    @Override
    public KeyBoardViewExtra<KeyBoardViewState> getKeyBoardView() {
        if (mKeyBoardViewExtra == null) {
            // The cast requires the context passed to the constructor to be an Activity; any other
            // Context throws ClassCastException on the first call.
            mKeyBoardViewExtra = new KeyBoardImpl((Activity) mContext, mLifecycleOwner, mViewExtraStates.getKeyBoard());
        }
        return mKeyBoardViewExtra;
    }

    @Override
    public ViewExtraStates getViewExtraStates() {
        return mViewExtraStates;
    }

    @Override
    public LoadingViewExtra getLoadingView() {
        if (mLoadingViewExtra == null) {
            mLoadingViewExtra = new LoadingImpl(mContext, mLifecycleOwner, mViewExtraStates.getLoading(), mViewExtraContainers.getLoadingContainer());
        }
        return mLoadingViewExtra;

    }

    @Override
    public NetErrorViewExtra<NetErrorViewState> getNetErrorView() {
        if (mNetErrorViewExtra == null) {
            // Uses NetErrorNewImpl for the network-error extra and caches it in
            // mNetErrorViewExtra.
            mNetErrorViewExtra = new NetErrorNewImpl(mContext, mLifecycleOwner, mViewExtraStates.getNetError(), mViewExtraContainers.getNetErrorContainer());
        }
        return mNetErrorViewExtra;

    }

    @Override
    public TitleBarViewExtra getTitleBar() {
        if (mTitleBarViewExtra == null) {
            mTitleBarViewExtra = new TitleBarImpl(mContext, mLifecycleOwner, mViewExtraStates.getTitleBar(), mViewExtraContainers.getTitleBarContainer());
        }
        return mTitleBarViewExtra;

    }

    @Override
    public ToastViewExtra getToast() {
        if (mToastViewExtra == null) {
            // The toast extra gets the shared ToastViewState, so ToastViewState.showToast calls
            // reach it once its createViewExtra has subscribed.
            mToastViewExtra = new ToastImpl(mContext, mLifecycleOwner, mViewExtraStates.getToast());
        }
        return mToastViewExtra;
    }
}
