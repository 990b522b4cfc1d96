/*
 * Contract for the cook history of one device. Each data call takes the device id and returns
 * nothing, reporting its result or a failure message through an OnCallBack instead. Fetching,
 * editing, collecting and deleting entries sit beside UI actions that open a shown item or a
 * "more" view, and a change listener that is registered and later unregistered.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle;

import android.content.Context;

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp;
import com.aliyun.iot.ilop.model.UpdateCookHistoryBody;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface ICookHistory {
    void updateCookHistory(@NotNull final String deviceId, @NotNull final UpdateCookHistoryBody body, @NotNull final OnCallBack<Object> callBack);

    void getCookHistoryList(@NotNull final String deviceId, @NotNull final OnCallBack<ArrayList<CookHistoryProp>> callBack);

    void collectHistory(@NotNull final String deviceId, @NotNull final UpdateCookHistoryBody body, @NotNull final OnCallBack<Object> callBack);

    void modifyName(@NotNull final String deviceId, @NotNull final UpdateCookHistoryBody body, @NotNull final OnCallBack<Object> callBack);

    /**
     * Entries to delete are named by a list of integer history ids, unlike the edit calls, which
     * take a body.
     */
    void deleteCookHistory(@NotNull final String deviceId, @NotNull final ArrayList<Integer> historyIdList, @NotNull final OnCallBack<Object> callBack);

    void getShowHistoryList(@NotNull String deviceId, @NotNull OnCallBack<ArrayList<CookHistoryProp>> back);

    void clickShowItem(@NotNull Context ctx, int boxType, @NotNull CookHistoryProp data);

    /**
     * This overload picks an entry by position, with the list size and collect flag passed in; the
     * other two pick by the entry itself or by index alone.
     */
    void clickShowItem(@NotNull Context ctx, int boxType, int index, int maxSize, boolean isCollect);

    void clickShowItem(@NotNull Context ctx, int boxType, int index);

    void clickMore(@NotNull Context context, int boxType, boolean isNoMore);

    void clickMore(@NotNull Context ctx);

    void registerListener(@NotNull OnCookHistoryChangeListener listener);

    /**
     * Takes no argument, so it does not name the listener it removes.
     */
    void unRegisterListener();
}
