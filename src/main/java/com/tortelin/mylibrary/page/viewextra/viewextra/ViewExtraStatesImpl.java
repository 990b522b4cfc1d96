/*
 * Creates each view state on its first getter call and caches it, so repeated calls return the
 * same instance and a state never requested is never built. Sharing one instance matters because
 * the extra built from a state and any code that changes that state must see the same object.
 */
package com.tortelin.mylibrary.page.viewextra.viewextra;

import com.tortelin.mylibrary.page.viewextra.dataempty.DataEmptyViewState;
import com.tortelin.mylibrary.page.viewextra.keyboard.KeyBoardViewState;
import com.tortelin.mylibrary.page.viewextra.loading.LoadingViewState;
import com.tortelin.mylibrary.page.viewextra.neterror.NetErrorViewState;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState;
import com.tortelin.mylibrary.page.viewextra.toast.ToastViewState;

public class ViewExtraStatesImpl implements ViewExtraStates {

    /**
     * Each field stays null until its getter first runs, then holds that one instance for the life
     * of this object.
     */
    private LoadingViewState mLoadingViewState;
    private NetErrorViewState mNetErrorViewState;
    private DataEmptyViewState mDataEmptyViewState;
    private TitleBarViewState mTitleBarViewState;
    private KeyBoardViewState mKeyBoardViewState;
    private ToastViewState mToastViewState;

    @Override
    public DataEmptyViewState getDataEmpty() {
        if (mDataEmptyViewState == null) {
            mDataEmptyViewState = new DataEmptyViewState();
        }
        return mDataEmptyViewState;
    }

    @Override
    public KeyBoardViewState getKeyBoard() {
        if (mKeyBoardViewState == null) {
            mKeyBoardViewState = new KeyBoardViewState();
        }
        return mKeyBoardViewState;
    }

    @Override
    public LoadingViewState getLoading() {
        if (mLoadingViewState == null) {
            mLoadingViewState = new LoadingViewState();
        }
        return mLoadingViewState;
    }

    @Override
    public NetErrorViewState getNetError() {
        if (mNetErrorViewState == null) {
            mNetErrorViewState = new NetErrorViewState();
        }
        return mNetErrorViewState;
    }

    @Override
    public TitleBarViewState getTitleBar() {
        if (mTitleBarViewState == null) {
            mTitleBarViewState = new TitleBarViewState();
        }
        return mTitleBarViewState;
    }

    @Override
    public ToastViewState getToast() {
        // Example: two calls to getToast return the same ToastViewState, so text set through one
        // reaches observers attached through the other.
        if (mToastViewState == null) {
            mToastViewState = new ToastViewState();
        }
        return mToastViewState;
    }

}
