/*
 * Receives a list of CookBookEntity or subtype items, delivered whole through onResult.
 */
package com.torsavio.menu.helper;

import com.torsavio.menu.helper.data.CookBookEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 通过回调显示列表到自定义布局中
 */
public interface ICookBookCallBack {
    public void onResult(@NotNull List<? extends CookBookEntity> data);
}
