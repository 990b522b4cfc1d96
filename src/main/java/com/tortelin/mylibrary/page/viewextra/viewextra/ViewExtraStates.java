/*
 * Exposes one view state object per page extra: loading, network error, empty data, title bar,
 * keyboard and toast. ViewExtrasImpl builds each extra from the matching state here, so code
 * holding this object drives those extras by changing the states.
 */
package com.tortelin.mylibrary.page.viewextra.viewextra;

import com.tortelin.mylibrary.page.viewextra.dataempty.DataEmptyViewState;
import com.tortelin.mylibrary.page.viewextra.keyboard.KeyBoardViewState;
import com.tortelin.mylibrary.page.viewextra.loading.LoadingViewState;
import com.tortelin.mylibrary.page.viewextra.neterror.NetErrorViewState;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState;
import com.tortelin.mylibrary.page.viewextra.toast.ToastViewState;

public interface ViewExtraStates {
    LoadingViewState getLoading();

    NetErrorViewState getNetError();

    DataEmptyViewState getDataEmpty();

    TitleBarViewState getTitleBar();

    KeyBoardViewState getKeyBoard();

    ToastViewState getToast();
}
