/*
 * Declares the callbacks a view implements for loading states and failures; four older error and
 * success callbacks are deprecated, leaving showFailView as the only undeprecated failure
 * callback.
 */
package com.tortelin.mylibrary.base;

import com.tortelin.mylibrary.bean.ResultBean;

public interface BaseView {

    void showInitLoading();

    void showLoading();

    void showLoadingDialog(String message, boolean isHide);

    void hideLoading();

    void showFailView(int what, String message);

    @Deprecated
    void showError(Throwable throwable);

    @Deprecated
    void showError(int what, Throwable throwable);

    @Deprecated
    void getSuccess(int what, ResultBean o);

    @Deprecated
    void showError(int code, int what, Throwable throwable);
}
