/*
 * Plain setter contract, not an ARouter provider, for installing separate detail and more click
 * handlers.
 */
package com.tortelin.mylibrary.service;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface IMultiClickListener {
    void setDetailClick(@NotNull View.OnClickListener detailClickListener);

    void setMoreClick(@NotNull View.OnClickListener moreClickListener);
}
