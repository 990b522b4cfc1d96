/*
 * Declares the MVP interfaces for message switch settings: the presenter reads the state of all
 * switches and writes one switch at a time, using the same CreateMessageSwitchWebDTO type for
 * both. The model returns the whole list on reads and an untyped Object result on writes.
 */
package com.torsavio.component_mine.ui.message;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.CreateMessageSwitchWebDTO;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageSettingContract {

    public interface Presenter {
        void getMessageSwitchState();
        void setMessageSwitchState(@NotNull CreateMessageSwitchWebDTO reportTransactionReqDto);
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<ArrayList<CreateMessageSwitchWebDTO>>> getMessageSwitchState();
        @NotNull
        Observable<ResultBean<Object>> setMessageSwitchState(@NotNull CreateMessageSwitchWebDTO reportTransactionReqDto);
    }

    public interface View extends BaseView {
        /**
         * May be null, so implementations must handle a missing list.
         */
        void showMessageSwitchState(@Nullable ArrayList<CreateMessageSwitchWebDTO> data);

        /**
         * Takes one switch entry, matching the single DTO sent through setMessageSwitchState.
         */
        void updateSwitchState(@NotNull CreateMessageSwitchWebDTO remindTypeSetInfo);
    }
}
