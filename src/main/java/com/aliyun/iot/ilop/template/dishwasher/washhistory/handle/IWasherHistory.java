/*
 * Declares the wash-history operations a screen calls: fetching raw WashHistoryData or a showable
 * WashHistoryRecord list, updating, renaming and deleting records, and handling taps. Every data
 * method returns void, so success or fail on the OnCallBack is the only outcome signal.
 * unRegisterListener takes no argument, so it cannot single out one of several registered
 * listeners.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory.handle;

import android.content.Context;

import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryDeleteDTO;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryUpdateDTO;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface IWasherHistory {

    void registerListener(@NotNull OnWashHistoryChangeListener listener);

    void unRegisterListener();

    void getWashHistoryList(@NotNull OnCallBack<WashHistoryData> callBack);

    void getShowHistoryList(@NotNull OnCallBack<ArrayList<WashHistoryRecord>> callBack);

    void updateWashHistory(@NotNull WashHistoryUpdateDTO washHistoryUpdateDTO, @NotNull OnCallBack<Object> callBack);

    void deleteWashHistory(@NotNull WashHistoryDeleteDTO washHistoryDeleteDTO, @NotNull OnCallBack<Object> callBack);

    /**
     * Takes the same update DTO type as updateWashHistory, with the name change carried inside it.
     */
    void modifyName(@NotNull WashHistoryUpdateDTO washHistoryDeleteDTO, @NotNull OnCallBack<Object> callBack);

    void clickShowItem(@NotNull Context context, int index, @NotNull WashHistoryRecord washHistoryRecord);

    void clickShowItem(@NotNull Context context, int index, int type);

    void clickMore(@NotNull Context context);
}
