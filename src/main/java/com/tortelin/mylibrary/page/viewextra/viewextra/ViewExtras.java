/*
 * Gives access to the page's view extras and the states object behind them. Each extra getter is
 * typed with its own view state. ViewExtrasImpl builds each extra lazily from the matching state
 * in getViewExtraStates, so values set on those states reach the extras once they exist.
 */
package com.tortelin.mylibrary.page.viewextra.viewextra;

import com.tortelin.mylibrary.page.viewextra.dataempty.DataEmptyViewExtra;
import com.tortelin.mylibrary.page.viewextra.dataempty.DataEmptyViewState;
import com.tortelin.mylibrary.page.viewextra.keyboard.KeyBoardViewExtra;
import com.tortelin.mylibrary.page.viewextra.keyboard.KeyBoardViewState;
import com.tortelin.mylibrary.page.viewextra.loading.LoadingViewExtra;
import com.tortelin.mylibrary.page.viewextra.loading.LoadingViewState;
import com.tortelin.mylibrary.page.viewextra.neterror.NetErrorViewExtra;
import com.tortelin.mylibrary.page.viewextra.neterror.NetErrorViewState;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewExtra;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState;
import com.tortelin.mylibrary.page.viewextra.toast.ToastViewExtra;
import com.tortelin.mylibrary.page.viewextra.toast.ToastViewState;

public interface ViewExtras {
    /**
     * Returns the states object the extras are built from.
     */
    ViewExtraStates getViewExtraStates();

    TitleBarViewExtra<TitleBarViewState> getTitleBar();

    DataEmptyViewExtra<DataEmptyViewState> getDataEmptyView();

    LoadingViewExtra<LoadingViewState> getLoadingView();

    NetErrorViewExtra<NetErrorViewState> getNetErrorView();

    KeyBoardViewExtra<KeyBoardViewState> getKeyBoardView();

    ToastViewExtra<ToastViewState> getToast();
}
