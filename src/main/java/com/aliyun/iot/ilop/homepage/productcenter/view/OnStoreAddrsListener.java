/*
 * Callbacks for a store address list: show a dialog with the given text, go back, or report the
 * chosen non-null store address.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view;

import com.tortelin.mylibrary.dev.ShopAddrEntity;

import org.jetbrains.annotations.NotNull;

public interface OnStoreAddrsListener {

    void onDialogShow(@NotNull String content);

    public abstract void onBack();

    public abstract void onSelectStore(@NotNull ShopAddrEntity bean);

}
