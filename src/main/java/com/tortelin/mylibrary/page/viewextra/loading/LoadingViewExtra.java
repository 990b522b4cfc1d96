/*
 * Lists the loading operations: dialog and view shows with a string, a string resource or the
 * default tip, dialog variants that set cancelability, plus hiding and the initial loading view.
 */
package com.tortelin.mylibrary.page.viewextra.loading;

import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtra;

/**
 * @note: 加载界面扩展
 */
public interface LoadingViewExtra<VS> extends ViewExtra<VS> {

    void showLoadingDialog();

    void showLoadingView();

    void showLoadingDialog(int textId);

    void showLoadingView(int textId);

    void showLoadingDialog(String text);

    void showLoadingView(String text);

    void showLoadingDialog(boolean cancelable);

    void showLoadingDialog(int textId, boolean cancelable);

    void showLoadingDialog(String text, boolean cancelable);

    /**
     * 隐藏加载界面
     */
    void hiddenLoading();

    /**
     * 显示初始loading界面
     */
    void showInitLoadingView();
}
